/*
 * Converts between a JSON object with the keys "vehicle" and "type" and a RoadRestriction, handing
 * each value to a Moshi adapter obtained once in the constructor. fromJson matches each key by its
 * index in the options list, skips unknown keys and leaves a missing key as null. toJson writes a
 * non-null value through the same two adapters.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

@Suppress("unused")
class RoadRestrictionJsonAdapter(moshi: Moshi) : JsonAdapter<RoadRestriction>() {

    /**
     * The position of each name matters: selectName returns 0 for "vehicle" and 1 for "type", and
     * the branches in fromJson depend on that.
     */
    private val options = JsonReader.Options.of("vehicle", "type")

    private val nullableVehicleAdapter = moshi.adapter<Vehicle>(Vehicle::class.java, emptySet(), "vehicle")

    private val nullableRoadRestrictionTypeAdapter = moshi.adapter<RoadRestrictionType>(RoadRestrictionType::class.java, emptySet(), "type")

    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(").append("RoadRestriction").append(')') }
    }

    @Suppress("unchecked_cast")
    override fun fromJson(reader: JsonReader): RoadRestriction {
        var vehicle: Vehicle? = null
        var type: RoadRestrictionType? = null

        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // simply reassigns its variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key gives -1, and both its name and its value must be consumed so
                    // the reader is on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> vehicle = nullableVehicleAdapter.fromJson(reader)
                1 -> type = nullableRoadRestrictionTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys absent from the input stay null, so {"type":"ALLOWED"} yields vehicle = null and
        // type = ALLOWED.
        return RoadRestriction(
                vehicle = vehicle,
                type = type)
    }

    override fun toJson(writer: JsonWriter, value_: RoadRestriction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the fixed order vehicle, then type, each through its own adapter.
        writer.beginObject()
        writer.name("vehicle")
        nullableVehicleAdapter.toJson(writer, value_.vehicle)
        writer.name("type")
        nullableRoadRestrictionTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
