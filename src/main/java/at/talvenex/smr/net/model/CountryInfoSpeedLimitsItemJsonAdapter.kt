/*
 * Converts JSON objects with the keys city, federal, highway, expressway and comment to and from
 * CountryInfoSpeedLimitsItem through Moshi. The constructor builds a name table and three delegate
 * adapters from the given Moshi instance. fromJson walks the object once, matching each name
 * against the table and handing its value to the delegate for that slot. toJson writes all five
 * keys in a fixed order through the same delegates.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [CountryInfoSpeedLimitsItem].
 */
public class CountryInfoSpeedLimitsItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountryInfoSpeedLimitsItem>() {
  /**
   * Index order here must match the when branches in fromJson: 0 city, 1 federal, 2 highway, 3
   * expressway, 4 comment, so reordering these names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "federal", "highway",
      "expressway", "comment")

  private val nullableCountryInfoValueItemOfIntAdapter: JsonAdapter<CountryInfoValueItem<Int>?> =
      moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java, Int::class.javaObjectType),
      emptySet(), "city")

  /**
   * Requests the same runtime type as the Int adapter above, because Int and Int? both map to the
   * boxed Integer class; only the Kotlin-side declared type differs.
   */
  private val nullableCountryInfoValueItemOfNullableIntAdapter:
      JsonAdapter<CountryInfoValueItem<Int?>?> =
      moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java, Int::class.javaObjectType),
      emptySet(), "highway")

  private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
      JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
      moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java,
      CountryInfoStructuredTextItem::class.java), emptySet(), "comment")

  override fun toString(): String = "GeneratedJsonAdapter(CountryInfoSpeedLimitsItem)"

  override fun fromJson(reader: JsonReader): CountryInfoSpeedLimitsItem {
    // Every slot starts as null, so a key missing from the JSON leaves that property null instead
    // of raising an error.
    var city: CountryInfoValueItem<Int>? = null
    var federal: CountryInfoValueItem<Int>? = null
    var highway: CountryInfoValueItem<Int?>? = null
    var expressway: CountryInfoValueItem<Int?>? = null
    var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any name not in options. A repeated key runs its branch again and
      // overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> city = nullableCountryInfoValueItemOfIntAdapter.fromJson(reader)
        1 -> federal = nullableCountryInfoValueItemOfIntAdapter.fromJson(reader)
        2 -> highway = nullableCountryInfoValueItemOfNullableIntAdapter.fromJson(reader)
        3 -> expressway = nullableCountryInfoValueItemOfNullableIntAdapter.fromJson(reader)
        4 -> comment = nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter
            .fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Generic arguments are erased at runtime, so these casts from Int? to Int type arguments are
    // unchecked and convert nothing.
    return CountryInfoSpeedLimitsItem(
        city = city,
        federal = federal,
        highway = highway as CountryInfoValueItem<Int>?,
        expressway = expressway as CountryInfoValueItem<Int>?,
        comment = comment
    )
  }

  /**
   * Emits all five names regardless of their values and passes null properties straight to the
   * delegates.
   */
  override fun toJson(writer: JsonWriter, value_: CountryInfoSpeedLimitsItem?) {
    // Only a non-null item can be written here; a nullable value needs the nullSafe wrapper that
    // the message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    nullableCountryInfoValueItemOfIntAdapter.toJson(writer, value_.city)
    writer.name("federal")
    nullableCountryInfoValueItemOfIntAdapter.toJson(writer, value_.federal)
    writer.name("highway")
    nullableCountryInfoValueItemOfNullableIntAdapter.toJson(writer, value_.highway as CountryInfoValueItem<Int?>?)
    writer.name("expressway")
    nullableCountryInfoValueItemOfNullableIntAdapter.toJson(writer, value_.expressway as CountryInfoValueItem<Int?>?)
    writer.name("comment")
    nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer,
        value_.comment)
    writer.endObject()
  }
}
