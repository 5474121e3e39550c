/*
 * Converts between JSON objects and `Picture` values using Moshi's streaming reader and writer.
 * `fromJson` walks the object's names and matches each against a fixed options table, whose
 * positions decide which of the four string fields receives the value. Keys that are missing leave
 * their field null, and keys that are not in the table are skipped. `toJson` writes the four
 * fields in a fixed order and hands null values to the shared string adapter. A null `Picture` is
 * rejected outright.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PictureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Picture>() {
    /**
     * `selectName` returns a position in this list, so the order must match the `when` branches
     * below; for example "text" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "source", "text", "url")

    /**
     * One nullable String adapter is shared by all four fields, so a JSON null is accepted for any
     * of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Picture").append(')')
    }

    override fun fromJson(reader: JsonReader): Picture {
        var id: String? = null
        var source: String? = null
        var text: String? = null
        var url: String? = null
        reader.beginObject(
        )
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    source = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    text = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // `skipValue` consumes the whole value, including nested arrays or objects, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject(
        )
        return Picture(
            id = id,
            source = source,
            text = text,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value_: Picture?) {
        // This adapter handles only non-null values; callers that need a JSON null must use the
        // `nullSafe()` wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("source")
        this.nullableStringAdapter.toJson(writer, value_.source)
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value_.text)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
