/*
 * Converts between JSON objects and CountryInfoGeneral values using Moshi's streaming reader and
 * writer. Each field's value goes through a nested adapter fetched from the Moshi instance when
 * this adapter is built. fromJson matches keys against a prebuilt options table, stores the values
 * in locals, and builds the object only after the closing brace has been read. transportationTypes
 * is the only required field: a JSON null or a missing key raises an error, while the other six
 * fields become null. toJson writes the same seven keys in the order of the options table.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountryInfoGeneralJsonAdapter(moshi: Moshi) : JsonAdapter<CountryInfoGeneral>() {
    /**
     * The order of keys here fixes the index that selectName returns and that the when in fromJson
     * switches on; for example "money" is index 1. The JSON key "additionalInformation" at index 6
     * fills the Kotlin property additionalInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transportationTypes", "money",
        "time", "documents", "electricity", "insurance", "additionalInformation")

    /**
     * Adapter for the one required field; fromJson checks its result for null itself instead of
     * relying on the declared type.
     */
    private val listOfTransportationModeAdapter: JsonAdapter<List<TransportationMode>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TransportationMode::class.java),
            emptySet(), "transportationTypes")

    private val nullableCountryInfoCurrencyItemAdapter:
            JsonAdapter<CountryInfoCurrencyItem?> =
        moshi.adapter(CountryInfoCurrencyItem::class.java, emptySet(), "money")

    private val nullableCountryInfoTimeItemAdapter:
            JsonAdapter<CountryInfoTimeItem?> =
        moshi.adapter(CountryInfoTimeItem::class.java, emptySet(), "time")

    private val nullableCountryInfoDocumentsItemAdapter:
            JsonAdapter<CountryInfoDocumentsItem?> =
        moshi.adapter(CountryInfoDocumentsItem::class.java, emptySet(), "documents")

    private val nullableCountryInfoElectricityItemAdapter:
            JsonAdapter<CountryInfoElectricityItem?> =
        moshi.adapter(CountryInfoElectricityItem::class.java, emptySet(), "electricity")

    private val nullableCountryInfoInsuranceItemAdapter:
            JsonAdapter<CountryInfoInsuranceItem?> =
        moshi.adapter(CountryInfoInsuranceItem::class.java, emptySet(), "insurance")

    /**
     * The last argument passes the property name additionalInfo, while the key read and written
     * for this value is additionalInformation.
     */
    private val nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
            JsonAdapter<List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(CountryInfoValueItem::class.java,
                CountryInfoStructuredTextItem::class.java)), emptySet(), "additionalInfo")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CountryInfoGeneral").append(')')
    }

    override fun fromJson(reader: JsonReader): CountryInfoGeneral {
        // Locals start as null so that a key missing from the input can be detected after the
        // loop; if a key appears twice, the later value overwrites the earlier one.
        var transportationTypes: List<TransportationMode>? = null
        var money: CountryInfoCurrencyItem? = null
        var time: CountryInfoTimeItem? = null
        var documents: CountryInfoDocumentsItem? = null
        var electricity: CountryInfoElectricityItem? = null
        var insurance: CountryInfoInsuranceItem? = null
        var additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key that is not in options, so the name and its
                    // whole value, even a nested object or array, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for transportationTypes fails here with the reader's
                    // path; this is a different error from the missing-key error raised after the
                    // loop.
                    transportationTypes = listOfTransportationModeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("transportationTypes", "transportationTypes",
                                reader)
                }
                // Optional fields accept a JSON null and stay null when their key is absent.
                1 -> money = nullableCountryInfoCurrencyItemAdapter.fromJson(reader)
                2 -> time = nullableCountryInfoTimeItemAdapter.fromJson(reader)
                3 -> documents = nullableCountryInfoDocumentsItemAdapter.fromJson(reader)
                4 -> electricity = nullableCountryInfoElectricityItemAdapter.fromJson(reader)
                5 -> insurance = nullableCountryInfoInsuranceItemAdapter.fromJson(reader)
                6 ->
                    additionalInfo =
                            nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing transportationTypes key is the only case that throws after the object has been
        // fully consumed.
        return CountryInfoGeneral(
            transportationTypes = transportationTypes ?: throw Util.missingProperty("transportationTypes", "transportationTypes", reader),
            money = money,
            time = time,
            documents = documents,
            electricity = electricity,
            insurance = insurance,
            additionalInfo = additionalInfo
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoGeneral?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including optional fields whose value is null; the writer's
        // serializeNulls setting decides whether those name-null pairs appear in the output.
        writer.beginObject()
        writer.name("transportationTypes")
        listOfTransportationModeAdapter.toJson(writer, value_.transportationTypes)
        writer.name("money")
        nullableCountryInfoCurrencyItemAdapter.toJson(writer, value_.money)
        writer.name("time")
        nullableCountryInfoTimeItemAdapter.toJson(writer, value_.time)
        writer.name("documents")
        nullableCountryInfoDocumentsItemAdapter.toJson(writer, value_.documents)
        writer.name("electricity")
        nullableCountryInfoElectricityItemAdapter.toJson(writer, value_.electricity)
        writer.name("insurance")
        nullableCountryInfoInsuranceItemAdapter.toJson(writer, value_.insurance)
        writer.name("additionalInformation")
        nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer,
            value_.additionalInfo)
        writer.endObject()
    }
}
