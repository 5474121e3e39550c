/*
 * Parses and writes ShlinkResponse with Moshi, using one option table and a String adapter for its
 * only field. Parsing never returns an object without a URL. It throws when shortUrl is JSON null
 * or missing, and any other keys are ignored.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShlinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShlinkResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("shortUrl")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shortUrl")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ShlinkResponse {
        var shortUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, with an error that names the field and the
                // reader position.
                0 -> shortUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortUrl", "shortUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Extra response fields are dropped, so only shortUrl shapes the result.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A missing key leaves shortUrl null and throws here after the object is closed. For
        // example, {"other":1} fails.
        return ShlinkResponse(
            shortUrl = shortUrl ?: throw Util.missingProperty("shortUrl", "shortUrl", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: ShlinkResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes exactly one field, which is never null.
        writer.beginObject()
        writer.name("shortUrl")
        stringAdapter.toJson(writer, value.shortUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ShlinkResponse").append(')')
    }
}
