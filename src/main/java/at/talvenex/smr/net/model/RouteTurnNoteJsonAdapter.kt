/*
 * Converts RouteTurnNote to and from JSON objects with the keys vehicle, text and bike, using
 * three field adapters taken from Moshi. Reading collects the values into locals, skips unknown
 * keys and builds the note after endObject. Writing emits the three keys in a fixed order.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.VehicleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RouteTurnNoteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RouteTurnNote>() {
  /**
   * The indices 0, 1 and 2 from selectName match these names in order, as the when branches below
   * expect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vehicle", "text", "bike")

  private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType?> =
      moshi.adapter(VehicleType::class.java, emptySet(), "vehicle")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  private val nullableRouteBikeNoteAdapter: JsonAdapter<RouteBikeNote?> =
      moshi.adapter(RouteBikeNote::class.java, emptySet(), "bike")

  override fun toString(): String = "GeneratedJsonAdapter(RouteTurnNote)"

  override fun fromJson(reader: JsonReader): RouteTurnNote {
    var vehicle: VehicleType? = null
    var text: String? = null
    // A missing key leaves its local null, and a repeated key keeps the last value read.
    var bike: RouteBikeNote? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> vehicle = nullableVehicleTypeAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> bike = nullableRouteBikeNoteAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteTurnNote(
        vehicle = vehicle,
        text = text,
        bike = bike
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteTurnNote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vehicle")
    nullableVehicleTypeAdapter.toJson(writer, value_.vehicle)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("bike")
    // Null fields are still passed to the field adapters, and the writer's serializeNulls setting
    // decides whether a null key is written.
    nullableRouteBikeNoteAdapter.toJson(writer, value_.bike)
    writer.endObject()
  }
}
