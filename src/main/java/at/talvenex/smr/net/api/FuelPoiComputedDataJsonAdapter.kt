/*
 * Reads and writes FuelPoiComputedData as a JSON object with three optional keys, passing each
 * value to an adapter taken from Moshi at construction. fromJson collects values in any key order
 * and skips unknown keys. toJson writes all three keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FuelPoiComputedDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FuelPoiComputedData>() {
  /**
   * The index of each name here is what selectName returns, and it must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayAddress", "maxOpeningHours",
      "operatorLogoId")

  private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
      emptySet(), "displayAddress")

  private val nullableWeekOpeningHoursAdapter: JsonAdapter<WeekOpeningHours?> =
      moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "operatorLogoId")

  /**
   * 41 is exact: 21 for the prefix, 19 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FuelPoiComputedData").append(')')
    }

  override fun fromJson(reader: JsonReader): FuelPoiComputedData {
    var displayAddress: Address? = null
    var maxOpeningHours: WeekOpeningHours? = null
    var operatorLogoId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key overwrites the earlier value. No key is required, so an empty object
      // yields all three properties null.
      when (reader.selectName(options)) {
        0 -> displayAddress = nullableAddressAdapter.fromJson(reader)
        1 -> maxOpeningHours = nullableWeekOpeningHoursAdapter.fromJson(reader)
        2 -> operatorLogoId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so parsing
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FuelPoiComputedData(
        displayAddress = displayAddress,
        maxOpeningHours = maxOpeningHours,
        operatorLogoId = operatorLogoId
    )
  }

  override fun toJson(writer: JsonWriter, value_: FuelPoiComputedData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayAddress")
    nullableAddressAdapter.toJson(writer, value_.displayAddress)
    writer.name("maxOpeningHours")
    nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
    writer.name("operatorLogoId")
    nullableStringAdapter.toJson(writer, value_.operatorLogoId)
    writer.endObject()
  }
}
