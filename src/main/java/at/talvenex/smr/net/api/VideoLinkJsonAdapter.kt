/*
 * Reads and writes VideoLink as a JSON object with the single field pictureUrl, passing the string
 * value to a nullable String adapter taken from the given Moshi instance.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pictureUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "pictureUrl")

    public override fun fromJson(reader: JsonReader): VideoLink {
        var pictureUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for pictureUrl and -1 for any other key; the name and value of
            // an unknown key are skipped so that extra fields do not break parsing, and a repeated
            // pictureUrl keeps the last value read.
            when (reader.selectName(options)) {
                0 -> {
                    pictureUrl = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoLink(
            pictureUrl = pictureUrl
        )
    }

    public override fun toJson(writer: JsonWriter, value_: VideoLink?) {
        // A null VideoLink is rejected here; it is not written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pictureUrl")
        nullableStringAdapter.toJson(writer, value_.pictureUrl)
        writer.endObject()
    }

    /**
     * The capacity of 31 matches the result exactly: 21 characters for "GeneratedJsonAdapter(", 9
     * for "VideoLink" and 1 for ")".
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("VideoLink").append(')') }
}
