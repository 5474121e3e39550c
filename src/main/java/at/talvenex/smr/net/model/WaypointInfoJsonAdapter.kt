/*
 * Converts WaypointInfo to and from JSON, mapping greenzone and shorttermParkingZone onto
 * environmentalZone and shortTermParkingZone, and passing time and station to their own Moshi
 * adapters. One nullable String adapter serves both zone fields. Reading fills local variables in
 * whatever order the keys arrive and builds the object only at the end. Writing names all four
 * keys in a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WaypointInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WaypointInfo>() {
  /**
   * Positions 0 to 3 match the when branches in fromJson, so reordering these names without the
   * branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("greenzone",
      "shorttermParkingZone", "time", "station")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "environmentalZone")

  private val nullableRealTimeDataAdapter: JsonAdapter<RealTimeData?> =
      moshi.adapter(RealTimeData::class.java, emptySet(), "time")

  private val nullableStationAdapter: JsonAdapter<Station?> =
      moshi.adapter(Station::class.java, emptySet(), "station")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WaypointInfo").append(')') }

  override fun fromJson(reader: JsonReader): WaypointInfo {
    var environmentalZone: String? = null
    var shortTermParkingZone: String? = null
    var time: RealTimeData? = null
    var station: Station? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> environmentalZone = nullableStringAdapter.fromJson(reader)
        // This reuses the String adapter from greenzone, since both keys hold plain nullable
        // strings.
        1 -> shortTermParkingZone = nullableStringAdapter.fromJson(reader)
        2 -> time = nullableRealTimeDataAdapter.fromJson(reader)
        3 -> station = nullableStationAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the later value wins, because each branch overwrites its variable.
    return WaypointInfo(
        environmentalZone = environmentalZone,
        shortTermParkingZone = shortTermParkingZone,
        time = time,
        station = station
    )
  }

  override fun toJson(writer: JsonWriter, value_: WaypointInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("greenzone")
    nullableStringAdapter.toJson(writer, value_.environmentalZone)
    writer.name("shorttermParkingZone")
    nullableStringAdapter.toJson(writer, value_.shortTermParkingZone)
    writer.name("time")
    nullableRealTimeDataAdapter.toJson(writer, value_.time)
    writer.name("station")
    nullableStationAdapter.toJson(writer, value_.station)
    writer.endObject()
  }
}
