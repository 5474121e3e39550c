/*
 * Converts PartnerShorttermparkingAttributes to and from a JSON object with five optional keys
 * using Moshi. The constructor asks the given Moshi instance for one delegate adapter per field
 * type. fromJson matches each key by its position in the options table, hands the value to the
 * matching delegate, and builds the object after the closing brace. toJson writes all five keys in
 * a fixed order and passes null values to the delegates.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PartnerShorttermparkingAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerShorttermparkingAttributes>() {
  /**
   * The position of each name in this table is the index selectName returns, and fromJson switches
   * on that index, so reordering the names requires changing its branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories", "groupName",
      "prices", "maxOpeningHours", "maxDuration")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "categories")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "groupName")

  private val nullableListOfSeasonPricesAdapter: JsonAdapter<List<SeasonPrices>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SeasonPrices::class.java),
      emptySet(), "prices")

  private val nullableWeekOpeningHoursAdapter: JsonAdapter<WeekOpeningHours?> =
      moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")

  /**
   * javaObjectType selects the boxed java.lang.Long, whose Moshi adapter accepts JSON null, where
   * the primitive long adapter would throw on it.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "maxDuration")

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("PartnerShorttermparkingAttributes").append(')')
  }

  /**
   * A key absent from the input leaves its local at null. A key that appears twice is read twice,
   * and the later value overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): PartnerShorttermparkingAttributes {
    var categories: List<String>? = null
    var groupName: String? = null
    var prices: List<SeasonPrices>? = null
    var maxOpeningHours: WeekOpeningHours? = null
    var maxDuration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categories = nullableListOfStringAdapter.fromJson(reader)
        1 -> groupName = nullableStringAdapter.fromJson(reader)
        2 -> prices = nullableListOfSeasonPricesAdapter.fromJson(reader)
        3 -> maxOpeningHours = nullableWeekOpeningHoursAdapter.fromJson(reader)
        4 -> maxDuration = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must also be consumed so that the next hasNext or selectName call sees the
          // following name rather than this value.
          reader.skipValue()
        }
      }
    }
    // This is reached only after hasNext reports no more names, and it closes the object that was
    // opened above.
    reader.endObject()
    return PartnerShorttermparkingAttributes(
        categories = categories,
        groupName = groupName,
        prices = prices,
        maxOpeningHours = maxOpeningHours,
        maxDuration = maxDuration
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PartnerShorttermparkingAttributes?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each key is written even when its value is null, and the JsonWriter's serializeNulls setting
    // decides whether such a name and null pair reaches the output.
    writer.name("categories")
    nullableListOfStringAdapter.toJson(writer, value_.categories)
    writer.name("groupName")
    nullableStringAdapter.toJson(writer, value_.groupName)
    writer.name("prices")
    nullableListOfSeasonPricesAdapter.toJson(writer, value_.prices)
    writer.name("maxOpeningHours")
    nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
    writer.name("maxDuration")
    nullableLongAdapter.toJson(writer, value_.maxDuration)
    writer.endObject()
  }
}
