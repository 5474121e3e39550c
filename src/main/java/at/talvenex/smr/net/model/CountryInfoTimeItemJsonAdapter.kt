/*
 * Converts CountryInfoTimeItem to and from a JSON object with the keys timezone and hasSummertime
 * through Moshi. Two delegate adapters for the wrapped String and Boolean values are built once
 * from the given Moshi instance. fromJson fills nullable slots by matching names and then builds
 * the item, and toJson writes both keys in a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [CountryInfoTimeItem].
 */
public class CountryInfoTimeItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountryInfoTimeItem>() {
  /**
   * Index 0 is timezone and index 1 is hasSummertime, matching the branches of the when in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timezone", "hasSummertime")

  private val nullableCountryInfoValueItemOfStringAdapter: JsonAdapter<CountryInfoValueItem<String>?>
      =
      moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java, String::class.java),
      emptySet(), "timezone")

  /**
   * Boolean is requested as its boxed class because a generic type argument must be a reference
   * type.
   */
  private val nullableCountryInfoValueItemOfBooleanAdapter:
      JsonAdapter<CountryInfoValueItem<Boolean>?> =
      moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java, Boolean::class.javaObjectType),
      emptySet(), "summertime")

  override fun toString(): String = "GeneratedJsonAdapter(CountryInfoTimeItem)"

  override fun fromJson(reader: JsonReader): CountryInfoTimeItem {
    var timezone: CountryInfoValueItem<String>? = null
    var summertime: CountryInfoValueItem<Boolean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> timezone = nullableCountryInfoValueItemOfStringAdapter.fromJson(reader)
        // A name outside the options table gives -1 and is skipped with its value; keys that never
        // appear leave their slot null.
        1 -> summertime = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CountryInfoTimeItem(
        timezone = timezone,
        summertime = summertime
    )
  }

  override fun toJson(writer: JsonWriter, value_: CountryInfoTimeItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timezone")
    nullableCountryInfoValueItemOfStringAdapter.toJson(writer, value_.timezone)
    // Writes the same key that fromJson reads, so the output reads back into the summertime
    // property.
    writer.name("hasSummertime")
    nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.summertime)
    writer.endObject()
  }
}
