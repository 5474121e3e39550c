/*
 * Converts Station to and from a JSON object with Moshi, handing each field's value to an adapter
 * fetched from the Moshi instance once at construction. Reading collects values into locals keyed
 * by the position of the matched name in the options table, then builds the Station. Writing emits
 * every key in a fixed order. Keys absent from the input leave their field null, and no field is
 * required.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StationJsonAdapter(moshi: Moshi) : JsonAdapter<Station>() {
    /**
     * This order is the contract with fromJson: selectName returns the position in this list, so
     * index 1 means "arrivalTime". Reordering it without changing the when branches would swap
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "arrivalTime",
            "departureTime", "coordinate", "platform", "plannedPlatform", "cancellation")

    /**
     * Shared by name, platform and plannedPlatform.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Shared by arrival and departure.
     */
    private val nullableRealTimeDataAdapter: JsonAdapter<RealTimeData?> =
            moshi.adapter(RealTimeData::class.java, emptySet(), "arrival")

    private val nullableLocationWrapperAdapter: JsonAdapter<LocationWrapper?> =
            moshi.adapter(LocationWrapper::class.java, emptySet(), "coordinate")

    private val nullableRouteCancellationAdapter: JsonAdapter<RouteCancellation?> =
            moshi.adapter(RouteCancellation::class.java, emptySet(), "cancellation")

    override fun toString(): String {
        // The capacity of 29 is the exact length of the resulting text: 21 for the prefix, 7 for
        // the class name and 1 for the closing parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Station").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Station {
        var name: String? = null
        var arrival: RealTimeData? = null
        var departure: RealTimeData? = null
        var coordinate: LocationWrapper? = null
        var platform: String? = null
        var plannedPlatform: String? = null
        var cancellation: RouteCancellation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> arrival = nullableRealTimeDataAdapter.fromJson(reader)
                2 -> departure = nullableRealTimeDataAdapter.fromJson(reader)
                3 -> coordinate = nullableLocationWrapperAdapter.fromJson(reader)
                4 -> platform = nullableStringAdapter.fromJson(reader)
                5 -> plannedPlatform = nullableStringAdapter.fromJson(reader)
                6 -> cancellation = nullableRouteCancellationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // consumes its value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Station(
                name = name,
                arrival = arrival,
                departure = departure,
                coordinate = coordinate,
                platform = platform,
                plannedPlatform = plannedPlatform,
                cancellation = cancellation
        )
    }

    /**
     * A null Station throws instead of being written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, `value_`: Station?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, `value_`.name)
        writer.name("arrivalTime")
        nullableRealTimeDataAdapter.toJson(writer, `value_`.arrival)
        writer.name("departureTime")
        nullableRealTimeDataAdapter.toJson(writer, `value_`.departure)
        writer.name("coordinate")
        nullableLocationWrapperAdapter.toJson(writer, `value_`.coordinate)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, `value_`.platform)
        writer.name("plannedPlatform")
        nullableStringAdapter.toJson(writer, `value_`.plannedPlatform)
        writer.name("cancellation")
        nullableRouteCancellationAdapter.toJson(writer, `value_`.cancellation)
        writer.endObject()
    }
}
