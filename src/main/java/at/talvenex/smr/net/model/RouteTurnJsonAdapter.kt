/*
 * Converts RouteTurn to and from JSON objects with the keys type, relativeDistance, text,
 * polyLineIndex and notes, handing each value to a field adapter that it takes from the Moshi
 * instance at construction. fromJson collects the fields into locals while scanning the object and
 * builds the RouteTurn only after the object ends. toJson writes all five keys in a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RouteTurnJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RouteTurn>() {
  /**
   * selectName returns a matched key's position in this list, so this order must match the indices
   * in fromJson's when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "relativeDistance",
      "text",
      "polyLineIndex",
      "notes")

  private val nullableRouteTurnTypeAdapter: JsonAdapter<RouteTurnType?> =
      moshi.adapter(RouteTurnType::class.java, emptySet(), "type")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "relativeDistance")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "polyLineIndex")

  /**
   * The list type is built with Types.newParameterizedType because List<RouteTurnNote> has no
   * class literal of its own.
   */
  private val nullableListOfRouteTurnNoteAdapter: JsonAdapter<List<RouteTurnNote>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteTurnNote::class.java),
      emptySet(), "note")

  override fun toString(): String = "GeneratedJsonAdapter(RouteTurn)"

  override fun fromJson(reader: JsonReader): RouteTurn {
    var type: RouteTurnType? = null
    var relativeDistance: Long? = null
    var text: String? = null
    var polyLineIndex: Int? = null
    // A key missing from the input leaves its local null; if a key appears twice, the later value
    // overwrites the earlier one.
    var note: List<RouteTurnNote>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableRouteTurnTypeAdapter.fromJson(reader)
        1 -> relativeDistance = nullableLongAdapter.fromJson(reader)
        2 -> text = nullableStringAdapter.fromJson(reader)
        3 -> polyLineIndex = nullableIntAdapter.fromJson(reader)
        4 -> note = nullableListOfRouteTurnNoteAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteTurn(
        type = type,
        relativeDistance = relativeDistance,
        text = text,
        polyLineIndex = polyLineIndex,
        note = note
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteTurn?) {
    // A null value is rejected here, and the message points to nullSafe as the way to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableRouteTurnTypeAdapter.toJson(writer, value_.type)
    writer.name("relativeDistance")
    nullableLongAdapter.toJson(writer, value_.relativeDistance)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("polyLineIndex")
    nullableIntAdapter.toJson(writer, value_.polyLineIndex)
    // The property is note, but the JSON key is notes, which matches the @Json name on RouteTurn.
    writer.name("notes")
    nullableListOfRouteTurnNoteAdapter.toJson(writer, value_.note)
    writer.endObject()
  }
}
