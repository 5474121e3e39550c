/*
 * Maps CountryInfoElectricityItem to and from a JSON object with the keys "plugType" and
 * "availableAtTalvenex". The String and Boolean values are wrapped in CountryInfoValueItem
 * adapters that are fetched from Moshi when this adapter is created. Reading accepts the keys in
 * any order and ignores any others, while writing emits plugType first.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CountryInfoElectricityItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryInfoElectricityItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("plugType", "availableAtTalvenex")
    private val nullableCountryInfoValueItemOfStringAdapter:
            JsonAdapter<CountryInfoValueItem<String>?> =
        moshi.adapter<CountryInfoValueItem<String>?>(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                String::class.java
            ), emptySet(),
            "plugType"
        )
    /**
     * Uses javaObjectType so the type argument is java.lang.Boolean, which a parameterized type
     * needs in place of the primitive.
     */
    private val nullableCountryInfoValueItemOfBooleanAdapter:
            JsonAdapter<CountryInfoValueItem<Boolean>?> =
        moshi.adapter<CountryInfoValueItem<Boolean>?>(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java, Boolean::class
                    .javaObjectType
            ),
            emptySet(), "availableAtTalvenex"
        )

    override fun toString(): String = "GeneratedJsonAdapter(CountryInfoElectricityItem)"

    override fun fromJson(reader: JsonReader): CountryInfoElectricityItem {
        reader.beginObject()
        var plugType: CountryInfoValueItem<String>? = null
        var availableAtTalvenex: CountryInfoValueItem<Boolean>? = null
        // hasNext turns false at the closing brace, so an empty object {} leaves both locals null
        // and yields an item with two null fields.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> plugType = nullableCountryInfoValueItemOfStringAdapter.fromJson(reader)
                1 -> availableAtTalvenex = nullableCountryInfoValueItemOfBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CountryInfoElectricityItem(plugType, availableAtTalvenex)
    }

    /**
     * A null item is rejected before anything is written, so callers that may pass null must wrap
     * this adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: CountryInfoElectricityItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plugType")
        nullableCountryInfoValueItemOfStringAdapter.toJson(writer, value_.plugType)
        writer.name("availableAtTalvenex")
        nullableCountryInfoValueItemOfBooleanAdapter.toJson(writer, value_.availableAtTalvenex)
        writer.endObject()
    }
}
