/*
 * Converts Delay to and from a JSON object holding one required "duration". Turning the Duration
 * itself into JSON is left to the Duration adapter that the given Moshi instance supplies, so the
 * JSON form depends on that adapter. Unknown keys are skipped, and a null or absent duration
 * fails.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Duration

class DelayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Delay>() {
  private val options: JsonReader.Options = JsonReader.Options.of("duration")

  /**
   * The adapter is looked up when this adapter is built, so it must already be registered with the
   * Moshi instance at that point.
   */
  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Delay").append(')') }

  override fun fromJson(reader: JsonReader): Delay = reader.let {
    var duration: Duration? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with its JSON path, and a missing key fails after the loop.
        0 -> duration = durationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("duration", "duration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    Delay(
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Delay?): Unit = writer.let {
    if (value_ == null) {
      // A null Delay cannot be written without a nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.endObject()
  }
}
