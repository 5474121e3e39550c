/*
 * Hand-written Moshi adapter for LatLon as a JSON object with "lat" and "lon" keys. Both fields
 * are decoded and encoded through a Double adapter, and unknown keys are skipped. A JSON null maps
 * to a null LatLon both ways.
 */
package at.talvenex.smr.net.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.internal.Util
import de.renmeno.mobile.mapcomponent.LatLon

class LatLonJsonAdapter : JsonAdapter<LatLon>() {
    /**
     * The order matters: selectName returns 0 for "lat" and 1 for "lon", which the when in
     * fromJson depends on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("lat", "lon")

    /**
     * The adapter comes from a separate default Moshi instance, used only to read and write the
     * two numbers.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        Moshi.Builder()
            .build()
            .adapter<Double>(Double::class.java, emptySet(), "lat")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("LatLon")
        append(')')
    }

    @FromJson
    override fun fromJson(reader: JsonReader): LatLon? {
        // A top-level null token is consumed and returned as null instead of failing on
        // beginObject.
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        reader.beginObject()
        var lat: Double? = null
        var lon: Double? = null
        while (reader.hasNext()) {
            // selectName gives -1 for any key not in options.
            when (reader.selectName(options)) {
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lat",
                    "lat",
                    reader
                )
                // An explicit "lon": null throws here, while a key that is simply absent is caught
                // after the loop.
                1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lon",
                    "lon",
                    reader
                )
                -1 -> {
                    // Unknown keys and their values are both consumed so the loop can move on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either key never appeared, e.g. {"lat": 1.0}, missingProperty throws for "lon".
        return LatLon(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon = lon ?: throw Util.missingProperty("lon", "lon", reader)
        )
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LatLon?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.endObject()
    }
}
