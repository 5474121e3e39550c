/*
 * Converts RouteMetrics to and from JSON objects through Moshi. Reading walks the object's keys
 * once and matches each against a fixed key table by index. It holds the four required Long values
 * and the optional CO2 Double in local nullables, and builds RouteMetrics only after the object
 * closes, so any absent required key raises an error naming it. Writing always emits all five keys
 * in one fixed order, and both directions share the two delegate adapters taken from Moshi at
 * construction.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

class RouteMetricsJsonAdapter(moshi: Moshi) : JsonAdapter<RouteMetrics>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the branch
     * numbers 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("journeyDistance", "drivingDistance", "journeyDuration", "drivingDuration", "CO2emissions")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "journeyDistance")
    /**
     * Uses the boxed Double type, so null passes through in both directions.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "co2emissions")

    override fun toString(): String = "GeneratedJsonAdapter(RouteMetrics)"

    override fun fromJson(reader: JsonReader): RouteMetrics {
        reader.beginObject()
        var journeyDistance: Long? = null
        var drivingDistance: Long? = null
        var journeyDuration: Long? = null
        var drivingDuration: Long? = null
        var co2emissions: Double? = null
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A result of -1 means the key is not in the table, and skipping both name and
                    // value keeps the reader aligned. For example, in
                    // {"foo":1,"journeyDistance":5}, foo is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required Long throws at once, instead of being
                // treated as an absent key.
                0 -> journeyDistance = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("journeyDistance", "journeyDistance", reader)
                1 -> drivingDistance = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("drivingDistance", "drivingDistance", reader)
                2 -> journeyDuration = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("journeyDuration", "journeyDuration", reader)
                3 -> drivingDuration = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("drivingDuration", "drivingDuration", reader)
                // Either null or an absent key leaves co2emissions null, and neither is an error.
                4 -> co2emissions = nullableDoubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An object with only journeyDistance fails here with missingProperty for drivingDistance.
        return RouteMetrics(
            journeyDistance = journeyDistance ?: throw Util.missingProperty("journeyDistance", "journeyDistance", reader),
            drivingDistance = drivingDistance ?: throw Util.missingProperty("drivingDistance", "drivingDistance", reader),
            journeyDuration = journeyDuration ?: throw Util.missingProperty("journeyDuration", "journeyDuration", reader),
            drivingDuration = drivingDuration ?: throw Util.missingProperty("drivingDuration", "drivingDuration", reader),
            co2emissions = co2emissions)
    }

    override fun toJson(writer: JsonWriter, value_: RouteMetrics?) {
        // Null is rejected here, so callers needing null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("journeyDistance")
        longAdapter.toJson(writer, value_.journeyDistance)
        writer.name("drivingDistance")
        longAdapter.toJson(writer, value_.drivingDistance)
        writer.name("journeyDuration")
        longAdapter.toJson(writer, value_.journeyDuration)
        writer.name("drivingDuration")
        longAdapter.toJson(writer, value_.drivingDuration)
        // This spelling matches the read table, so written output reads back unchanged.
        writer.name("CO2emissions")
        nullableDoubleAdapter.toJson(writer, value_.co2emissions)
        writer.endObject()
    }
}
