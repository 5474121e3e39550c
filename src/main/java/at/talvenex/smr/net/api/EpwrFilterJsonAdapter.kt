/*
 * Reads and writes EpwrFilter as a JSON object whose only known name is evseIds, and passes the
 * list itself to Moshi's List<String> adapter. The field is optional: an absent name and an
 * explicit null both give a null list, and other names are skipped.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EpwrFilterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EpwrFilter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("evseIds")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "evseIds")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("EpwrFilter").append(')') }

  override fun fromJson(reader: JsonReader): EpwrFilter {
    var evseIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or a later duplicate name replaces the value without raising an error.
        0 -> evseIds = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpwrFilter(
        evseIds = evseIds
    )
  }

  override fun toJson(writer: JsonWriter, value_: EpwrFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is written even when the list is null. Whether the output then holds evseIds: null
    // depends on the writer's serializeNulls setting.
    writer.name("evseIds")
    nullableListOfStringAdapter.toJson(writer, value_.evseIds)
    writer.endObject()
  }
}
