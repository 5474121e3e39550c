/*
 * Converts ErrorResponse values to and from JSON objects holding status, requestId, code and
 * message. fromJson reads the object's keys in one pass against a fixed option table and keeps the
 * latest value for each key. toJson writes all four keys in a fixed order. One Int adapter and one
 * String adapter, both taken from the supplied Moshi, serve every field.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
  /**
   * Indexes 0 to 3 here match the branches of fromJson, so the order of these names matters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "requestId", "code", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  /**
   * Capacity 35 is the length of GeneratedJsonAdapter(ErrorResponse): 21 + 13 + 1 characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }

  override fun fromJson(reader: JsonReader): ErrorResponse {
    reader.beginObject()
    var status: Int? = null
    var requestId: String? = null
    var code: String? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the four keys throws immediately.
        0 -> status = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        1 -> requestId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("requestId", "requestId", reader)
        2 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required, so a key missing from the object throws here, after the whole
    // object has been read.
    return ErrorResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
