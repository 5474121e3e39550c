/*
 * Converts PoiDetailAccessibility to and from JSON through Moshi. Keys are matched by index
 * against a two-entry options table, values are delegated to a Boolean adapter and a List of
 * Comment adapter, and unknown keys are skipped. Writing emits both keys in a fixed order, with
 * null values passed to their adapters.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PoiDetailAccessibilityJsonAdapter(moshi: Moshi) : JsonAdapter<PoiDetailAccessibility>() {
    /**
     * The indices 0 and 1 in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isAccessible",
            "comment")

    /**
     * The boxed Boolean type lets a JSON null decode to null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAccessible")

    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java),
            emptySet(), "comment")

    /**
     * 44 is the label length: 21 for the prefix, 22 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("PoiDetailAccessibility").append(')') }

    override fun fromJson(reader: JsonReader): PoiDetailAccessibility {
        var isAccessible: Boolean? = null
        var comment: List<Comment>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1 and their values are skipped, and a repeated key keeps its
            // last value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isAccessible = nullableBooleanAdapter.fromJson(reader)
                1 -> comment = nullableListOfCommentAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PoiDetailAccessibility(
                isAccessible = isAccessible,
                comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: PoiDetailAccessibility?) {
        // Passing null throws; use the nullSafe wrapper to write a nullable value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isAccessible")
        nullableBooleanAdapter.toJson(writer, value_.isAccessible)
        writer.name("comment")
        nullableListOfCommentAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
