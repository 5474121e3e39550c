/*
 * Converts between a JSON object with numeric "lat" and "lon" members and a GeoLocation, reading
 * and writing both through one Double adapter. fromJson collects the two members in any order into
 * nullable locals. It builds the object only after endObject, so a missing key or an explicit null
 * throws instead of producing a default. toJson writes lat, then lon.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeoLocationJsonAdapter(moshi: Moshi) : JsonAdapter<GeoLocation>() {
    /**
     * selectName returns the position in this list, so 0 is lat and 1 is lon in fromJson; if a key
     * repeats, the later value overwrites the earlier one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "lat")

    override fun fromJson(reader: JsonReader): GeoLocation {
        reader.beginObject()
        var lat: Double? = null
        var lon: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
                -1 -> {
                    // Unknown keys are skipped by name and value, so extra members in the object
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        return GeoLocation(
            lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon ?: throw Util.missingProperty("lon", "lon", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: GeoLocation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.endObject()
    }
    
    override fun toString(): String = "GeneratedJsonAdapter(GeoLocation)"
}
