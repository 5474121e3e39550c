/*
 * Converts StopStations to and from a JSON object with the keys name, externalId and coordinate,
 * each matching its property name. Both string properties share one String adapter, and the
 * coordinate goes through a LocationWrapper adapter; all are obtained from Moshi when this adapter
 * is built. fromJson accepts the keys in any order and skips unknown ones. It builds the object
 * only after the closing brace. toJson writes the three keys in a fixed order.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StopStationsJsonAdapter(moshi: Moshi) : JsonAdapter<StopStations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "externalId",
      "coordinate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val locationWrapperAdapter: JsonAdapter<LocationWrapper> =
      moshi.adapter(LocationWrapper::class.java, emptySet(), "coordinate")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("StopStations").append(')')
    }

  override fun fromJson(reader: JsonReader): StopStations {
    var name: String? = null
    var externalId: String? = null
    var coordinate: LocationWrapper? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws
      // unexpectedNull immediately.
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> {
          externalId = stringAdapter.fromJson(reader)
          if (externalId == null) {
            throw Util.unexpectedNull("externalId", "externalId", reader)
          }
        }
        2 -> {
          coordinate = locationWrapperAdapter.fromJson(reader)
          if (coordinate == null) {
            throw Util.unexpectedNull("coordinate", "coordinate", reader)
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
    // All three properties are required; a key that never appeared throws missingProperty naming
    // both the property and the JSON key.
    return StopStations(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        externalId = externalId ?: throw Util.missingProperty("externalId", "externalId", reader),
        coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; callers needing that must wrap the adapter
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: StopStations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("externalId")
    stringAdapter.toJson(writer, value_.externalId)
    writer.name("coordinate")
    locationWrapperAdapter.toJson(writer, value_.coordinate)
    writer.endObject()
  }
}
