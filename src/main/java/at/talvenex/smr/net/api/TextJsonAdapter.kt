/*
 * Converts Text objects to and from a JSON object with the keys title, lang, mimetype and content.
 * Each key's value adapter is fetched once from Moshi when the adapter is built. fromJson matches
 * names by their position in options, collects them in nullable locals and builds Text at the end.
 * toJson writes all four keys in fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {
    /**
     * The order of names here is the contract for the when in fromJson: title is 0 and content is
     * 3, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "lang", "mimetype",
            "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableLanguageAdapter: JsonAdapter<Language?> =
            moshi.adapter(Language::class.java, emptySet(), "lang")

    private val nullableMimetypeAdapter: JsonAdapter<Mimetype?> =
            moshi.adapter(Mimetype::class.java, emptySet(), "mimetype")

    /**
     * The type is built as a parameterized List<String>, because a plain List class literal would
     * lose the String element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "content")

    /**
     * The capacity 26 is the exact result length of GeneratedJsonAdapter(Text): 21 characters of
     * prefix, 4 of name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Text").append(')') }

    override fun fromJson(reader: JsonReader): Text {
        var title: String? = null
        var lang: Language? = null
        var mimetype: Mimetype? = null
        var content: List<String>? = null
        // A key absent from the object leaves its local null, so Text receives null for it.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> lang = nullableLanguageAdapter.fromJson(reader)
                2 -> mimetype = nullableMimetypeAdapter.fromJson(reader)
                3 -> content = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Text(
        title = title,
        lang = lang,
        mimetype = mimetype,
        content = content
        )
    }

    /**
     * A null Text throws; callers that want JSON null must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Text?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("lang")
        nullableLanguageAdapter.toJson(writer, value.lang)
        writer.name("mimetype")
        nullableMimetypeAdapter.toJson(writer, value.mimetype)
        writer.name("content")
        nullableListOfStringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

}
