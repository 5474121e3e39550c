/*
 * Converts TrafficInfrastructure to and from a JSON object with a single building field, handing
 * the value to Moshi's adapter for Building. Unknown names are skipped while reading. Writing
 * always emits the building name, even when the value is null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrafficInfrastructureJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInfrastructure>() {
  /**
   * With a single option, selectName returns only 0 for building or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("building")

  private val nullableBuildingAdapter: JsonAdapter<Building?> =
      moshi.adapter(Building::class.java, emptySet(), "building")

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("TrafficInfrastructure").append(')') }

  override fun fromJson(reader: JsonReader): TrafficInfrastructure {
    // Stays null if the object has no building key or if its value is JSON null.
    var building: Building? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // building
          building = nullableBuildingAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits just after this object.
    reader.endObject()
    return TrafficInfrastructure(
        building = building
    )
  }

  override fun toJson(writer: JsonWriter, value: TrafficInfrastructure?) {
    // A null top-level value throws; a nullSafe() wrapper writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("building")
    nullableBuildingAdapter.toJson(writer, value.building)
    writer.endObject()
  }
}
