/*
 * Converts RouteCountryInfoItem to and from a JSON object whose only known key is "structured".
 * That value is delegated to a nullable CountryInfo adapter obtained from Moshi. Reading skips
 * every other name along with its value, and leaves structured null when the key is absent.
 * Writing always emits the key and rejects a null top-level item.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RouteCountryInfoItemJsonAdapter(moshi: Moshi) : JsonAdapter<RouteCountryInfoItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of("structured")

    private val nullableCountryInfoAdapter: JsonAdapter<CountryInfo?> =
        moshi.adapter(
            CountryInfo::class.java,
            emptySet(),
            "structured",
        )

    override fun toString(): String = "GeneratedJsonAdapter(RouteCountryInfoItem)"

    override fun fromJson(reader: JsonReader): RouteCountryInfoItem {
        reader.beginObject()
        var structured: CountryInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "structured" key keeps only the last value read.
                0 -> structured = nullableCountryInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteCountryInfoItem(structured = structured)
    }

    override fun toJson(writer: JsonWriter, value_: RouteCountryInfoItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("structured")
        nullableCountryInfoAdapter.toJson(writer, value_.structured)
        writer.endObject()
    }
}
