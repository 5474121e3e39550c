/*
 * Reads and writes TransportNetworks as a JSON object whose only known key, transportNetworks,
 * holds a list of Fare. Each list goes through a Moshi list adapter built once when this adapter
 * is created. fromJson leaves the list null when the key is missing. toJson names the key and
 * hands the list, null or not, to that adapter.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TransportNetworksJsonAdapter(moshi: Moshi) : JsonAdapter<TransportNetworks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("transportNetworks")

  private val nullableListOfFareAdapter: JsonAdapter<List<Fare>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Fare::class.java), emptySet(),
          "transportNetworks")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TransportNetworks").append(')') }

  override fun fromJson(reader: JsonReader): TransportNetworks {
    var transportNetworks: List<Fare>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key other than transportNetworks, and that key is then
      // skipped.
      when (reader.selectName(options)) {
        0 -> transportNetworks = nullableListOfFareAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TransportNetworks(
        transportNetworks = transportNetworks
    )
  }

  override fun toJson(writer: JsonWriter, value_: TransportNetworks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transportNetworks")
    nullableListOfFareAdapter.toJson(writer, value_.transportNetworks)
    writer.endObject()
  }
}
