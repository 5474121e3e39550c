/*
 * Reads and writes CountryInfoPrice as a JSON object with the keys amount and currency. Both
 * fields are nullable, so reading never fails on a missing or null key; that field just stays
 * null. The init block asks Moshi for one adapter for CountryInfoValueItem<Double> and one for
 * CountryInfoValueItem<String>, and fromJson and toJson both use them.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoPriceJsonAdapter(moshi: Moshi) : JsonAdapter<CountryInfoPrice>() {
    private val options: JsonReader.Options
    private val nullableCountryInfoValueItemOfDoubleAdapter: JsonAdapter<CountryInfoValueItem<Double>?>
    private val nullableCountryInfoValueItemOfStringAdapter: JsonAdapter<CountryInfoValueItem<String>?>
    override fun toString(): String {
        return StringBuilder(38)
            .append("GeneratedJsonAdapter(").append("CountryInfoPrice").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): CountryInfoPrice? {
        reader.beginObject()
        var amount: CountryInfoValueItem<Double>? = null
        var currency: CountryInfoValueItem<String>? = null
        while (reader.hasNext()) {
            // Index 0 is amount, 1 is currency, and -1 is any other key, whose name and value are
            // skipped; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> amount = nullableCountryInfoValueItemOfDoubleAdapter.fromJson(reader)
                1 -> currency = nullableCountryInfoValueItemOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CountryInfoPrice(amount, currency)
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoPrice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are written on every call in the fixed order amount then currency, even when a
        // field is null.
        writer.name("amount")
        nullableCountryInfoValueItemOfDoubleAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        nullableCountryInfoValueItemOfStringAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("amount", "currency")
        // Double::class.javaObjectType gives java.lang.Double, because a generic type argument
        // cannot be the primitive double.
        nullableCountryInfoValueItemOfDoubleAdapter = moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                Double::class.javaObjectType
            ),
            emptySet(),
            "amount"
        )
        nullableCountryInfoValueItemOfStringAdapter = moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                String::class.java
            ),
            emptySet(),
            "currency"
        )
    }
}
