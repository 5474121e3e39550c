/*
 * Reads and writes SeasonPrices with Moshi by walking the JSON object one field at a time. The two
 * values are handed to nested adapters that are built once in the constructor. Names are matched
 * against a fixed option table, so the JSON keys are "seasons" and "prices", not the Kotlin
 * property names. Writing emits both keys in the same order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeasonPricesJsonAdapter(moshi: Moshi) : JsonAdapter<SeasonPrices>() {

    /**
     * Index order matters: selectName returns 0 for "seasons" and 1 for "prices", which is what
     * the branches in fromJson expect.
     */
    private val _options: JsonReader.Options =
        JsonReader.Options.of("seasons", "prices")

    private val nullableSeasonAdapter: JsonAdapter<Season?> =
        moshi.adapter(Season::class.java, emptySet(), "season")

    private val nullableListOfPriceAdapter: JsonAdapter<List<Price>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Price::class.java
            ), emptySet(), "prices"
        )

    /**
     * A field that is absent or JSON null stays null, so {} reads as SeasonPrices(null, null). A
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): SeasonPrices {
        var season: Season? = null
        var prices: List<Price>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(_options)) {
                0 -> season = nullableSeasonAdapter.fromJson(reader)
                1 -> prices = nullableListOfPriceAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value are consumed, so the loop stays aligned
                    // on the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return SeasonPrices(season, prices)
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: SeasonPrices?) {
        // Only a null object is rejected here. Null field values are still passed on to the nested
        // adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("seasons")
        nullableSeasonAdapter.toJson(writer, value.season)
        writer.name("prices")
        nullableListOfPriceAdapter.toJson(writer, value.prices)
        writer.endObject()
    }

    /**
     * The 42 is only an initial buffer capacity and does not limit the text.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SeasonPrices").append(')')
    }
}
