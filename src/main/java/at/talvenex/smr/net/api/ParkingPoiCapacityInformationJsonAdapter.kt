/*
 * Reads and writes ParkingPoiCapacityInformation as a JSON object whose only required key is
 * "utilization", handing the nested value to a ParkingPoiUtilizationInformation adapter obtained
 * from Moshi. fromJson scans every name, rejects an explicit null, skips unknown keys, and after
 * the object closes fails if "utilization" never appeared. toJson writes that single key and
 * rejects a null top-level value.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParkingPoiCapacityInformationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingPoiCapacityInformation>() {
  /**
   * selectName matches against this list, returning 0 for "utilization" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("utilization")

  private val parkingPoiUtilizationInformationAdapter:
      JsonAdapter<ParkingPoiUtilizationInformation> = moshi.adapter(ParkingPoiUtilizationInformation::class.java,
      emptySet(), "utilization")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ParkingPoiCapacityInformation").append(')')
    }

  override fun fromJson(reader: JsonReader): ParkingPoiCapacityInformation {
    var utilization: ParkingPoiUtilizationInformation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          utilization = parkingPoiUtilizationInformationAdapter.fromJson(reader)
          if (utilization == null) {
            // An explicit JSON null fails here at once, separately from an absent key, which only
            // fails after endObject.
            throw Util.unexpectedNull("utilization", "utilization", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"other":1} the unknown key is skipped, utilization stays null, and missingProperty is
    // thrown here.
    return ParkingPoiCapacityInformation(
        utilization = utilization ?: throw Util.missingProperty("utilization", "utilization",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ParkingPoiCapacityInformation?) {
    // Callers that need to write null must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("utilization")
    parkingPoiUtilizationInformationAdapter.toJson(writer, value.utilization)
    writer.endObject()
  }
}
