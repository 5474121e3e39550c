/*
 * Converts CountryInfoAlcoholLimitsItem to and from a JSON object with the keys "limit" and
 * "comment". Both values go through nested CountryInfoValueItem adapters, which are fetched from
 * the Moshi instance once at construction and reused on every call. Reading accepts the keys in
 * any order, skips unknown keys and leaves an absent key null. Writing emits both keys in a fixed
 * order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoAlcoholLimitsItemJsonAdapter(
    moshi: Moshi,
) :
    JsonAdapter<CountryInfoAlcoholLimitsItem>() {

    /**
     * The index order here must match the when branches in fromJson: "limit" is 0 and "comment" is
     * 1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("limit", "comment")

    private val nullableCountryInfoValueItemOfDoubleAdapter: JsonAdapter<CountryInfoValueItem<Double>?> =
        moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                Double::class.javaObjectType,
            ),
            emptySet(),
            "limit"
        )

    private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter: JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                CountryInfoStructuredTextItem::class.java
            ),
            emptySet(),
            "comment"
        )

    override fun toString(): String {
        // The capacity of 50 equals the output length: 21 characters of "GeneratedJsonAdapter(",
        // 28 of the class name and 1 for the closing parenthesis.
        return StringBuilder(50).append("GeneratedJsonAdapter(")
            .append("CountryInfoAlcoholLimitsItem").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): CountryInfoAlcoholLimitsItem {
        reader.beginObject()
        var limit: CountryInfoValueItem<Double>? = null
        var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped together with its value. A key repeated in
            // the input overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    limit = nullableCountryInfoValueItemOfDoubleAdapter.fromJson(reader)
                }
                1 -> {
                    comment = nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return CountryInfoAlcoholLimitsItem(
            limit = limit,
            comment = comment,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoAlcoholLimitsItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("limit")
        nullableCountryInfoValueItemOfDoubleAdapter.toJson(writer, value_.limit)
        writer.name("comment")
        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
