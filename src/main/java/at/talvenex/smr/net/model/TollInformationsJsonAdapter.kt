/*
 * Reads and writes TollInformations as a JSON object whose only known key is entries. The list of
 * TollCountryInformation is handed to an adapter built from the Moshi instance. Unknown keys are
 * skipped, an absent entries key leaves the list null, and toJson always writes the single entries
 * key.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TollInformationsJsonAdapter(moshi: Moshi) :
    JsonAdapter<TollInformations>() {

  /**
   * With a single option, selectName returns only 0 for entries or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entries")

  private val nullableListOfTollCountryInformationAdapter: JsonAdapter<List<TollCountryInformation>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, TollCountryInformation::class.java),
      emptySet(), "entries")

  override fun toString(): String {
      // The capacity 38 matches the result length: 21 for the prefix, 16 for TollInformations and
      // 1 for the parenthesis.
      return buildString(38) {
          append("GeneratedJsonAdapter(").append("TollInformations").append(')') } }

  override fun fromJson(reader: JsonReader): TollInformations {
    var entries: List<TollCountryInformation>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> entries = nullableListOfTollCountryInformationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TollInformations(
        entries = entries
    )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TollInformations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entries")
    nullableListOfTollCountryInformationAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
