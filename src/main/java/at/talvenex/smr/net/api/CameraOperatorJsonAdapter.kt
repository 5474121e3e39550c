/*
 * Converts CameraOperator to and from JSON, using one nullable-string adapter for both fields.
 * fromJson leaves a missing key as null and skips unknown keys. toJson always writes url and then
 * companyName.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CameraOperatorJsonAdapter(moshi: Moshi) : JsonAdapter<CameraOperator>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "companyName")
    /**
     * The url argument is the field name Moshi reports in lookup errors, and the same adapter also
     * reads and writes companyName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "url"
    )

    /**
     * 36 is 21 characters for GeneratedJsonAdapter( plus 14 for CameraOperator plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CameraOperator").append(')')
    }

    override fun fromJson(reader: JsonReader): CameraOperator {
        var url: String? = null
        var companyName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> companyName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CameraOperator(
            url = url,
            companyName = companyName
        )
    }

    /**
     * A null value throws instead of being written as JSON null; wrapping the adapter with
     * nullSafe() allows null.
     */
    override fun toJson(writer: JsonWriter, value_: CameraOperator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("companyName")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.endObject()
    }
}
