/*
 * Converts Comment to and from a JSON object with the keys lang, mimetype and content, passing
 * each value to a Moshi adapter obtained for its type. Reading fills local variables in whatever
 * key order the input uses and builds the Comment at the end. Writing always emits the three keys
 * in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class CommentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Comment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lang", "mimetype", "content")

  private val nullableLanguageAdapter: JsonAdapter<Language?> = moshi.adapter(Language::class.java,
      emptySet(), "lang")

  private val nullableMimetypeAdapter: JsonAdapter<Mimetype?> = moshi.adapter(Mimetype::class.java,
      emptySet(), "mimetype")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Comment").append(')') }

  override fun fromJson(reader: JsonReader): Comment? {
    var lang: Language? = null
    var mimetype: Mimetype? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so 0, 1 and 2 match lang, mimetype and
      // content. If a key is repeated, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> lang = nullableLanguageAdapter.fromJson(reader)
        1 -> mimetype = nullableMimetypeAdapter.fromJson(reader)
        2 -> content = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared leave their variables null, so an empty object {} yields a Comment
    // with all three fields null.
    return Comment(
        lang = lang,
        mimetype = mimetype,
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: Comment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lang")
    nullableLanguageAdapter.toJson(writer, value_.lang)
    writer.name("mimetype")
    nullableMimetypeAdapter.toJson(writer, value_.mimetype)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
