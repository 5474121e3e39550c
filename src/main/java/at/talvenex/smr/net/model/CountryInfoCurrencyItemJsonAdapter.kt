/*
 * Converts CountryInfoCurrencyItem to and from a JSON object with the keys "currency" and
 * "comment". Each value goes through a nested CountryInfoValueItem adapter that Moshi resolves
 * once, when this adapter is built. fromJson fills two locals while it scans the object and builds
 * the item at the end, so a key that is absent stays null. toJson writes both keys in a fixed
 * order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoCurrencyItemJsonAdapter(moshi: Moshi) : JsonAdapter<CountryInfoCurrencyItem>() {
    /**
     * The positions here are the indexes that selectName returns, so "currency" maps to 0 and
     * "comment" maps to 1. Reordering this list without also changing the when branches would swap
     * the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "comment")

    private val nullableCountryInfoValueItemOfStringAdapter: JsonAdapter<CountryInfoValueItem<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                String::class.java
            ), emptySet(), "currency"
        )
    private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
            JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java, CountryInfoStructuredTextItem::class
                    .java
            ), emptySet(), "comment"
        )

    override fun toString(): String = "GeneratedJsonAdapter(CountryInfoCurrencyItem)"

    override fun fromJson(reader: JsonReader): CountryInfoCurrencyItem {
        reader.beginObject()
        var currency: CountryInfoValueItem<String>? = null
        var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options and does not consume that
            // key. The name must therefore be skipped before its value. An unknown key such as
            // "rate" is dropped together with its whole value, whether nested or not.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> currency = nullableCountryInfoValueItemOfStringAdapter.fromJson(reader)
                1 -> comment =
                    nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CountryInfoCurrencyItem(currency, comment)
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoCurrencyItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        nullableCountryInfoValueItemOfStringAdapter.toJson(writer, value_.currency)
        writer.name("comment")
        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(
            writer,
            value_.comment
        )
        writer.endObject()
    }
}
