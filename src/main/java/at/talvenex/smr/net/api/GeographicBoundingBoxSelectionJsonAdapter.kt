/*
 * Converts bounding-box selections between JSON objects and GeographicBoundingBoxSelection, using
 * four double fields. fromJson reads the object once and stores each matched key in a nullable
 * local. It builds the result only after endObject, once all four keys have been seen. toJson
 * writes the same four keys. Both directions share one double adapter, taken from the Moshi
 * instance at construction.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeographicBoundingBoxSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<GeographicBoundingBoxSelection>() {

    /**
     * The position of each name is the index selectName returns, so it must match the when
     * branches in fromJson: 0 longitudeMin, 1 longitudeMax, 2 latitudeMin, 3 latitudeMax.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "longitudeMin",
        "longitudeMax",
        "latitudeMin",
        "latitudeMax"
    )

    /**
     * One primitive double adapter with no qualifier annotations serves all four coordinates, for
     * both reading and writing.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(),
        "longitudeMin"
    )

    override fun toString(): String = "GeneratedJsonAdapter(GeographicBoundingBoxSelection)"

    override fun fromJson(reader: JsonReader): GeographicBoundingBoxSelection {
        // Null here means "not seen yet". A key that appears twice overwrites the earlier value,
        // so the last one wins.
        var longitudeMin: Double? = null
        var longitudeMax: Double? = null
        var latitudeMin: Double? = null
        var latitudeMax: Double? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Keys may come in any order. selectName gives the option index, or -1 for a name not
            // in the table.
            when (reader.selectName(options)) {
                0 -> { // longitudeMin
                    longitudeMin = doubleAdapter.fromJson(reader)
                    if (longitudeMin == null) {
                        throw Util.unexpectedNull("longitudeMin", "longitudeMin", reader)
                    }
                }
                1 -> { // longitudeMax
                    longitudeMax = doubleAdapter.fromJson(reader)
                    if (longitudeMax == null) {
                        throw Util.unexpectedNull("longitudeMax", "longitudeMax", reader)
                    }
                }
                2 -> { // latitudeMin
                    latitudeMin = doubleAdapter.fromJson(reader)
                    if (latitudeMin == null) {
                        throw Util.unexpectedNull("latitudeMin", "latitudeMin", reader)
                    }
                }
                3 -> { // latitudeMax
                    latitudeMax = doubleAdapter.fromJson(reader)
                    if (latitudeMax == null) {
                        throw Util.unexpectedNull("latitudeMax", "latitudeMax", reader)
                    }
                }
                -1 -> {
                    // On -1 the name is still unread, so both the name and its value are skipped.
                    // For example, an extra "zoom":3 member is ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Presence is checked only after the whole object is read. For example, an object lacking
        // latitudeMax passes the loop and then throws missingProperty here.
        return GeographicBoundingBoxSelection(
            longitudeMin = longitudeMin ?: throw Util.missingProperty(
                "longitudeMin",
                "longitudeMin",
                reader
            ),
            longitudeMax = longitudeMax ?: throw Util.missingProperty(
                "longitudeMax",
                "longitudeMax",
                reader
            ),
            latitudeMin = latitudeMin ?: throw Util.missingProperty(
                "latitudeMin",
                "latitudeMin",
                reader
            ),
            latitudeMax = latitudeMax ?: throw Util.missingProperty(
                "latitudeMax",
                "latitudeMax",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeographicBoundingBoxSelection?) {
        // A null value is rejected instead of being written as JSON null. Callers that need null
        // output must use the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("longitudeMin")
            doubleAdapter.toJson(this, value_.longitudeMin)
            name("longitudeMax")
            doubleAdapter.toJson(this, value_.longitudeMax)
            name("latitudeMin")
            doubleAdapter.toJson(this, value_.latitudeMin)
            name("latitudeMax")
            doubleAdapter.toJson(this, value_.latitudeMax)
            endObject()
        }
    }
}
