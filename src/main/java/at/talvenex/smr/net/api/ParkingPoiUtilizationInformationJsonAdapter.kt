/*
 * Reads and writes ParkingPoiUtilizationInformation as a JSON object with one key, "state",
 * delegating the value to Moshi's adapter for ParkingPoiUtilizationState. fromJson skips unknown
 * keys and fails if "state" is null or absent, so a decoded object always carries a state; toJson
 * rejects a null value.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParkingPoiUtilizationInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingPoiUtilizationInformation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("state")

    private val parkingPoiUtilizationStateAdapter: JsonAdapter<ParkingPoiUtilizationState> =
        moshi.adapter(ParkingPoiUtilizationState::class.java, emptySet(), "state")

    override fun toString(): String = "GeneratedJsonAdapter(ParkingPoiUtilizationInformation)"

    override fun fromJson(reader: JsonReader): ParkingPoiUtilizationInformation {
        reader.beginObject()
        var stateField: ParkingPoiUtilizationState? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "state" throws here at once; if the key repeats, the last
                    // value wins.
                    stateField = parkingPoiUtilizationStateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Reached when the object had no "state" key, e.g. {} or {"other":1}, which becomes a
        // missing-property error rather than a null field.
        if (stateField == null) throw Util.missingProperty("state", "state", reader)
        return ParkingPoiUtilizationInformation(state = stateField)
    }

    override fun toJson(writer: JsonWriter, value: ParkingPoiUtilizationInformation?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("state"); parkingPoiUtilizationStateAdapter.toJson(writer, value.state)
        writer.endObject()
    }
}
