/*
 * Reads and writes PublicTransport as a JSON object with one required "stations" array, using
 * Moshi's adapter for List<StopStations> to handle the elements. Unlike the connection adapter,
 * fromJson rejects both a null value and a missing key, so every PublicTransport it returns has a
 * non-null list.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PublicTransportJsonAdapter(moshi: Moshi) : JsonAdapter<PublicTransport>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("stations"))
    private val listOfStopStationsAdapter: JsonAdapter<List<StopStations>> = moshi.adapter<List<StopStations>>(Types.newParameterizedType(MutableList::class.java,
        StopStations::class.java),
        emptySet(), "stations")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PublicTransport)"
    }

    override fun fromJson(reader: JsonReader): PublicTransport {
        var stations: List<StopStations>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit "stations": null throws here, at the key, instead of after the
                // object ends.
                0 -> stations = this.listOfStopStationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stations",
                    "stations",
                    reader)
            }
        }
        reader.endObject()
        // If stations is still null here, the key never appeared, so {} throws a missing-property
        // error; an empty array is accepted.
        return PublicTransport(
            stations ?: throw Util.missingProperty("stations",
                "stations",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: PublicTransport?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("stations")
            this.listOfStopStationsAdapter.toJson(writer, value_.stations)
            writer.endObject()
        }
    }
}
