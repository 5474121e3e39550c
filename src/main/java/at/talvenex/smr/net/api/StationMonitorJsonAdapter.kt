/*
 * Converts StationMonitor to and from a JSON object with "arrivals" and "departures" keys, each a
 * list of ConnectionMonitor. Both keys share one list adapter because their types match. Reading
 * collects each list into a local while the names arrive in any order, and writing always emits
 * arrivals first, then departures.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StationMonitorJsonAdapter(moshi: Moshi) : JsonAdapter<StationMonitor>() {
    /**
     * selectName returns 0 for "arrivals", 1 for "departures" and -1 for anything else, matching
     * the branches of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("arrivals", "departures")

    /**
     * The "arrivals" label only affects Moshi's lookup error message, and the same instance also
     * reads and writes departures.
     */
    private val nullableListOfConnectionMonitorAdapter: JsonAdapter<List<ConnectionMonitor>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ConnectionMonitor::class.java),
            emptySet(), "arrivals")

    override fun fromJson(reader: JsonReader): StationMonitor? {
        var arrivals: List<ConnectionMonitor>? = null
        // Either list stays null if its key is absent, so a response holding only departures
        // yields arrivals = null.
        var departures: List<ConnectionMonitor>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> arrivals = nullableListOfConnectionMonitorAdapter.fromJson(reader)
                1 -> departures = nullableListOfConnectionMonitorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StationMonitor(
            arrivals = arrivals,
            departures = departures
        )
    }

    override fun toJson(writer: JsonWriter, value_: StationMonitor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("arrivals")
        nullableListOfConnectionMonitorAdapter.toJson(writer, value_.arrivals)
        writer.name("departures")
        nullableListOfConnectionMonitorAdapter.toJson(writer, value_.departures)
        writer.endObject()
    }

    /**
     * 36 = 21 for the prefix, 14 for "StationMonitor" and 1 for ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StationMonitor").append(')')
    }
}
