/*
 * Converts LocationWrapper to and from JSON with Moshi, mapping the keys "latitude" and
 * "longitude" to lat and lon and also handling the optional accuracy, direction and velocity
 * floats. fromJson scans the object by name index into local variables, builds the wrapper from
 * the two required coordinates, and then applies whichever extras appeared. toJson writes all five
 * keys in a fixed order, writing JSON null for any extra that is unset.
 */
package at.talvenex.smr.data.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<LocationWrapper>() {

    /**
     * selectName returns an index into this list, and the branches in fromJson match on those
     * indices, so reordering these names would route values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "latitude",
        "longitude",
        "accuracy",
        "direction",
        "velocity"
    )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet<Annotation>(), "lat")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet<Annotation>(), "accuracy")

    override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(").append("LocationWrapper").append(')') }

    @Suppress("unused")
    override fun fromJson(reader: JsonReader): LocationWrapper {
        var lat: Double? = null
        var lon: Double? = null
        var accuracy: Float? = null
        var direction: Float? = null
        var velocity: Float? = null
        // The *Set flags record whether a key appeared at all, so an absent key leaves the
        // property untouched while an explicit JSON null is still assigned.
        var accuracySet = false
        var directionSet = false
        var velocitySet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required coordinate fails at once with unexpectedNull
                    // instead of being treated as absent.
                    lat =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lat",
                            "latitude",
                            reader
                        )
                }
                1 -> {
                    lon =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lon",
                            "longitude",
                            reader
                        )
                }
                2 -> {
                    accuracy = nullableFloatAdapter.fromJson(reader)
                    accuracySet = true
                }
                3 -> {
                    direction = nullableFloatAdapter.fromJson(reader)
                    directionSet = true
                }
                4 -> {
                    velocity = nullableFloatAdapter.fromJson(reader)
                    velocitySet = true
                }
            }
        }
        reader.endObject()
        return LocationWrapper(
            lat = lat ?: throw Util.missingProperty("lat", "latitude", reader),
            lon = lon ?: throw Util.missingProperty("lon", "longitude", reader)
        ).apply {
            if (accuracySet) {
                this.accuracy = accuracy
            }
            if (directionSet) {
                this.direction = direction
            }
            if (velocitySet) {
                this.velocity = velocity
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocationWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.lon)
        writer.name("accuracy")
        nullableFloatAdapter.toJson(writer, value_.accuracy)
        writer.name("direction")
        nullableFloatAdapter.toJson(writer, value_.direction)
        writer.name("velocity")
        nullableFloatAdapter.toJson(writer, value_.velocity)
        writer.endObject()
    }
}
