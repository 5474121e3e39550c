/*
 * Moshi adapter that reads and writes FuelPoiServicesInformation as an object with one required
 * "services" key, whose value goes through a PoiValuesData of FuelService adapter. Any other key
 * is skipped on reading.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FuelPoiServicesInformationJsonAdapter(moshi: Moshi) : JsonAdapter<FuelPoiServicesInformation>() {

  private val options: JsonReader.Options = JsonReader.Options.of("services")

  private val poiValuesDataOfFuelServiceAdapter: JsonAdapter<PoiValuesData<FuelService>> =
      moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java, FuelService::class.java),
      emptySet(), "services")

  override fun toString(): String = "GeneratedJsonAdapter(FuelPoiServicesInformation)"

  override fun fromJson(reader: JsonReader): FuelPoiServicesInformation {
    var services: PoiValuesData<FuelService>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once, and if the key repeats, the last value wins.
        0 -> services = poiValuesDataOfFuelServiceAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("services", "services", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end without a "services" key raises a missing-property error, so {} is
    // rejected.
    return FuelPoiServicesInformation(
        services = services ?: throw Util.missingProperty("services", "services", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FuelPoiServicesInformation?) {
    // Null input is refused rather than written as JSON null.
    if (value_ == null)
        {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("services")
    poiValuesDataOfFuelServiceAdapter.toJson(writer, value_.services)
    writer.endObject()
  }
}
