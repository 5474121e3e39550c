/*
 * Reads and writes CountryInfoStructuredTextItem as a JSON object with title, text and link keys
 * through Moshi. A single nullable String adapter, obtained once in the constructor, serves all
 * three fields. fromJson matches names against a prebuilt options table, and toJson writes the
 * three keys in a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [CountryInfoStructuredTextItem].
 */
public class CountryInfoStructuredTextItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountryInfoStructuredTextItem>() {
  /**
   * Positions 0, 1 and 2 map to title, text and link in the when inside fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "text", "link")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  override fun toString(): String = "GeneratedJsonAdapter(CountryInfoStructuredTextItem)"

  override fun fromJson(reader: JsonReader): CountryInfoStructuredTextItem {
    var title: String? = null
    var text: String? = null
    var link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unmatched names give -1 and are skipped together with their values; a repeated key keeps
      // its last value, and absent keys stay null.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> link = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CountryInfoStructuredTextItem(
        title = title,
        text = text,
        link = link
    )
  }

  override fun toJson(writer: JsonWriter, value_: CountryInfoStructuredTextItem?) {
    // Rejects a null item, since writing one needs the nullSafe wrapper that the message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }
}
