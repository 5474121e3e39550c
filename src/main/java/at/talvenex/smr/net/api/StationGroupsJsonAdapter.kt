/*
 * Converts StationGroups to and from a JSON object whose one key, "stationGroups", holds a nested
 * StationGroupList, so the data reads {"stationGroups":{"stationGroups":[...]}}. The inner object
 * goes to the adapter Moshi returns for StationGroupList, while this class handles the outer
 * braces and unknown keys.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StationGroupsJsonAdapter(moshi: Moshi) : JsonAdapter<StationGroups>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stationGroups")

    /**
     * The "stationGroups" argument only labels Moshi's error if no adapter for StationGroupList
     * can be found.
     */
    private val nullableStationGroupListAdapter: JsonAdapter<StationGroupList?> =
            moshi.adapter(StationGroupList::class.java, emptySet(), "stationGroups")

    override fun fromJson(reader: JsonReader): StationGroups? {
        // Stays null when the outer key is missing.
        var stationGroups: StationGroupList? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> stationGroups = nullableStationGroupListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StationGroups(
            stationGroups = stationGroups
        )
    }

    override fun toJson(writer: JsonWriter, value_: StationGroups?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stationGroups")
        nullableStationGroupListAdapter.toJson(writer, value_.stationGroups)
        writer.endObject()
    }

    /**
     * 35 = 21 for the prefix, 13 for "StationGroups" and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StationGroups").append(')')
    }
}
