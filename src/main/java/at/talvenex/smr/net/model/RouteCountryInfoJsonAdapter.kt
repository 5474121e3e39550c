/*
 * Converts RouteCountryInfo to and from a JSON object, mapping the JSON key "infos" to the
 * property info. The list is handled by an adapter for List<RouteCountryInfoItem>, which hands
 * each element to the item adapter. Unknown names are skipped with their values, and a missing
 * "infos" leaves info null. Writing always uses the "infos" name and rejects a null top-level
 * value.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RouteCountryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RouteCountryInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("infos")

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure.
     */
    private val nullableListOfRouteCountryInfoItemAdapter: JsonAdapter<List<RouteCountryInfoItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RouteCountryInfoItem::class.java,
            ),
            emptySet(),
            "info",
        )

    override fun toString(): String = "GeneratedJsonAdapter(RouteCountryInfo)"

    override fun fromJson(reader: JsonReader): RouteCountryInfo {
        reader.beginObject()
        var info: List<RouteCountryInfoItem>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> info = nullableListOfRouteCountryInfoItemAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteCountryInfo(info = info)
    }

    override fun toJson(writer: JsonWriter, value_: RouteCountryInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infos")
        nullableListOfRouteCountryInfoItemAdapter.toJson(writer, value_.info)
        writer.endObject()
    }
}
