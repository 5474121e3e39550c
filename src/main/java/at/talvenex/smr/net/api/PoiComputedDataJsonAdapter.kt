/*
 * Converts PoiComputedData to and from JSON through Moshi. The constructor asks Moshi for one
 * adapter per property, and both directions delegate each value to its property's adapter.
 * fromJson walks the object's keys, matching each against the options table by index. It keeps the
 * last value seen per key, and builds the object only after the closing brace. toJson writes the
 * same six keys in a fixed order, handing every value, null included, to its adapter.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PoiComputedDataJsonAdapter(moshi: Moshi) : JsonAdapter<PoiComputedData>() {
    /**
     * selectName returns a position in this list, so the 0 to 5 branches in fromJson depend on
     * this exact order; reordering names without renumbering those branches would assign values to
     * the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayAddress",
            "maxOpeningHours", "openingInformation", "distanceToUserCoordinates", "validSeason",
            "trafficBroadcasts")

    /**
     * The empty set means no qualifier annotations are applied, and the last argument is the
     * property name Moshi uses in error messages.
     */
    private val nullableAddressAdapter: JsonAdapter<Address?> =
            moshi.adapter(Address::class.java, emptySet(), "displayAddress")

    private val nullableWeekOpeningHoursAdapter: JsonAdapter<WeekOpeningHours?> =
            moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")

    private val nullableComputedOpeningInformationAdapter: JsonAdapter<ComputedOpeningInformation?>
            = moshi.adapter(ComputedOpeningInformation::class.java, emptySet(),
            "openingInformation")

    /**
     * javaObjectType requests the boxed Double type so a JSON null can decode to null instead of
     * failing as a primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "distanceToUserCoordinates")

    private val nullableSeasonAdapter: JsonAdapter<Season?> = moshi.adapter(Season::class.java, emptySet(), "validSeason")

    /**
     * The parameterized type makes Moshi decode each array element as a TrafficBroadcast rather
     * than as an untyped value.
     */
    private val nullableListOfTrafficBroadcastAdapter: JsonAdapter<List<TrafficBroadcast>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TrafficBroadcast::class.java), emptySet(), "trafficBroadcasts")

    /**
     * The capacity of 37 is the label's exact length: 21 characters of prefix, 15 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("PoiComputedData").append(')') }

    /**
     * Each local starts as null, so a key missing from the input leaves its property null in the
     * result.
     */
    override fun fromJson(reader: JsonReader): PoiComputedData {
        var displayAddress: Address? = null
        var maxOpeningHours: WeekOpeningHours? = null
        var openingInformation: ComputedOpeningInformation? = null
        var distanceToUserCoordinates: Double? = null
        var validSeason: Season? = null
        var trafficBroadcasts: List<TrafficBroadcast>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1; both the name and its whole value, nested objects
            // included, are skipped to keep the reader aligned. A repeated key simply overwrites
            // the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> displayAddress = nullableAddressAdapter.fromJson(reader)
                1 -> maxOpeningHours = nullableWeekOpeningHoursAdapter.fromJson(reader)
                2 -> openingInformation = nullableComputedOpeningInformationAdapter.fromJson(reader)
                3 -> distanceToUserCoordinates = nullableDoubleAdapter.fromJson(reader)
                4 -> validSeason = nullableSeasonAdapter.fromJson(reader)
                5 -> trafficBroadcasts = nullableListOfTrafficBroadcastAdapter.fromJson(reader)
            }
        }
        // The object is constructed only after its closing brace is consumed, so a truncated
        // object throws instead of returning partial data.
        reader.endObject()
        return PoiComputedData(
                displayAddress = displayAddress,
                maxOpeningHours = maxOpeningHours,
                openingInformation = openingInformation,
                distanceToUserCoordinates = distanceToUserCoordinates,
                validSeason = validSeason,
                trafficBroadcasts = trafficBroadcasts
        )
    }

    override fun toJson(writer: JsonWriter, value_: PoiComputedData?) {
        // A null top-level value is rejected; callers that need to write null must use the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayAddress")
        nullableAddressAdapter.toJson(writer, value_.displayAddress)
        writer.name("maxOpeningHours")
        nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
        writer.name("openingInformation")
        nullableComputedOpeningInformationAdapter.toJson(writer,
                value_.openingInformation)
        writer.name("distanceToUserCoordinates")
        nullableDoubleAdapter.toJson(writer, value_.distanceToUserCoordinates)
        writer.name("validSeason")
        nullableSeasonAdapter.toJson(writer, value_.validSeason)
        writer.name("trafficBroadcasts")
        nullableListOfTrafficBroadcastAdapter.toJson(writer, value_.trafficBroadcasts)
        writer.endObject()
    }
}
