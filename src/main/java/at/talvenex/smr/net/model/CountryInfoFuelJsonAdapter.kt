/*
 * Converts CountryInfoFuel to and from JSON by handing each property to a nested adapter, which it
 * gets from the Moshi instance at construction. Reading walks the object once and matches each key
 * by its index in a fixed option list. Each decoded value goes into a local variable, and the
 * object is built only after the closing brace, so the required transportationTypes can be checked
 * there. Writing emits the five keys in a fixed order. The three price fields share one adapter
 * because they have the same type.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountryInfoFuelJsonAdapter(moshi: Moshi) : JsonAdapter<CountryInfoFuel>() {
    /**
     * The order of these names sets the indices that selectName returns in fromJson, so reordering
     * them means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transportationTypes", "additionalInformation", "averageDieselPrice", "averageSuperPrice", "averageSuperPlusPrice")

    /**
     * The last argument is the property name that Moshi reports in error messages for this
     * adapter.
     */
    private val listOfTransportationModeAdapter: JsonAdapter<List<TransportationMode>> = moshi.adapter(Types.newParameterizedType(List::class.java, TransportationMode::class.java), emptySet(), "transportationTypes")

    /**
     * This adapter is keyed to the Kotlin property name additionalInfo, while the JSON key is
     * additionalInformation.
     */
    private val nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter: JsonAdapter<List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(CountryInfoValueItem::class.java, CountryInfoStructuredTextItem::class.java)), emptySet(), "additionalInfo")

    /**
     * The boxed Double class is used so that the type matches CountryInfoValueItem<Double>. This
     * one instance serves averageDieselPrice, averageSuperPrice and averageSuperPlusPrice.
     */
    private val nullableCountryInfoValueItemOfDoubleAdapter: JsonAdapter<CountryInfoValueItem<Double>?> = moshi.adapter(
            Types.newParameterizedType(CountryInfoValueItem::class.java, Double::class.javaObjectType), emptySet(), "averageDieselPrice")

    /**
     * A capacity of 37 equals the length of "GeneratedJsonAdapter(CountryInfoFuel)": 21 + 15 + 1
     * characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append(
                "CountryInfoFuel").append(')') }

    override fun fromJson(reader: JsonReader): CountryInfoFuel {
        // Every local starts as null, so after the loop a key that never appeared can be detected.
        // If a key repeats, its later value overwrites the earlier one.
        var listOfTransportationModeTransportationTypes: List<TransportationMode>? = null
        var listOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdditionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>? = null
        var countryInfoValueItemOfDoubleAverageDieselPrice: CountryInfoValueItem<Double>? = null
        var countryInfoValueItemOfDoubleAverageSuperPrice: CountryInfoValueItem<Double>? = null
        var countryInfoValueItemOfDoubleAverageSuperPlusPrice: CountryInfoValueItem<Double>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index into options, or -1 for a name that is not in
            // the list.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for this required key throws at once, without waiting
                    // for the end of the object.
                    listOfTransportationModeTransportationTypes = listOfTransportationModeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("transportationTypes", "transportationTypes", reader)
                }

                // For the optional fields, a JSON null and an absent key both leave the property
                // null.
                1 -> listOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdditionalInfo = nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)

                2 -> countryInfoValueItemOfDoubleAverageDieselPrice = nullableCountryInfoValueItemOfDoubleAdapter.fromJson(reader)

                3 -> countryInfoValueItemOfDoubleAverageSuperPrice = nullableCountryInfoValueItemOfDoubleAdapter.fromJson(reader)

                4 -> countryInfoValueItemOfDoubleAverageSuperPlusPrice = nullableCountryInfoValueItemOfDoubleAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value must be consumed, or the next hasNext
                    // and selectName calls would read out of step.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before building the object, so the reader is positioned
        // after this object even when construction then fails.
        reader.endObject()
        // If transportationTypes never appeared, this throws a missing-property error. For
        // example, input containing only averageDieselPrice fails here.
        return CountryInfoFuel(
                transportationTypes = listOfTransportationModeTransportationTypes
                        ?: throw Util.missingProperty("transportationTypes", "transportationTypes", reader),
                additionalInfo = listOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdditionalInfo,
                averageDieselPrice = countryInfoValueItemOfDoubleAverageDieselPrice,
                averageSuperPrice = countryInfoValueItemOfDoubleAverageSuperPrice,
                averageSuperPlusPrice = countryInfoValueItemOfDoubleAverageSuperPlusPrice
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoFuel?) {
        // This adapter rejects a null root value; callers that need to write null must wrap it
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transportationTypes")
        listOfTransportationModeAdapter.toJson(writer, value_.transportationTypes)
        writer.name("additionalInformation")
        // A null optional value is still handed to its nested adapter after its name is written.
        // Whether the key then appears with null or is dropped depends on the writer's
        // serializeNulls setting.
        nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer, value_.additionalInfo)
        writer.name("averageDieselPrice")
        nullableCountryInfoValueItemOfDoubleAdapter.toJson(writer, value_.averageDieselPrice)
        writer.name("averageSuperPrice")
        nullableCountryInfoValueItemOfDoubleAdapter.toJson(writer, value_.averageSuperPrice)
        writer.name("averageSuperPlusPrice")
        nullableCountryInfoValueItemOfDoubleAdapter.toJson(writer, value_.averageSuperPlusPrice)
        writer.endObject()
    }
}
