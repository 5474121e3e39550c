/*
 * Converts Tolls to and from JSON with Moshi, mapping the keys tollSumEuro and entries onto sum
 * and entries. Reading walks the object once, hands each known key to its nested adapter and skips
 * the rest. Writing names both keys in a fixed order and passes even null values to the nested
 * adapters.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TollsJsonAdapter(moshi: Moshi) : JsonAdapter<Tolls>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is tollSumEuro and 1 is entries.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tollSumEuro", "entries")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "sum")

  private val nullableListOfTollEntryAdapter: JsonAdapter<List<TollEntry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TollEntry::class.java), emptySet(),
          "entries")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Tolls").append(')') }

  override fun fromJson(reader: JsonReader): Tolls {
    var sum: Double? = null
    var entries: List<TollEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sum = nullableDoubleAdapter.fromJson(reader)
        1 -> entries = nullableListOfTollEntryAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped, name and value, so extra fields in a response do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object leaves its field null instead of raising an error.
    return Tolls(
        sum = sum,
        entries = entries
    )
  }

  override fun toJson(writer: JsonWriter, value_: Tolls?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tollSumEuro")
    nullableDoubleAdapter.toJson(writer, value_.sum)
    writer.name("entries")
    nullableListOfTollEntryAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
