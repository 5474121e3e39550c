/*
 * Converts TrafficBroadcastRoad to and from a JSON object with Moshi. fromJson walks the object's
 * names and matches each one against the options table by index. It hands routeId values to a
 * nullable String adapter and roadClass values to an Int adapter. toJson writes both fields in a
 * fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrafficBroadcastRoadJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficBroadcastRoad>() {
  /**
   * The order of names here sets the indexes that selectName returns: 0 is routeId and 1 is
   * roadClass.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("routeId", "roadClass")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "routeId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "roadClass")

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("TrafficBroadcastRoad").append(')') }

  override fun fromJson(reader: JsonReader): TrafficBroadcastRoad {
    var routeId: String? = null
    // Kept nullable so that, after the loop, a roadClass that never appeared can be told apart
    // from one that was read.
    var roadClass: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // routeId
          routeId = nullableStringAdapter.fromJson(reader)
        }
        // An explicit JSON null for roadClass fails at once, because the model field is non-null.
        1 -> {
          // roadClass
          roadClass = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roadClass",
              "roadClass", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name and its value must both be consumed so the next hasNext call lands on
          // the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing roadClass throws missingProperty here, while a missing routeId simply stays null.
    return TrafficBroadcastRoad(
        routeId = routeId,
        roadClass = roadClass ?: throw Util.missingProperty("roadClass", "roadClass", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TrafficBroadcastRoad?) {
    if (value == null) {
      // A null top-level value cannot be written; wrapping the adapter with nullSafe() writes JSON
      // null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routeId")
    nullableStringAdapter.toJson(writer, value.routeId)
    writer.name("roadClass")
    intAdapter.toJson(writer, value.roadClass)
    writer.endObject()
  }
}
