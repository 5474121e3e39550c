/*
 * Converts Fare values to and from JSON objects with a single entries key. fromJson reads entries
 * through a List<FareEntry> adapter obtained from the supplied Moshi and skips every other key.
 * toJson writes that key back.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FareJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Fare>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entries")

  private val nullableListOfFareEntryAdapter: JsonAdapter<List<FareEntry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FareEntry::class.java), emptySet(),
      "entries")

  /**
   * Capacity 26 matches GeneratedJsonAdapter(Fare): 21 + 4 + 1 characters.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Fare").append(')') }

  override fun fromJson(reader: JsonReader): Fare {
    reader.beginObject()
    var entries: List<FareEntry>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing or null entries key leaves entries null, so Fare.fareSum is then null too.
        0 -> entries = nullableListOfFareEntryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Fare(
        entries = entries
    )
  }

  override fun toJson(writer: JsonWriter, value_: Fare?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The entries key is always written, and a null list is passed straight to the list adapter.
    writer.name("entries")
    nullableListOfFareEntryAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
