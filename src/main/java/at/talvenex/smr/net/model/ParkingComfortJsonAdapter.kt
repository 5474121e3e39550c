/*
 * Decodes and encodes ParkingComfort through Moshi's streaming reader and writer. It matches field
 * names against a prebuilt options table and hands each value to one shared nullable Boolean
 * adapter.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ParkingComfortJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingComfort>() {
  /**
   * The order of the options fixes the indexes used by fromJson's when branches, from 0 for
   * isRoofed through 4 for exchangeMachine.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isRoofed", "umbrella",
      "elevator", "washroom", "exchangeMachine")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRoofed")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ParkingComfort").append(')') }

  public override fun fromJson(reader: JsonReader): ParkingComfort {
    var isRoofed: Boolean? = null
    var umbrella: Boolean? = null
    var elevator: Boolean? = null
    var washroom: Boolean? = null
    var exchangeMachine: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for names outside the table, and those names are skipped along with
      // their values. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> isRoofed = nullableBooleanAdapter.fromJson(reader)
        1 -> umbrella = nullableBooleanAdapter.fromJson(reader)
        2 -> elevator = nullableBooleanAdapter.fromJson(reader)
        3 -> washroom = nullableBooleanAdapter.fromJson(reader)
        4 -> exchangeMachine = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appear stay null, so an empty object yields a ParkingComfort with all five
    // flags null; no field is required.
    return ParkingComfort(
        isRoofed = isRoofed,
        umbrella = umbrella,
        elevator = elevator,
        washroom = washroom,
        exchangeMachine = exchangeMachine
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ParkingComfort?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written in the same order as the options table.
    writer.beginObject()
    writer.name("isRoofed")
    nullableBooleanAdapter.toJson(writer, value_.isRoofed)
    writer.name("umbrella")
    nullableBooleanAdapter.toJson(writer, value_.umbrella)
    writer.name("elevator")
    nullableBooleanAdapter.toJson(writer, value_.elevator)
    writer.name("washroom")
    nullableBooleanAdapter.toJson(writer, value_.washroom)
    writer.name("exchangeMachine")
    nullableBooleanAdapter.toJson(writer, value_.exchangeMachine)
    writer.endObject()
  }
}
