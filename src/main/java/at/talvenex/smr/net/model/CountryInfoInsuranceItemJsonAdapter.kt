/*
 * Reads and writes CountryInfoInsuranceItem as a JSON object with a single optional key, comment.
 * The comment value goes through a nested adapter for CountryInfoValueItem of
 * CountryInfoStructuredTextItem, obtained from Moshi when this adapter is built. fromJson skips
 * every other key and leaves comment null when the key is absent or its value is null.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoInsuranceItemJsonAdapter(moshi: Moshi) :
        JsonAdapter<CountryInfoInsuranceItem>() {
    /**
     * The table has a single entry, so selectName yields 0 for comment and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment")

    private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
            JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java,
            CountryInfoStructuredTextItem::class.java), emptySet(), "comment")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CountryInfoInsuranceItem").append(')')
    }

    override fun fromJson(reader: JsonReader): CountryInfoInsuranceItem {
        var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    comment =
                            nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader    )
            }
        }
        reader.endObject()
        return CountryInfoInsuranceItem(
            comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoInsuranceItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The comment key is always written, even when comment is null; the writer's
        // serializeNulls setting decides whether it reaches the output.
        writer.beginObject()
        writer.name("comment")
        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer,
            value_.comment)
        writer.endObject()
    }
}
