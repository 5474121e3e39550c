/*
 * Converts the top-level country record between JSON and CountryInfo, passing each field to a
 * nested adapter fetched from Moshi when this adapter is built. fromJson walks the object's keys
 * once, stores matched values in nullable locals and skips unknown keys, then builds CountryInfo
 * after endObject. countryCode, general, traffic, fuel and the additionalInformation list are
 * required: an explicit JSON null fails inside the loop with unexpectedNull, and a missing key
 * fails afterwards with missingProperty. charges is the only optional field. Each list element,
 * such as a CountryInfoGeneral, is parsed by whatever adapter Moshi returns for that element type.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CountryInfo>() {
    /**
     * Option indices 0 to 5 match the when branches in fromJson; index 5 is the JSON key
     * additionalInformation, whose value is stored in additionalInfo.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("countryCode", "general", "traffic", "fuel", "charges",
                "additionalInformation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "countryCode")

    private val listOfCountryInfoGeneralAdapter: JsonAdapter<List<CountryInfoGeneral>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CountryInfoGeneral::class.java),
            emptySet(), "general")

    private val listOfCountryInfoTrafficAdapter: JsonAdapter<List<CountryInfoTraffic>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CountryInfoTraffic::class.java),
            emptySet(), "traffic")

    private val listOfCountryInfoFuelAdapter: JsonAdapter<List<CountryInfoFuel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CountryInfoFuel::class.java),
            emptySet(), "fuel")

    /**
     * Declared nullable so that fromJson can store a JSON null for charges without any check.
     */
    private val nullableListOfCountryInfoChargeAdapter: JsonAdapter<List<CountryInfoCharge>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CountryInfoCharge::class.java),
            emptySet(), "charges")

    private val listOfCountryInfoAdditionalInfoAdapter:
            JsonAdapter<List<CountryInfoAdditionalInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CountryInfoAdditionalInfo::class.java), emptySet(), "additionalInfo")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CountryInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): CountryInfo {
        // All locals start as null; after the loop a null means the key never appeared, except for
        // charges, where the input itself may also have supplied null.
        var countryCode: String? = null
        var general: List<CountryInfoGeneral>? = null
        var traffic: List<CountryInfoTraffic>? = null
        var fuel: List<CountryInfoFuel>? = null
        var charges: List<CountryInfoCharge>? = null
        var additionalInfo: List<CountryInfoAdditionalInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key with an explicit JSON null is rejected here, and the error names
                // both the property and the JSON key; for example, {"countryCode": null} fails on
                // this line before any other field is checked.
                0 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "countryCode", "countryCode", reader)

                1 -> general = listOfCountryInfoGeneralAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("general", "general", reader)
                2 -> traffic = listOfCountryInfoTrafficAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("traffic", "traffic", reader)
                3 -> fuel = listOfCountryInfoFuelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fuel", "fuel", reader)
                4 -> charges = nullableListOfCountryInfoChargeAdapter.fromJson(reader)
                // The error names the property additionalInfo and the JSON key
                // additionalInformation because the two differ.
                5 -> additionalInfo = listOfCountryInfoAdditionalInfoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("additionalInfo", "additionalInformation", reader)
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so when several keys are missing the
        // error names countryCode first, then general, and so on.
        return CountryInfo(
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader),
            general = general ?: throw Util.missingProperty("general", "general", reader),
            traffic = traffic ?: throw Util.missingProperty("traffic", "traffic", reader),
            fuel = fuel ?: throw Util.missingProperty("fuel", "fuel", reader),
            charges = charges,
            additionalInfo = additionalInfo ?: throw Util.missingProperty("additionalInfo", "additionalInformation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all six keys in the order of the options table; charges may be null and is
        // written through its nullable adapter.
        writer.beginObject()
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("general")
        listOfCountryInfoGeneralAdapter.toJson(writer, value_.general)
        writer.name("traffic")
        listOfCountryInfoTrafficAdapter.toJson(writer, value_.traffic)
        writer.name("fuel")
        listOfCountryInfoFuelAdapter.toJson(writer, value_.fuel)
        writer.name("charges")
        nullableListOfCountryInfoChargeAdapter.toJson(writer, value_.charges)
        writer.name("additionalInformation")
        listOfCountryInfoAdditionalInfoAdapter.toJson(writer, value_.additionalInfo)
        writer.endObject()
    }
}
