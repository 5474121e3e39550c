/*
 * Converts TALVENEXPoiComputedData to and from JSON by passing each property to a Moshi adapter
 * that is fetched once, when the adapter is constructed. Reading matches names against a prebuilt
 * options table, collects the values in local variables and builds the data class only after the
 * object ends. Writing emits all four names in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class TALVENEXPoiComputedDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TALVENEXPoiComputedData>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * when branches in fromJson; for example, "displayName" gives 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayAddress",
        "displayName", "openingInformation", "maxOpeningHours")

    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
        emptySet(), "displayAddress")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "displayName")

    /**
     * This adapter is nullable, so a JSON null for this property becomes a null value instead of
     * an error.
     */
    private val nullableComputedOpeningInformationAdapter:
            JsonAdapter<ComputedOpeningInformation?> =
        moshi.adapter(ComputedOpeningInformation::class.java, emptySet(), "openingInformation")

    private val nullableWeekOpeningHoursAdapter: JsonAdapter<WeekOpeningHours?> =
        moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("TALVENEXPoiComputedData").append(')')
    }

    override fun fromJson(reader: JsonReader): TALVENEXPoiComputedData {
        var displayAddress: Address? = null
        var displayName: String? = null
        var openingInformation: ComputedOpeningInformation? = null
        var maxOpeningHours: WeekOpeningHours? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required property fails here at once, while an
                // absent key fails only later, as a missing property.
                0 -> displayAddress = addressAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("displayAddress", "displayAddress", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "displayName", "displayName", reader)
                2 -> openingInformation = nullableComputedOpeningInformationAdapter.fromJson(reader)
                3 -> maxOpeningHours = nullableWeekOpeningHoursAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue discards its whole value,
                    // nested or not, so unknown fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins, and absent optional keys stay null.
        return TALVENEXPoiComputedData(
            displayAddress = displayAddress ?: throw Util.missingProperty("displayAddress",
                "displayAddress", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
                reader)
            ,
            openingInformation = openingInformation,
            maxOpeningHours = maxOpeningHours
        )
    }

    override fun toJson(writer: JsonWriter, value_: TALVENEXPoiComputedData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are always written in this order, whatever order fromJson met them in.
        writer.name("displayAddress")
        addressAdapter.toJson(writer, value_.displayAddress)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("openingInformation")
        nullableComputedOpeningInformationAdapter.toJson(writer, value_.openingInformation)
        writer.name("maxOpeningHours")
        nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
        writer.endObject()
    }
}
