/*
 * Reads and writes a StationGroupList as a JSON object with one key, "stationGroups", holding a
 * list of GasStationOperator. Moshi's own list adapter handles the list, and this class only walks
 * the surrounding object. fromJson fills a local while scanning names and builds the value after
 * endObject, and toJson writes the same single pair.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.options.GasStationOperator
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StationGroupListJsonAdapter(moshi: Moshi) : JsonAdapter<StationGroupList>() {
    /**
     * selectName returns index 0 for "stationGroups" and -1 for any name not in this set.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stationGroups")

    private val nullableListOfGasStationOperatorAdapter: JsonAdapter<List<GasStationOperator>?>
            = moshi.adapter(Types.newParameterizedType(List::class.java, GasStationOperator::class.java),
            emptySet(), "stationGroups")

    override fun fromJson(reader: JsonReader): StationGroupList? {
        // Stays null when the key is absent, and if the key appears twice the later value wins.
        var stationGroups: List<GasStationOperator>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> stationGroups = nullableListOfGasStationOperatorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be skipped as well, including any nested object or array,
                    // so the reader lands on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StationGroupList(
            stationGroups = stationGroups
        )
    }

    override fun toJson(writer: JsonWriter, value_: StationGroupList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stationGroups")
        nullableListOfGasStationOperatorAdapter.toJson(writer, value_.stationGroups)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for "StationGroupList"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("StationGroupList").append(')')
    }
}
