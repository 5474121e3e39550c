/*
 * Converts center-and-radius selections between JSON objects and GeographicCenterSelection.
 * fromJson reads keys in any order into nullable locals and skips unknown keys. It builds the
 * object after the closing brace, and only if all three keys are present. toJson writes the three
 * keys in a fixed order. Coordinates go through a double adapter and the radius through a separate
 * int adapter, both obtained from Moshi when this adapter is created.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeographicCenterSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<GeographicCenterSelection>() {

    /**
     * Positions 0, 1 and 2 are the values selectName returns, and the when branches in fromJson
     * rely on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "centerLongitude",
        "centerLatitude",
        "radius"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(),
        "centerLongitude"
    )

    /**
     * Here the radius is read and written as an Int, while the corridor selection uses a Double
     * radius.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "radius"
    )

    override fun toString(): String = "GeneratedJsonAdapter(GeographicCenterSelection)"

    override fun fromJson(reader: JsonReader): GeographicCenterSelection {
        var centerLongitude: Double? = null
        var centerLatitude: Double? = null
        var radius: Int? = null

        reader.beginObject()

        // Example: an object containing radius 500, centerLatitude 48.21 and centerLongitude
        // 16.37, in that order, fills radius first and still yields a complete selection.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { // centerLongitude
                    centerLongitude = doubleAdapter.fromJson(reader)
                    if (centerLongitude == null) {
                        throw Util.unexpectedNull("centerLongitude", "centerLongitude", reader)
                    }
                }
                1 -> { // centerLatitude
                    centerLatitude = doubleAdapter.fromJson(reader)
                    if (centerLatitude == null) {
                        throw Util.unexpectedNull("centerLatitude", "centerLatitude", reader)
                    }
                }
                2 -> { // radius
                    radius = intAdapter.fromJson(reader)
                    if (radius == null) {
                        throw Util.unexpectedNull("radius", "radius", reader)
                    }
                }
                -1 -> {
                    // An unknown name is still unread at this point, so both the name and its
                    // value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key that never appeared leaves its local null, and missingProperty then reports it.
        // Any single absent field rejects the whole object.
        return GeographicCenterSelection(
            centerLongitude = centerLongitude ?: throw Util.missingProperty(
                    "centerLongitude",
                    "centerLongitude",
                    reader
                ),
            centerLatitude = centerLatitude ?: throw Util.missingProperty(
                    "centerLatitude",
                    "centerLatitude",
                    reader
                ),
            radius = radius ?: throw Util.missingProperty("radius", "radius", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeographicCenterSelection?) {
        // Null is refused here. Nullable values need the nullSafe wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("centerLongitude")
            doubleAdapter.toJson(this, value_.centerLongitude)
            name("centerLatitude")
            doubleAdapter.toJson(this, value_.centerLatitude)
            name("radius")
            intAdapter.toJson(this, value_.radius)
            endObject()
        }
    }
}
