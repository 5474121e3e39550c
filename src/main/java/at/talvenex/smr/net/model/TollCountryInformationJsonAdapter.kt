/*
 * Reads and writes TollCountryInformation as a JSON object with the keys countryCode and
 * informations. The string and the list of TollInformation are handed to adapters obtained from
 * the Moshi instance. fromJson walks the object's names, matches each one against the options
 * table by index and skips any other key, so a missing key leaves its property null. toJson writes
 * both keys in a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TollCountryInformationJsonAdapter(moshi: Moshi) :
    JsonAdapter<TollCountryInformation>() {

  /**
   * selectName returns the position in this table, 0 or 1, or -1 for any other name, so this order
   * must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("countryCode",
      "informations")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "countryCode")

  /**
   * The JSON key informations maps to the Kotlin property entries; the last argument is the
   * property name Mooshi uses in error messages.
   */
  private val nullableListOfTollInformationAdapter: JsonAdapter<List<TollInformation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TollInformation::class.java),
      emptySet(), "entries")

  /**
   * The capacity 44 is the exact length of the result: 21 characters for the prefix, 22 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TollCountryInformation").append(')') }

  /**
   * A repeated key overwrites the earlier value, so two countryCode keys keep the last one.
   */
  override fun fromJson(reader: JsonReader): TollCountryInformation {
    var countryCode: String? = null
    var entries: List<TollInformation>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> countryCode = nullableStringAdapter.fromJson(reader)
        1 -> entries = nullableListOfTollInformationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TollCountryInformation(
        countryCode = countryCode,
        entries = entries
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TollCountryInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("informations")
    nullableListOfTollInformationAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
