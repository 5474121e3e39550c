/*
 * Reads and writes CountryInfoDocumentsItem as a JSON object with the keys "passport",
 * "identityCard", "visa" and "comment". The three Boolean-valued keys share one adapter because
 * they have the same type, and the comment uses a separate structured-text adapter. Both adapters
 * are resolved from Moshi at construction. fromJson collects values into locals and builds the
 * item after the closing brace, and toJson emits all four keys in that same order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoDocumentsItemJsonAdapter(moshi: Moshi) : JsonAdapter<CountryInfoDocumentsItem>() {
    /**
     * The when branches below depend on this order: "visa", for example, is index 2 and so lands
     * in the visa local.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("passport", "identityCard",
        "visa", "comment")
    /**
     * Boolean::class.javaObjectType gives java.lang.Boolean, because a type argument of a
     * parameterized type cannot be the primitive boolean.
     */
    private val nullableCountryInfoValueItemOfBooleanAdapter:
            JsonAdapter<CountryInfoValueItem<Boolean>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java,
            Boolean::class.javaObjectType), emptySet(), "passport")
    private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
            JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java,
            CountryInfoStructuredTextItem::class.java), emptySet(), "comment")

    override fun toString(): String = "GeneratedJsonAdapter(CountryInfoDocumentsItem)"

    override fun fromJson(reader: JsonReader): CountryInfoDocumentsItem {
        reader.beginObject()
        var passport: CountryInfoValueItem<Boolean>? = null
        var identityCard: CountryInfoValueItem<Boolean>? = null
        var visa: CountryInfoValueItem<Boolean>? = null
        var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, each read overwrites the local, so the last occurrence
                // wins.
                0 -> passport = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                1 -> identityCard = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                2 -> visa = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                3 -> comment =
                    nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CountryInfoDocumentsItem(passport, identityCard, visa, comment)
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoDocumentsItem?) {
        // A null item itself is rejected here; only the field values inside it may be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("passport")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.passport)
        writer.name("identityCard")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.identityCard)
        writer.name("visa")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.visa)
        writer.name("comment")
        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer,
            value_.comment)
        writer.endObject()
    }
}
