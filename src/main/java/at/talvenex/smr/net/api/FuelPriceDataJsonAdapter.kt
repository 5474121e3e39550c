/*
 * Moshi adapter for FuelPriceData that maps its single optional "prices" key through a List of
 * FuelPrice adapter and skips any other key.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FuelPriceDataJsonAdapter(moshi: Moshi) : JsonAdapter<FuelPriceData>() {

  private val options: JsonReader.Options = JsonReader.Options.of("prices")

  private val nullableListOfFuelPriceAdapter: JsonAdapter<List<FuelPrice>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FuelPrice::class.java), emptySet(),
      "prices")

  override fun toString(): String = "GeneratedJsonAdapter(FuelPriceData)"

  override fun fromJson(reader: JsonReader): FuelPriceData {
    // Stays null unless the key appears, and a repeated key keeps the last value.
    var prices: List<FuelPrice>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The adapter is nullable, so a JSON null and an absent key both leave prices null with no
        // error.
        0 -> prices = nullableListOfFuelPriceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FuelPriceData(
        prices = prices
    )
  }

  override fun toJson(writer: JsonWriter, value_: FuelPriceData?) {
    if (value_ == null)
        {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("prices")
    // The key is always written, even when prices is null.
    nullableListOfFuelPriceAdapter.toJson(writer, value_.prices)
    writer.endObject()
  }
}
