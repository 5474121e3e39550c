/*
 * Reads and writes CountryInfoTrafficDocumentsItem as a JSON object with Moshi's streaming reader
 * and writer. The constructor builds a table of the five JSON keys and two delegate adapters from
 * the given Moshi instance. fromJson matches each key against that table by index and passes its
 * value to the matching delegate, while toJson writes all five keys in the same order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CountryInfoTrafficDocumentsItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CountryInfoTrafficDocumentsItem>() {
    /**
     * The position of each key here is the index selectName returns and the when branches in
     * fromJson switch on, so adding or reordering a key means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("driversLicence", "certificate", "insuranceCard",
        "insuranceCardLarge", "comment")

    /**
     * Shared by the four Boolean-valued keys; javaObjectType gives the boxed java.lang.Boolean,
     * because a type argument cannot be the primitive boolean.
     */
    private val nullableCountryInfoValueItemOfBooleanAdapter:
            JsonAdapter<CountryInfoValueItem<Boolean>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java, Boolean::class.javaObjectType),
            emptySet(), "driversLicense")

    private val nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
            JsonAdapter<CountryInfoValueItem<CountryInfoStructuredTextItem>?> =
        moshi.adapter(Types.newParameterizedType(CountryInfoValueItem::class.java,
            CountryInfoStructuredTextItem::class.java), emptySet(), "comment")

    override fun fromJson(reader: JsonReader): CountryInfoTrafficDocumentsItem {
        // Each local starts as null, so a key absent from the input leaves that property null
        // instead of failing.
        var driversLicense: CountryInfoValueItem<Boolean>? = null
        var certificate: CountryInfoValueItem<Boolean>? = null
        var insuranceCard: CountryInfoValueItem<Boolean>? = null
        var insuranceCardLarge: CountryInfoValueItem<Boolean>? = null
        var comment: CountryInfoValueItem<CountryInfoStructuredTextItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a key not listed; a key that appears
            // twice overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> driversLicense = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                1 -> certificate = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                2 -> insuranceCard = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                3 -> insuranceCardLarge = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
                4 -> comment = nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed along with the name so the reader sits at the
                    // next key; skipping only the name would leave the value to be read as a name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader continues just past this object.
        reader.endObject()
        return CountryInfoTrafficDocumentsItem(
            driversLicense = driversLicense,
            certificate = certificate,
            insuranceCard = insuranceCard,
            insuranceCardLarge = insuranceCardLarge,
            comment = comment,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoTrafficDocumentsItem?) {
        // A null item is rejected rather than written as JSON null; a caller that needs null
        // output must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written unconditionally, null values included, in the same order as options.
        writer.beginObject()
        // Keeps the driversLicence spelling that fromJson reads, so written output decodes back.
        writer.name("driversLicence")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.driversLicense)
        writer.name("certificate")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.certificate)
        writer.name("insuranceCard")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.insuranceCard)
        writer.name("insuranceCardLarge")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.insuranceCardLarge)
        writer.name("comment")
        nullableCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }

    /**
     * Labels the adapter in debug output with the type it handles.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"CountryInfoTrafficDocumentsItem"})"
}
