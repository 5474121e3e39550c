/*
 * Maps TrafficBroadcast to and from a JSON object with seven names, passing each value to the
 * Moshi adapter for its nested type. fromJson stores values in local variables as names arrive in
 * any order, then builds the object once endObject has been read. header, categorization and
 * location are required; description, validity, road and computed may be missing or null. toJson
 * writes all seven names in the fixed order of options.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrafficBroadcastJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficBroadcast>() {
    /**
     * The position of each name is the index that selectName returns. Reordering this list without
     * updating the when branches in fromJson sends values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header", "categorization",
        "description", "validity", "road", "location", "computed")

    /**
     * All nested adapters are looked up once, in the constructor, so Moshi must be able to supply
     * one for each of the seven types when this adapter is created.
     */
    private val trafficBroadcastHeaderAdapter: JsonAdapter<TrafficBroadcastHeader> =
        moshi.adapter(TrafficBroadcastHeader::class.java, emptySet(), "header")

    private val trafficBroadcastCategorizationAdapter:
            JsonAdapter<TrafficBroadcastCategorization> =
        moshi.adapter(TrafficBroadcastCategorization::class.java, emptySet(), "categorization")

    /**
     * The type parameter is nullable here, as it is for the validity, road and computed adapters,
     * so their results are assigned without a null check.
     */
    private val trafficBroadcastDescriptionAdapter:
            JsonAdapter<TrafficBroadcastDescription?> =
        moshi.adapter(TrafficBroadcastDescription::class.java, emptySet(), "description")

    private val trafficBroadcastValidityAdapter:
            JsonAdapter<TrafficBroadcastValidity?> =
        moshi.adapter(TrafficBroadcastValidity::class.java, emptySet(), "validity")

    private val trafficBroadcastRoadAdapter: JsonAdapter<TrafficBroadcastRoad?> =
        moshi.adapter(TrafficBroadcastRoad::class.java, emptySet(), "road")

    private val trafficBroadcastLocationsAdapter: JsonAdapter<TrafficBroadcastLocations> =
        moshi.adapter(TrafficBroadcastLocations::class.java, emptySet(), "location")

    private val trafficBroadcastComputedAdapter: JsonAdapter<TrafficBroadcastComputed?> =
        moshi.adapter(TrafficBroadcastComputed::class.java, emptySet(), "computed")

    override fun toString(): String = "GeneratedJsonAdapter(${"TrafficBroadcast"})"

    override fun fromJson(reader: JsonReader): TrafficBroadcast {
        // The local is named header_, and the error helpers below report that name next to the
        // JSON name header.
        var header_: TrafficBroadcastHeader? = null
        var categorization: TrafficBroadcastCategorization? = null
        var description: TrafficBroadcastDescription? = null
        var validity: TrafficBroadcastValidity? = null
        var road: TrafficBroadcastRoad? = null
        var location: TrafficBroadcastLocations? = null
        var computed: TrafficBroadcastComputed? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For the required fields, a JSON null throws Util.unexpectedNull at once. A
                // repeated name overwrites the earlier value, so the last occurrence wins.
                0 -> header_ = trafficBroadcastHeaderAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("header_", "header", reader)
                1 -> categorization = trafficBroadcastCategorizationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("categorization", "categorization", reader)
                // Optional fields take whatever the nested adapter returns, so a JSON null or an
                // absent name leaves them null.
                2 -> description = trafficBroadcastDescriptionAdapter.fromJson(reader)
                3 -> validity = trafficBroadcastValidityAdapter.fromJson(reader)
                4 -> road = trafficBroadcastRoadAdapter.fromJson(reader)
                5 -> location = trafficBroadcastLocationsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("location", "location", reader)
                6 -> computed = trafficBroadcastComputedAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three required fields are checked here. For an object that holds just header
        // and location, this throws Util.missingProperty for categorization.
        return TrafficBroadcast(
            header = header_ ?: throw Util.missingProperty("header_", "header", reader),
            categorization = categorization ?: throw Util.missingProperty("categorization",
                "categorization", reader),
            description = description,
            validity = validity,
            road = road,
            location = location ?: throw Util.missingProperty("location", "location", reader),
            computed = computed,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficBroadcast?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        trafficBroadcastHeaderAdapter.toJson(writer, value_.header)
        writer.name("categorization")
        trafficBroadcastCategorizationAdapter.toJson(writer, value_.categorization)
        writer.name("description")
        // Nullable fields are passed to their adapters unchanged, so how a null description,
        // validity, road or computed is written depends on those adapters and on the writer.
        trafficBroadcastDescriptionAdapter.toJson(writer, value_.description)
        writer.name("validity")
        trafficBroadcastValidityAdapter.toJson(writer, value_.validity)
        writer.name("road")
        trafficBroadcastRoadAdapter.toJson(writer, value_.road)
        writer.name("location")
        trafficBroadcastLocationsAdapter.toJson(writer, value_.location)
        writer.name("computed")
        trafficBroadcastComputedAdapter.toJson(writer, value_.computed)
        writer.endObject()
    }
}
