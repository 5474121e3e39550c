/*
 * Converts RouteBikeNote to and from a JSON object with the keys "infrastructure" and
 * "roadsurface". Each nested object is delegated to the adapter Moshi supplies for its type.
 * Reading scans the keys in any order and skips unknown ones. Writing names both keys for every
 * value.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RouteBikeNoteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteBikeNote>() {
  /**
   * The index that selectName returns follows this order: 0 is infrastructure and 1 is
   * roadsurface.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("infrastructure",
      "roadsurface")

  private val nullableRouteBikeNoteInfrastructureAdapter:
      JsonAdapter<RouteBikeNoteInfrastructure?> =
      moshi.adapter(RouteBikeNoteInfrastructure::class.java, emptySet(), "infrastructure")

  private val nullableRouteBikeNoteRoadsurfaceAdapter: JsonAdapter<RouteBikeNoteRoadsurface?> =
      moshi.adapter(RouteBikeNoteRoadsurface::class.java, emptySet(), "roadsurface")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RouteBikeNote").append(')') }

  public override fun fromJson(reader: JsonReader): RouteBikeNote {
    var infrastructure: RouteBikeNoteInfrastructure? = null
    var roadsurface: RouteBikeNoteRoadsurface? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // An absent key leaves its part null, and a key seen twice keeps only its last value.
      when (reader.selectName(options)) {
        0 -> infrastructure = nullableRouteBikeNoteInfrastructureAdapter.fromJson(reader)
        1 -> roadsurface = nullableRouteBikeNoteRoadsurfaceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteBikeNote(
        infrastructure = infrastructure,
        roadsurface = roadsurface
    )
  }

  /**
   * A null note throws instead of producing JSON null. Wrap the adapter with nullSafe() to allow
   * null.
   */
  public override fun toJson(writer: JsonWriter, value_: RouteBikeNote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("infrastructure")
    nullableRouteBikeNoteInfrastructureAdapter.toJson(writer, value_.infrastructure)
    writer.name("roadsurface")
    nullableRouteBikeNoteRoadsurfaceAdapter.toJson(writer, value_.roadsurface)
    writer.endObject()
  }
}
