/*
 * Converts EFuelFacilities to and from JSON objects for Moshi. It holds the two JSON key names and
 * a nullable list adapter for each property, both obtained from the Moshi instance at
 * construction. fromJson matches each key against the options and passes the value to the matching
 * list adapter. toJson writes both keys through the same adapters.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EFuelFacilitiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EFuelFacilities>() {

    /**
     * The order here sets the indexes that selectName returns: 0 for paymentOptions and 1 for
     * authenticationOptions.
     */
    private val options = JsonReader.Options.of("paymentOptions", "authenticationOptions")

    private val nullableListOfPaymentOptionsAdapter =
        moshi.adapter<List<PaymentOptions>?>(
            Types.newParameterizedType(
                List::class.java,
                PaymentOptions::class.java
            ), emptySet(), "paymentOptions"
        )

    private val nullableListOfAuthenticationOptionAdapter =
        moshi.adapter<List<AuthenticationOption>?>(
            Types.newParameterizedType(
                List::class.java,
                AuthenticationOption::class.java
            ), emptySet(), "authenticationOptions"
        )

    override fun toString(): String = "GeneratedJsonAdapter(EFuelFacilities)"

    override fun fromJson(reader: JsonReader): EFuelFacilities {
        reader.beginObject()
        var paymentOptions: List<PaymentOptions>? = null
        var authenticationOptions: List<AuthenticationOption>? = null

        // Neither key is required, so an empty object gives both lists null, and a repeated key
        // keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paymentOptions = nullableListOfPaymentOptionsAdapter.fromJson(reader)
                1 -> authenticationOptions = nullableListOfAuthenticationOptionAdapter.fromJson(
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EFuelFacilities(
            paymentOptions, authenticationOptions
        )
    }

    /**
     * A null value is rejected rather than written. Null lists inside a value are passed to the
     * list adapters, and when serializeNulls is off Moshi drops their names from the output.
     */
    override fun toJson(writer: JsonWriter, value_: EFuelFacilities?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("paymentOptions")
        nullableListOfPaymentOptionsAdapter.toJson(writer, value_.paymentOptions)
        writer.name("authenticationOptions")
        nullableListOfAuthenticationOptionAdapter.toJson(
            writer,
            value_.authenticationOptions
        )
        writer.endObject()
    }
}
