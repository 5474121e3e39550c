/*
 * Reads and writes PublicTransportConnection as a JSON object through Moshi, passing each string
 * field to a nullable String adapter and the comment field to a List<Comment> adapter. fromJson
 * collects the four fields into locals that default to null, and builds the object only after the
 * JSON object ends. toJson writes all four names in a fixed order, including null values.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PublicTransportConnectionJsonAdapter(moshi: Moshi) : JsonAdapter<PublicTransportConnection>() {
    /**
     * selectName returns an index into this array, so its order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("linkVAO", "departureMonitor", "arrivalMonitor", "comment"))
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "linkVAO")
    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> = moshi.adapter<List<Comment>?>(
        Types.newParameterizedType(MutableList::class.java, Comment::class.java),
        emptySet(), "comments")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PublicTransportConnection)"
    }

    override fun fromJson(reader: JsonReader): PublicTransportConnection {
        var linkVAO: String? = null
        var departureMonitor: String? = null
        var arrivalMonitor: String? = null
        var comments: List<Comment>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, each occurrence overwrites the earlier value, so the last one
                // wins.
                0 -> linkVAO = this.nullableStringAdapter.fromJson(reader)
                1 -> departureMonitor = this.nullableStringAdapter.fromJson(reader)
                2 -> arrivalMonitor = this.nullableStringAdapter.fromJson(reader)
                // The JSON key "comment" fills the comments property; if the key is missing or
                // null, comments stays null.
                3 -> comments = this.nullableListOfCommentAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PublicTransportConnection(linkVAO, departureMonitor, arrivalMonitor, comments)
    }

    override fun toJson(writer: JsonWriter, value_: PublicTransportConnection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("linkVAO")
            this.nullableStringAdapter.toJson(writer, value_.linkVAO)
            writer.name("departureMonitor")
            this.nullableStringAdapter.toJson(writer, value_.departureMonitor)
            writer.name("arrivalMonitor")
            this.nullableStringAdapter.toJson(writer, value_.arrivalMonitor)
            writer.name("comment")
            this.nullableListOfCommentAdapter.toJson(writer, value_.comments)
            writer.endObject()
        }
    }
}
