/*
 * Converts FareEntry values to and from JSON objects with the keys name, amount and currency.
 * fromJson collects the three keys in one pass and skips unknown keys, then builds the entry.
 * toJson always writes all three keys in that order. The name may be null and amount is required,
 * while currency falls back to EURO only when its key is absent.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FareEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FareEntry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "amount", "currency")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "amount")

  private val fareCurrencyAdapter: JsonAdapter<FareCurrency> =
      moshi.adapter(FareCurrency::class.java, emptySet(), "currency")

  /**
   * Capacity 31 matches GeneratedJsonAdapter(FareEntry): 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FareEntry").append(')') }

  override fun fromJson(reader: JsonReader): FareEntry {
    reader.beginObject()
    var name: String? = null
    var amount: Double? = null
    var currency: FareCurrency? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // name accepts a JSON null and stays null if the key is missing.
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> amount = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("amount", "amount", reader)
        // An explicit null currency throws here, unlike a missing key.
        2 -> currency = fareCurrencyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currency", "currency", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"amount":3.5} this yields FareEntry(null, 3.5, EURO); without amount it throws a
    // missing-property error.
    return FareEntry(
        name = name,
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        currency = currency ?: FareCurrency.EURO
    )
  }

  override fun toJson(writer: JsonWriter, value_: FareEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("currency")
    fareCurrencyAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }
}
