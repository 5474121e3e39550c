/*
 * Converts ShortTermParkingComputedData to and from JSON with Moshi. The four field adapters are
 * looked up once, when the adapter is built, and reused on every call. fromJson walks the object
 * key by key, stores each known value in a local, and builds the data class only after the closing
 * brace. displayAddress is the only key that must be present and non-null. toJson always writes
 * the same four keys in a fixed order.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.WeekOpeningHours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShortTermParkingComputedDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShortTermParkingComputedData>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the 0 to 3
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayAddress",
        "openingInformation", "maxOpeningHours", "centerPoint")

    /**
     * The last argument is only the field name Moshi puts into error messages. The empty set means
     * no qualifier annotations are applied.
     */
    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
        emptySet(), "displayAddress")

    private val nullableComputedOpeningInformationAdapter:
            JsonAdapter<ComputedOpeningInformation?> =
        moshi.adapter(ComputedOpeningInformation::class.java, emptySet(), "openingInformation")

    private val nullableWeekOpeningHoursAdapter: JsonAdapter<WeekOpeningHours?> =
        moshi.adapter(WeekOpeningHours::class.java, emptySet(), "maxOpeningHours")

    private val nullableLocationWrapperAdapter: JsonAdapter<LocationWrapper?> =
        moshi.adapter(LocationWrapper::class.java, emptySet(), "centerPoint")

    /**
     * 50 is the exact length of the result: 21 characters for the prefix, 28 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("ShortTermParkingComputedData").append(')') }

    override fun fromJson(reader: JsonReader): ShortTermParkingComputedData {
        var displayAddress: Address? = null
        var openingInformation: ComputedOpeningInformation? = null
        var maxOpeningHours: WeekOpeningHours? = null
        var centerPoint: LocationWrapper? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one. For the three
        // optional fields, a key that is absent and a key set to JSON null both end up as null.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped with their whole value, nested objects included, so
                    // new server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null displayAddress fails at once, while the rest of the object is
                // still unread.
                0 -> displayAddress = this.addressAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("displayAddress", "displayAddress", reader)
                1 -> openingInformation = this.nullableComputedOpeningInformationAdapter
                    .fromJson(reader)
                2 -> maxOpeningHours = this.nullableWeekOpeningHoursAdapter.fromJson(reader)
                3 -> centerPoint = this.nullableLocationWrapperAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The missing-key check runs after endObject, so the whole object has been consumed before
        // the error is thrown.
        return ShortTermParkingComputedData(
            displayAddress = displayAddress ?: throw
                Util.missingProperty("displayAddress", "displayAddress", reader),
            openingInformation = openingInformation,
            maxOpeningHours = maxOpeningHours,
            centerPoint = centerPoint
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShortTermParkingComputedData?) {
        // Callers that may pass null must wrap the adapter with nullSafe(). Otherwise a null value
        // ends here with a NullPointerException.
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() " +
                "to write nullable values.") }
        writer.beginObject()
        writer.name("displayAddress")
        this.addressAdapter.toJson(writer, value_.displayAddress)
        // Null optional fields still get their key written. Moshi's JsonWriter drops such a name
        // unless serializeNulls is enabled on the writer.
        writer.name("openingInformation")
        this.nullableComputedOpeningInformationAdapter.toJson(writer, value_.openingInformation)
        writer.name("maxOpeningHours")
        this.nullableWeekOpeningHoursAdapter.toJson(writer, value_.maxOpeningHours)
        writer.name("centerPoint")
        this.nullableLocationWrapperAdapter.toJson(writer, value_.centerPoint)
        writer.endObject()
    }
}
