/*
 * Converts RouteDeeplinks to and from a JSON object whose only known key is "tickets", and hands
 * the list itself to a Moshi adapter for List<Ticket>.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RouteDeeplinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RouteDeeplinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tickets")

  private val nullableListOfTicketAdapter: JsonAdapter<List<Ticket>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Ticket::class.java), emptySet(),
      "tickets")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter").append("(").append("RouteDeeplinks").append(")")
  }

  override fun fromJson(reader: JsonReader): RouteDeeplinks {
    var tickets: List<Ticket>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and an absent key both leave tickets null.
        0 -> tickets = nullableListOfTicketAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader on the next key, so extra fields
          // in the input are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteDeeplinks(
        tickets = tickets
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteDeeplinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tickets")
    // The tickets key is always written, as JSON null when the list is null.
    nullableListOfTicketAdapter.toJson(writer, value_.tickets)
    writer.endObject()
  }
}
