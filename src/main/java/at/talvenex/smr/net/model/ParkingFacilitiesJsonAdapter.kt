/*
 * Converts a ParkingFacilities value to and from a JSON object with five keys, handing each value
 * to a Moshi adapter for its type. fromJson walks the object once and matches each key against the
 * options table by index. It keeps the last value seen for a key and skips unknown keys. Values
 * for keys that never appeared stay null when they are passed to the constructor. toJson writes
 * the same five keys in the same order, so its output reads back through fromJson; the names
 * "parking", "communication", "comfort" and "safety" differ from the properties they fill.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.PaymentOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ParkingFacilitiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingFacilities>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches in fromJson; reordering one without the other fills the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "paymentOptions", "parking", "communication", "comfort", "safety")

    /**
     * Each delegate adapter is looked up once, when this adapter is built, and reused on every
     * call; list types are spelled out with Types.newParameterizedType so Moshi can pick the
     * adapter for the element type.
     */
    private val paymentOptionsAdapter: JsonAdapter<List<PaymentOptions>> =
        moshi.adapter<List<PaymentOptions>>(Types.newParameterizedType(List::class.java, PaymentOptions::class.java),
        emptySet(), "paymentOptions")

    private val parkingExtraFacilityAdapter: JsonAdapter<List<ParkingExtraFacility>> =
        moshi.adapter<List<ParkingExtraFacility>>(Types.newParameterizedType(List::class.java,
        ParkingExtraFacility::class.java), emptySet(), "parkingExtraFacility")

    private val parkingCommunicationAdapter: JsonAdapter<ParkingCommunication> =
        moshi.adapter<ParkingCommunication>(ParkingCommunication::class.java, emptySet(),
        "parkingCommunication")

    private val parkingComfortAdapter: JsonAdapter<ParkingComfort> =
        moshi.adapter<ParkingComfort>(ParkingComfort::class.java, emptySet(), "parkingComfort")

    private val parkingSafetyAdapter: JsonAdapter<ParkingSafety> =
        moshi.adapter<ParkingSafety>(ParkingSafety::class.java, emptySet(), "parkingSafety")

    /**
     * The capacity of 39 matches the label length: 21 characters for "GeneratedJsonAdapter(", 17
     * for "ParkingFacilities" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ParkingFacilities").append(')') }

    override fun fromJson(reader: JsonReader): ParkingFacilities {
        var paymentOptions: List<PaymentOptions>? = null
        var parkingExtraFacility: List<ParkingExtraFacility>? = null
        var parkingCommunication: ParkingCommunication? = null
        var parkingComfort: ParkingComfort? = null
        var parkingSafety: ParkingSafety? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"parking":[…],"extra":1} the first key selects 1 and fills
            // parkingExtraFacility, while "extra" selects -1 and is skipped, leaving the other
            // four properties null.
            when (reader.selectName(this.options)) {
                0 -> paymentOptions = this.paymentOptionsAdapter.fromJson(reader)
                1 -> parkingExtraFacility = this.parkingExtraFacilityAdapter.fromJson(reader)
                2 -> parkingCommunication = this.parkingCommunicationAdapter.fromJson(reader)
                3 -> parkingComfort = this.parkingComfortAdapter.fromJson(reader)
                4 -> parkingSafety = this.parkingSafetyAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name has to be consumed together with its value so that the next
                    // hasNext and selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParkingFacilities(
            paymentOptions = paymentOptions,
            parkingExtraFacility = parkingExtraFacility,
            parkingCommunication = parkingCommunication,
            parkingComfort = parkingComfort,
            parkingSafety = parkingSafety,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParkingFacilities?) {
        if (value_ == null) {
            // A null value is refused here instead of being written as JSON null; callers that
            // need JSON null must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentOptions")
        this.paymentOptionsAdapter.toJson(writer, value_.paymentOptions)
        writer.name("parking")
        this.parkingExtraFacilityAdapter.toJson(writer, value_.parkingExtraFacility)
        writer.name("communication")
        this.parkingCommunicationAdapter.toJson(writer, value_.parkingCommunication)
        writer.name("comfort")
        this.parkingComfortAdapter.toJson(writer, value_.parkingComfort)
        writer.name("safety")
        this.parkingSafetyAdapter.toJson(writer, value_.parkingSafety)
        writer.endObject()
    }
}
