/*
 * Moshi JSON adapter that converts FuelFacilities to and from a JSON object with the keys
 * paymentOptions and services. Each list is handed to a nested adapter taken from the Moshi
 * instance at construction, so element conversion follows whatever adapters that instance has for
 * PaymentOptions and FuelService.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FuelFacilitiesJsonAdapter(moshi: Moshi) : JsonAdapter<FuelFacilities>() {

    /**
     * The order of names here sets the branch numbers in fromJson: 0 is paymentOptions and 1 is
     * services.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paymentOptions", "services")

    private val nullableListOfPaymentOptionsAdapter: JsonAdapter<List<PaymentOptions>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, PaymentOptions::class.java
            ), emptySet(), "paymentOptions"
        )

    private val nullableListOfFuelServiceAdapter: JsonAdapter<List<FuelService>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FuelService::class.java), emptySet(), "services"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter").append('(').append("FuelFacilities").append(')')
    }

    override fun fromJson(reader: JsonReader): FuelFacilities {
        // A key missing from the JSON leaves its field null, and a repeated key keeps the last
        // value read.
        var paymentOptions: List<PaymentOptions>? = null
        var services: List<FuelService>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paymentOptions = nullableListOfPaymentOptionsAdapter.fromJson(reader)
                1 -> services = nullableListOfFuelServiceAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return FuelFacilities(
            paymentOptions = paymentOptions,
            services = services
        )
    }

    override fun toJson(writer: JsonWriter, value: FuelFacilities?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Both keys are written even when a list is null, so how that null is emitted is left to
        // the nested adapter and the writer.
        writer.name("paymentOptions")
        nullableListOfPaymentOptionsAdapter.toJson(writer, value.paymentOptions)

        writer.name("services")
        nullableListOfFuelServiceAdapter.toJson(writer, value.services)

        writer.endObject()
    }
}
