/*
 * Reads and writes ParkingPoiComputedData as a JSON object with the keys displayAddress,
 * openingInformation, utilization and maxOpeningHours. Each value goes to a Moshi adapter that the
 * constructor looks up once. Parsing collects the four values into locals and skips unknown keys.
 * It builds the object only after the closing brace, so displayAddress is the one field that must
 * be present and non-null. Writing emits all four keys in a fixed order.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.WeekOpeningHours
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParkingPoiComputedDataJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingPoiComputedData>() {
    /**
     * The position of each name here is the index that selectName returns below, so reordering
     * this list would send values into the wrong fields. The JSON key utilization feeds the
     * parkingUtilization property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayAddress",
        "openingInformation", "utilization", "maxOpeningHours")
    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
        emptySet(), "displayAddress")
    private val nullableComputedOpeningInformationAdapter:
            JsonAdapter<ComputedOpeningInformation?> =
        moshi.adapter(ComputedOpeningInformation::class.java, emptySet(),
            "openingInformation")
    private val nullableParkingUtilizationAdapter:
            JsonAdapter<ParkingUtilization?> =
        moshi.adapter(ParkingUtilization::class.java, emptySet(),
            "parkingUtilization")
    private val nullableWeekOpeningHoursAdapter:
            JsonAdapter<WeekOpeningHours?> =
        moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")
    override fun toString(): String = "GeneratedJsonAdapter(ParkingPoiComputedData)"
    override fun fromJson(reader: JsonReader): ParkingPoiComputedData {
        reader.beginObject()
        var displayAddress: Address? = null
        var openingInformation: ComputedOpeningInformation? = null
        var parkingUtilization: ParkingUtilization? = null
        var maxOpeningHours: WeekOpeningHours? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for displayAddress fails at once. A repeated key overwrites the
                // earlier value.
                0 -> displayAddress = addressAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayAddress",
                        "displayAddress", reader)
                1 -> openingInformation =
                    nullableComputedOpeningInformationAdapter.fromJson(reader)
                2 -> parkingUtilization = nullableParkingUtilizationAdapter.fromJson(reader)
                3 -> maxOpeningHours = nullableWeekOpeningHoursAdapter.fromJson(reader)
                -1 -> {
                    // Index -1 means a key that is not in options; skipping both its name and its
                    // value lets unknown fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent displayAddress is reported here, once the object has been read, while the
        // other three properties simply stay null.
        return ParkingPoiComputedData(displayAddress = displayAddress ?:
                throw Util.missingProperty("displayAddress", "displayAddress", reader),
            openingInformation = openingInformation, parkingUtilization = parkingUtilization,
            maxOpeningHours = maxOpeningHours)
    }

    override fun toJson(writer: JsonWriter, value_: ParkingPoiComputedData?) {
        // Only non-null values can be written; callers that may hold null must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayAddress")
        addressAdapter.toJson(writer, value_.displayAddress)
        writer.name("openingInformation")
        nullableComputedOpeningInformationAdapter.toJson(writer, value_.openingInformation)
        writer.name("utilization")
        nullableParkingUtilizationAdapter.toJson(writer, value_.parkingUtilization)
        writer.name("maxOpeningHours")
        nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
        writer.endObject()
    }
}
