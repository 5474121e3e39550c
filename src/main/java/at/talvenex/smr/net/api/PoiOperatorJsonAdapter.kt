/*
 * Converts a PoiOperator to and from a JSON object with Moshi's streaming reader and writer. The
 * constructor asks the given Moshi for one string adapter and two list adapters, and fromJson and
 * toJson reuse them for each field. fromJson matches each key against a fixed name table and
 * leaves any absent field null. toJson writes the same seven keys in the same order. No key is
 * required, so an empty object {} yields a PoiOperator with all seven fields null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

class PoiOperatorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PoiOperator>() {
    /**
     * selectName returns the index of a key in this list, and the when branches in fromJson depend
     * on this exact order, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "companyName", "branchName", "phone", "url",
            "email", "texts", "comment",
        )

    /**
     * One nullable adapter serves all five string fields, and the name passed here is only used in
     * Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "companyName")

    /**
     * Built from a parameterized List<Text> type, so each element goes through the Text adapter
     * that Moshi resolves.
     */
    private val nullableListOfTextAdapter: JsonAdapter<List<Text>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Text::class.java),
            emptySet(), "texts",
        )

    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Comment::class.java),
            emptySet(), "comment",
        )

    /**
     * The capacity of 33 equals the final length: 21 characters for "GeneratedJsonAdapter(", 11
     * for "PoiOperator" and 1 for ")".
     */
    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("PoiOperator").append(')')
        }

    override fun fromJson(reader: JsonReader): PoiOperator {
        var companyName: String? = null
        var branchName: String? = null
        var phone: String? = null
        var url: String? = null
        var email: String? = null
        var texts: List<Text>? = null
        var comment: List<Comment>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when it matches none; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    branchName = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    texts = nullableListOfTextAdapter.fromJson(reader)
                }

                6 -> {
                    comment = nullableListOfCommentAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, whatever
                    // shape the value has.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PoiOperator(
            companyName = companyName,
            branchName = branchName,
            phone = phone,
            url = url,
            email = email,
            texts = texts,
            comment = comment,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PoiOperator?,
    ) {
        // A null value is rejected here, so callers that must write null use the nullSafe wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("companyName")
        // A null field is still handed to the writer, and the writer's serializeNulls setting
        // decides whether the key appears.
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("branchName")
        nullableStringAdapter.toJson(writer, value_.branchName)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("texts")
        nullableListOfTextAdapter.toJson(writer, value_.texts)
        writer.name("comment")
        nullableListOfCommentAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
