/*
 * Converts EpwrChargingSession to and from a JSON object with two required string fields,
 * sessionId and evseId. fromJson collects both fields in whatever order they arrive, skips unknown
 * names, and builds the session only after endObject. toJson writes the two fields in a fixed
 * order through one shared string adapter.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EpwrChargingSessionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EpwrChargingSession>() {
  /**
   * The index order matters: selectName returns 0 for sessionId and 1 for evseId, and the when
   * branches below depend on that.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId",
      "evseId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EpwrChargingSession").append(')') }

  override fun fromJson(reader: JsonReader): EpwrChargingSession {
    var sessionId: String? = null
    var evseId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once. A repeated name simply overwrites the earlier
        // value.
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", reader)
        1 -> evseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evseId", "evseId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A name absent from the object leaves its local null, so this throws a missingProperty error
    // naming that field.
    return EpwrChargingSession(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        evseId = evseId ?: throw Util.missingProperty("evseId", "evseId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EpwrChargingSession?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("evseId")
    stringAdapter.toJson(writer, value_.evseId)
    writer.endObject()
  }
}
