/*
 * Reads and writes Facilities as a JSON object with a single optional paymentOptions array, whose
 * elements are handled by Moshi's adapter for PaymentOptions. Missing or null paymentOptions both
 * produce a null list, and any other name is skipped, so extra server fields do not break parsing.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FacilitiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Facilities>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentOptions")

  private val nullableListOfPaymentOptionsAdapter: JsonAdapter<List<PaymentOptions>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentOptions::class.java),
      emptySet(), "paymentOptions")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Facilities").append(')') }

  override fun fromJson(reader: JsonReader): Facilities {
    var paymentOptions: List<PaymentOptions>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or repeated value replaces what was read before, with no error.
        0 -> paymentOptions = nullableListOfPaymentOptionsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Facilities(
        paymentOptions = paymentOptions
    )
  }

  override fun toJson(writer: JsonWriter, value_: Facilities?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is always emitted, and a null list is handed to the list adapter as is.
    writer.name("paymentOptions")
    nullableListOfPaymentOptionsAdapter.toJson(writer, value_.paymentOptions)
    writer.endObject()
  }
}
