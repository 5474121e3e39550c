/*
 * Reads and writes a RouteHistoryItem as a JSON object whose only known key is "waypoints". The
 * list itself is handled by a Moshi adapter for List<SavedLocationData> obtained once at
 * construction. Reading skips unknown keys and fails on a null or missing "waypoints". Writing
 * rejects a null item.
 */
package at.talvenex.smr.data.route

import at.talvenex.smr.ui.bottomsheet.content.items.SavedLocationData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RouteHistoryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RouteHistoryItem>() {
    /**
     * selectName returns 0 for "waypoints" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("waypoints")

    /**
     * Looked up once here, so every read and write reuses the same list adapter instead of asking
     * Moshi each time.
     */
    private val listOfSavedLocationDataAdapter: JsonAdapter<List<SavedLocationData>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            SavedLocationData::class.java,
        ),
        emptySet(),
        "waypoints",
    )

    /**
     * The capacity 38 is the exact length of "GeneratedJsonAdapter(RouteHistoryItem)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RouteHistoryItem").append(')')
    }

    /**
     * Loops over the object's keys and keeps the last "waypoints" value if the key repeats. For
     * example, {"x":1,"waypoints":[]} skips "x" and yields an item with an empty list,
     * {"waypoints":null} throws at once, and {} throws after the loop.
     */
    override fun fromJson(reader: JsonReader): RouteHistoryItem {
        var waypoints: List<SavedLocationData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    waypoints = listOfSavedLocationDataAdapter.fromJson(reader)
                    if (waypoints == null) {
                        throw Util.unexpectedNull(
                            "waypoints",
                            "waypoints",
                            reader,
                        )
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must come after the loop so the reader leaves the closing brace consumed before the
        // missing-property check runs.
        reader.endObject()
        return RouteHistoryItem(
            waypoints = waypoints ?: throw Util.missingProperty(
                "waypoints",
                "waypoints",
                reader,
            ),
        )
    }

    /**
     * Writes exactly one key. A null item throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RouteHistoryItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("waypoints")
        listOfSavedLocationDataAdapter.toJson(writer, value_.waypoints)
        writer.endObject()
    }
}
