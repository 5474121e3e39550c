/*
 * Converts TollInformation to and from a JSON object with the keys type and text, using a TollType
 * adapter and a String adapter taken from the Moshi instance. When reading, a repeated known key
 * keeps its last value, unknown keys are skipped and absent keys stay null. When writing, both
 * keys are always emitted in the order type, text.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TollInformationJsonAdapter(moshi: Moshi) : JsonAdapter<TollInformation>() {

  /**
   * Indices 0 and 1 are the values selectName returns for the two when branches in fromJson; any
   * other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "text")

  private val nullableTollTypeAdapter: JsonAdapter<TollType?> = moshi.adapter(TollType::class.java,
      emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  /**
   * The capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for
   * TollInformation and 1 for the parenthesis.
   */
  override fun toString(): String {
      return buildString(37) {
      append("GeneratedJsonAdapter(").append("TollInformation").append(')') } }

  override fun fromJson(reader: JsonReader): TollInformation {
    var type: TollType? = null
    var text: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableTollTypeAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TollInformation(
        type = type,
        text = text
    )
  }

  /**
   * A null value throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TollInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableTollTypeAdapter.toJson(writer, value_.type)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
