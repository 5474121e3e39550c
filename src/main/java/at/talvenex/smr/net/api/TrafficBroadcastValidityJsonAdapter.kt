/*
 * Converts TrafficBroadcastValidity to and from a JSON object with Moshi. While reading, it scans
 * names by their index in the options table and skips unknown ones. While writing, it always emits
 * both startTime and stopTime in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.threeten.bp.Instant

class TrafficBroadcastValidityJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrafficBroadcastValidity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "stopTime")

  /**
   * One adapter serves both fields because both are nullable Instant. The "startTime" argument
   * only names the field in error messages.
   */
  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "startTime")

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("TrafficBroadcastValidity").append(')') }

  override fun fromJson(reader: JsonReader): TrafficBroadcastValidity {
    var startTime: Instant? = null
    var stopTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // startTime
          startTime = nullableInstantAdapter.fromJson(reader)
        }
        1 -> {
          // stopTime
          stopTime = nullableInstantAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned for the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Unlike the road adapter, no field here is required. An empty object {} yields null for both
    // times.
    return TrafficBroadcastValidity(
        startTime = startTime,
        stopTime = stopTime
    )
  }

  override fun toJson(writer: JsonWriter, value: TrafficBroadcastValidity?) {
    // Throws for a null top-level value; nullSafe() is the way to write JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTime")
    nullableInstantAdapter.toJson(writer, value.startTime)
    writer.name("stopTime")
    nullableInstantAdapter.toJson(writer, value.stopTime)
    writer.endObject()
  }
}
