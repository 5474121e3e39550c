/*
 * Converts a GPXRequest to and from a JSON object whose only recognized key is route, passing that
 * value to the GPXRoute adapter obtained from Moshi. The Kotlin property is named gpxRoute while
 * the JSON key is route, so both names are passed to the error calls.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GPXRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GPXRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("route")

    private val gpxRouteAdapter: JsonAdapter<GPXRoute> = moshi.adapter<GPXRoute>(
            GPXRoute::class.java, emptySet(), "gpxRoute")

    override fun toString(): String =
        buildString(32) { append("GeneratedJsonAdapter(").append("GPXRequest").append(')') }

    override fun fromJson(reader: JsonReader): GPXRequest {
        var gpxRoute: GPXRoute? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for route and -1 for any other key; the unknown key and its
            // value are both skipped so parsing resumes at the next name.
            when (reader.selectName(options)) {
                0 -> {
                    gpxRoute = gpxRouteAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gpxRoute", "route", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing route key throws here, after endObject has already consumed the closing brace.
        return GPXRequest(
            gpxRoute = gpxRoute ?: throw Util.missingProperty("gpxRoute", "route", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GPXRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("route")
        gpxRouteAdapter.toJson(writer, value_.gpxRoute)
        writer.endObject()
    }
}
