/*
 * Converts the single-field PUT body to and from the JSON {"poiId": "..."} with Moshi. It reads
 * first and validates afterwards: unknown keys are skipped, and a missing or null poiId throws.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class TalvenexBaseUpdateBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TalvenexBaseUpdateBody>() {

  private val options: JsonReader.Options = JsonReader.Options.of("poiId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "poiId")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TalvenexBaseUpdateBody").append(')')
  }

  /**
   * For {"poiId":"42","x":1}, selectName returns 0 for poiId and -1 for x, which is skipped, so
   * the result has poiId "42".
   */
  override fun fromJson(reader: JsonReader): TalvenexBaseUpdateBody {
      var poiId: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> poiId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poiId",
                  "poiId", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return TalvenexBaseUpdateBody(
          poiId = poiId ?: throw Util.missingProperty("poiId", "poiId", reader)
      )
  }

  /**
   * Always writes exactly one property; a null body is rejected rather than emitted as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TalvenexBaseUpdateBody?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("poiId")
      stringAdapter.toJson(writer, value_.poiId)
      writer.endObject()
  }
}
