/*
 * Converts CountryInfoCharge to and from a JSON object with seven keys, using one nested adapter
 * per property type fetched from the Moshi instance at construction. fromJson gathers each value
 * into a local variable while scanning the keys in any order, then builds the object after the
 * closing brace is consumed. transportationTypes is the only required key: an explicit JSON null
 * or a missing key both throw, while every other key may be null or absent. toJson writes all
 * seven keys in their declared order.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountryInfoChargeJsonAdapter(
    moshi: Moshi,
) :
    JsonAdapter<CountryInfoCharge>() {

    /**
     * A name's position in this list is the index that selectName returns, from 0 for
     * "transportationTypes" to 6 for "prices". Reordering the list without renumbering the when
     * branches in fromJson would send values to the wrong adapter.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "transportationTypes",
            "type",
            "title",
            "amount",
            "additionalInformation",
            "saleLocations",
            "prices",
        )

    /**
     * This adapter is typed non-null, unlike the others, because fromJson rejects a null or
     * missing list for this key.
     */
    private val listOfTransportationModeAdapter: JsonAdapter<List<TransportationMode>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TransportationMode::class.java,
            ),
            emptySet(),
            "transportationTypes"
        )

    private val nullableChargeTypeAdapter: JsonAdapter<ChargeType?> =
        moshi.adapter(
            ChargeType::class.java,
            emptySet(),
            "type"
        )

    /**
     * This adapter is shared by "title" and "saleLocations", which both hold a
     * CountryInfoValueItem of String.
     */
    private val nullableCountryInfoValueItemOfStringAdapter: JsonAdapter<CountryInfoValueItem<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                String::class.java
            ),
            emptySet(),
            "title"
        )

    private val nullableCountryInfoValueItemOfDoubleAdapter: JsonAdapter<CountryInfoValueItem<Double>?> =
        moshi.adapter(
            Types.newParameterizedType(
                CountryInfoValueItem::class.java,
                Double::class.javaObjectType,
            ),
            emptySet(),
            "amount"
        )

    /**
     * The trailing name only labels lookup errors and is the Kotlin property additionalInfo. The
     * JSON key "additionalInformation" is mapped by options and by toJson.
     */
    private val nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter: JsonAdapter<List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(
                    CountryInfoValueItem::class.java,
                    CountryInfoStructuredTextItem::class.java,
                ),
            ),
            emptySet(),
            "additionalInfo"
        )

    private val nullableListOfCountryInfoPriceAdapter: JsonAdapter<List<CountryInfoPrice>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CountryInfoPrice::class.java,
            ),
            emptySet(),
            "prices"
        )

    override fun toString(): String {
        // 39 = 21 for "GeneratedJsonAdapter(" + 17 for "CountryInfoCharge" + 1 for ')', so the
        // builder never has to grow.
        return StringBuilder(39).append("GeneratedJsonAdapter(")
            .append("CountryInfoCharge").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): CountryInfoCharge {
        reader.beginObject()
        // This local is nullable although the property is not, so that an absent key can still be
        // detected after the loop.
        var transportationTypes: List<TransportationMode>? = null
        var type: ChargeType? = null
        var title: CountryInfoValueItem<String>? = null
        var amount: CountryInfoValueItem<Double>? = null
        var additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>? = null
        var saleLocations: CountryInfoValueItem<String>? = null
        var prices: List<CountryInfoPrice>? = null
        while (reader.hasNext()) {
            // -1 means the key is not in options. Both the name and the value are skipped so the
            // reader moves on to the next key. A repeated key replaces the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here at once, so {"transportationTypes": null} fails
                    // before any later key is read.
                    transportationTypes =
                        listOfTransportationModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "transportationTypes",
                            "transportationTypes",
                            reader
                        )
                }
                1 -> {
                    type = nullableChargeTypeAdapter.fromJson(reader)
                }
                2 -> {
                    title = nullableCountryInfoValueItemOfStringAdapter.fromJson(reader)
                }
                3 -> {
                    amount = nullableCountryInfoValueItemOfDoubleAdapter.fromJson(reader)
                }
                4 -> {
                    additionalInfo =
                        nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(
                            reader
                        )
                }
                5 -> {
                    saleLocations = nullableCountryInfoValueItemOfStringAdapter.fromJson(reader)
                }
                6 -> {
                    prices = nullableListOfCountryInfoPriceAdapter.fromJson(reader)
                }
            }
        }
        // Because the closing brace is consumed first, the missing-property check below runs only
        // after every key has been seen, so key order in the input does not matter.
        reader.endObject()
        return CountryInfoCharge(
            transportationTypes = transportationTypes
                ?: throw Util.missingProperty(
                    "transportationTypes",
                    "transportationTypes",
                    reader
                ),
            type = type,
            title = title,
            amount = amount,
            additionalInfo = additionalInfo,
            saleLocations = saleLocations,
            prices = prices,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoCharge?) {
        if (value_ == null) {
            // Wrapping this adapter in nullSafe() writes a null value as JSON null instead of
            // reaching this throw.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in this fixed order whatever order they were read in, and null
        // properties are handed to their nested adapters unchanged.
        writer.name("transportationTypes")
        listOfTransportationModeAdapter.toJson(writer, value_.transportationTypes)
        writer.name("type")
        nullableChargeTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        nullableCountryInfoValueItemOfStringAdapter.toJson(writer, value_.title)
        writer.name("amount")
        nullableCountryInfoValueItemOfDoubleAdapter.toJson(writer, value_.amount)
        writer.name("additionalInformation")
        nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(
            writer,
            value_.additionalInfo
        )
        writer.name("saleLocations")
        nullableCountryInfoValueItemOfStringAdapter.toJson(writer, value_.saleLocations)
        writer.name("prices")
        nullableListOfCountryInfoPriceAdapter.toJson(writer, value_.prices)
        writer.endObject()
    }
}
