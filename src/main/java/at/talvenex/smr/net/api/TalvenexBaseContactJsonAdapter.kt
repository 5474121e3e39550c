/*
 * Reads and writes TalvenexBaseContact as a JSON object through Moshi, and all four fields are
 * optional strings. fromJson scans the keys once and sends each known key, by its options index,
 * to one shared String delegate. It skips unknown keys together with their values and builds the
 * contact after the closing brace. toJson refuses a null contact and writes phone, web, email and
 * fax in that order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TalvenexBaseContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TalvenexBaseContact>() {
  /**
   * Indices 0 to 3 follow this list, and the when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "web", "email", "fax")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  /**
   * 39 = 21 for "GeneratedJsonAdapter(" + 17 for "TalvenexBaseContact" + 1 for ')'.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TalvenexBaseContact").append(')') }

  override fun fromJson(reader: JsonReader): TalvenexBaseContact {
    reader.beginObject()
    var phone: String? = null
    var web: String? = null
    var email: String? = null
    var fax: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = nullableStringAdapter.fromJson(reader)
        1 -> web = nullableStringAdapter.fromJson(reader)
        2 -> email = nullableStringAdapter.fromJson(reader)
        3 -> fax = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key missing from the input leaves its field null, and if a key repeats, the later value
    // wins.
    return TalvenexBaseContact(
        phone = phone,
        web = web,
        email = email,
        fax = fax
    )
  }

  override fun toJson(writer: JsonWriter, value_: TalvenexBaseContact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("web")
    nullableStringAdapter.toJson(writer, value_.web)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("fax")
    nullableStringAdapter.toJson(writer, value_.fax)
    writer.endObject()
  }
}
