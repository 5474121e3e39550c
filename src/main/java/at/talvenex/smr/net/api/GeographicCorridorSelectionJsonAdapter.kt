/*
 * Converts corridor selections between JSON and GeographicCorridorSelection, mapping the JSON key
 * polylineWKT onto the property polyline. The polyline is passed to a WktLocations adapter looked
 * up from the Moshi instance, so its JSON form depends on that adapter. The radius is a double.
 * Reading buffers both fields, skips unknown keys and requires both fields. Writing emits
 * polylineWKT and then radius.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.adapters.WktLocations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeographicCorridorSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<GeographicCorridorSelection>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "polylineWKT",
        "radius"
    )

    /**
     * The WktLocations adapter is resolved by class, with no qualifier annotations.
     */
    private val wktLocationsAdapter: JsonAdapter<WktLocations> = moshi.adapter(
        WktLocations::class.java,
        emptySet(),
        "polyline"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(),
        "radius"
    )

    override fun toString(): String = "GeneratedJsonAdapter(GeographicCorridorSelection)"

    override fun fromJson(reader: JsonReader): GeographicCorridorSelection {
        var polyline: WktLocations? = null
        var radius: Double? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { // polylineWKT
                    polyline = wktLocationsAdapter.fromJson(reader)
                    if (polyline == null) {
                        // Errors give the property name first and the JSON key second; for this
                        // field the two differ.
                        throw Util.unexpectedNull("polyline", "polylineWKT", reader)
                    }
                }
                1 -> { // radius
                    radius = doubleAdapter.fromJson(reader)
                    if (radius == null) {
                        throw Util.unexpectedNull("radius", "radius", reader)
                    }
                }
                -1 -> {
                    // Unknown names are skipped along with their values, so extra members do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Both fields are required. For example, a lone radius of 50.0 with no polylineWKT throws
        // missingProperty for polyline.
        return GeographicCorridorSelection(
            polyline = polyline ?: throw Util.missingProperty(
                    "polyline",
                    "polylineWKT",
                    reader
                ),
            radius = radius ?: throw Util.missingProperty("radius", "radius", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeographicCorridorSelection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("polylineWKT")
            // The value is written under the JSON key polylineWKT, matching what fromJson expects.
            wktLocationsAdapter.toJson(this, value_.polyline)
            name("radius")
            doubleAdapter.toJson(this, value_.radius)
            endObject()
        }
    }
}
