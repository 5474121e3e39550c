/*
 * Converts ParkingCommunication to and from JSON with Moshi, and both fields go through one shared
 * nullable Boolean adapter. fromJson collects the known keys in whatever order they appear and
 * leaves absent ones null. toJson always writes both keys.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingCommunicationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParkingCommunication>() {
  /**
   * selectName returns the index of the matched name in this list, so the 0 and 1 branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wlan", "mobileConnection")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
      "wlan")

  override fun toString(): String = "GeneratedJsonAdapter(ParkingCommunication)"

  override fun fromJson(reader: JsonReader): ParkingCommunication {
    var wlan: Boolean? = null
    var mobileConnection: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> wlan = this.nullableBooleanAdapter.fromJson(reader)
        1 -> mobileConnection = this.nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject is only reached after hasNext turns false, so every unknown key has already been
    // skipped.
    reader.endObject()
    return ParkingCommunication(
        wlan = wlan,
        mobileConnection = mobileConnection
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParkingCommunication?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are written even when a field is null, leaving the null to the Boolean adapter.
    writer.name("wlan")
    this.nullableBooleanAdapter.toJson(writer, value_.wlan)
    writer.name("mobileConnection")
    this.nullableBooleanAdapter.toJson(writer, value_.mobileConnection)
    writer.endObject()
  }
}
