/*
 * Converts a GPXRoute to and from a JSON object with the single key journey, handing its value to
 * the GPXJourney adapter from Moshi. The property route appears in JSON as journey, so errors
 * report both names.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GPXRouteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GPXRoute>() {

    private val options: JsonReader.Options = JsonReader.Options.of("journey")

    private val gpxJourneyAdapter: JsonAdapter<GPXJourney> = moshi.adapter<GPXJourney>(
            GPXJourney::class.java, emptySet(), "route")

    override fun toString(): String =
        buildString(30) { append("GeneratedJsonAdapter(").append("GPXRoute").append(')') }

    override fun fromJson(reader: JsonReader): GPXRoute {
        var route: GPXJourney? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For {"journey": null} this throws an unexpected-null error instead of
                    // storing null, since the property is non-nullable.
                    route = gpxJourneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "route", "journey", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GPXRoute(
            route = route ?: throw Util.missingProperty("route", "journey", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GPXRoute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output is always {"journey": ...}, the same single name fromJson accepts, so a value
        // written here reads back to an equal GPXRoute.
        writer.beginObject()
        writer.name("journey")
        gpxJourneyAdapter.toJson(writer, value_.route)
        writer.endObject()
    }
}
