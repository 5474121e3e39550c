/*
 * Converts EFuelPoiComputedData to and from a JSON object through Moshi, using one delegate
 * adapter per property, each obtained from the Moshi instance when this adapter is built. fromJson
 * collects the four values into locals chosen by the options index and skips anything
 * unrecognised. It constructs the data class only once the object closes, and it requires
 * displayAddress. toJson writes the same four keys in declaration order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [EFuelPoiComputedData].
 */
internal class EFuelPoiComputedDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<EFuelPoiComputedData>() {
    /**
     * selectName returns a key's position in this list, so "operatorLogoId" maps to 2; the when
     * branches in fromJson rely on this exact order.
     */
    private val options: JsonReader.Options =
                    JsonReader.Options.of("displayAddress",
            "maxOpeningHours",
                                        "operatorLogoId",
            "openingInformation")

    /**
     * Unlike the other three delegates, this one is typed non-null, matching the required
     * displayAddress property.
     */
    private val addressAdapter: JsonAdapter<Address> =
            moshi.adapter(Address::class.java, emptySet(), "displayAddress")

    private val nullableWeekOpeningHoursAdapter: JsonAdapter<WeekOpeningHours?> =
            moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "operatorLogoId")

    private val nullableComputedOpeningInformationAdapter: JsonAdapter<ComputedOpeningInformation?> =
            moshi.adapter(ComputedOpeningInformation::class.java, emptySet(), "openingInformation")

    /**
     * Capacity 42 is 21 prefix characters plus the 20-character class name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("EFuelPoiComputedData").append(')') }

    /**
     * A missing optional key leaves its local null, and a repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): EFuelPoiComputedData {
        var displayAddress: Address? = null
        var maxOpeningHours: WeekOpeningHours? = null
        var operatorLogoId: String? = null
        var openingInformation: ComputedOpeningInformation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A displayAddress that is present but null fails here. One that is absent
                // altogether fails after the loop through missingProperty.
                0 ->
                    // displayAddress was declared non-null, so fail
                    displayAddress = addressAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("displayAddress",
                                    "displayAddress",
                                                            reader)

                1 -> maxOpeningHours = nullableWeekOpeningHoursAdapter.fromJson(reader)
                2 -> operatorLogoId = nullableStringAdapter.fromJson(reader)
                3 -> openingInformation = nullableComputedOpeningInformationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming both the name and its value keeps the reader aligned on the next
                    // key, so keys this class does not declare are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until endObject succeeds, so malformed input throws before any
        // instance is built.
        return EFuelPoiComputedData(
                displayAddress = displayAddress ?: throw
                        Util.missingProperty("displayAddress",
                              "displayAddress", reader),
                                    maxOpeningHours = maxOpeningHours,
                                    operatorLogoId = operatorLogoId,
                                    openingInformation = openingInformation)
    }

    /**
     * A null value is refused rather than written. The optional fields inside a non-null value are
     * handed to their nullable delegates as they are.
     */
    override fun toJson(writer: JsonWriter, value_: EFuelPoiComputedData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! " +
                    "Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayAddress")
        addressAdapter.toJson(writer, value_.displayAddress)
        writer.name("maxOpeningHours")
        nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
        writer.name("operatorLogoId")
        nullableStringAdapter.toJson(writer, value_.operatorLogoId)
        writer.name("openingInformation")
        nullableComputedOpeningInformationAdapter.toJson(writer, value_.openingInformation)
        writer.endObject()
    }
}
