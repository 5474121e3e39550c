/*
 * Converts EFuel objects to and from JSON objects with Moshi, passing every nested value to a
 * delegate adapter taken from the Moshi instance when this adapter is built. Reading walks the
 * object key by key, turns each recognised key into an index through the options table, and stores
 * the decoded value in a local. The EFuel is built only once the object closes, and only header is
 * required. Writing emits the same twelve keys in one fixed order. The options order, the when
 * branches and the names written in toJson must stay aligned, because the branch index is the only
 * link between a JSON key and its property.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class EFuelJsonAdapter(moshi: Moshi) : JsonAdapter<EFuel>() {
    /**
     * selectName returns a name's position in this list, so the key "geoData" yields 6 and lands
     * in the geoData branch; inserting a name shifts every later index. The rating property is
     * read from and written to the key "ratings".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header", "addresses", "openings",
            "ratings", "operator", "chargingPoints", "geoData", "operationMode", "greenEnergy", "freeParking",
            "stationActive", "facilities")

    /**
     * Resolved once per adapter instance; the parameterised type makes Moshi look up the adapter
     * for PoiHeader specialised to EFuelCategory rather than a raw PoiHeader.
     */
    private val poiHeaderOfEFuelCategoryAdapter: JsonAdapter<PoiHeader<EFuelCategory>> =
            moshi.adapter(Types.newParameterizedType(PoiHeader::class.java, EFuelCategory::class.java),
    emptySet(), "header")

    private val nullableListOfAddressAdapter: JsonAdapter<List<Address>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Address::class.java),
    emptySet(), "addresses")

    private val nullableListOfOpeningAdapter: JsonAdapter<List<Opening>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Opening::class.java),
            emptySet(), "openings")

    private val nullableRatingAdapter: JsonAdapter<Rating?> =
            moshi.adapter(Rating::class.java, emptySet(), "rating")

    private val nullablePoiOperatorAdapter: JsonAdapter<PoiOperator?> =
            moshi.adapter(PoiOperator::class.java, emptySet(), "operator")

    private val nullableListOfChargingPointAdapter: JsonAdapter<List<ChargingPoint>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChargingPoint::class.java),
            emptySet(), "chargingPoints")

    private val nullableGeoDataAdapter: JsonAdapter<GeoData?> =
            moshi.adapter(GeoData::class.java, emptySet(), "geoData")

    private val nullableFuelOperationModeAdapter: JsonAdapter<FuelOperationMode?> =
            moshi.adapter(FuelOperationMode::class.java, emptySet(), "operationMode")

    /**
     * A single Boolean adapter serves greenEnergy, freeParking and stationActive. javaObjectType
     * asks for the boxed Boolean, whose Moshi adapter accepts a JSON null and yields null instead
     * of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "greenEnergy")

    private val nullableEFuelFacilitiesAdapter: JsonAdapter<EFuelFacilities?> =
            moshi.adapter(EFuelFacilities::class.java, emptySet(), "facilities")

    /**
     * Capacity 27 is exactly the length of "GeneratedJsonAdapter(EFuel)": 21 characters of prefix,
     * 5 of name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("EFuel").append(')')
    }

    /**
     * Every local starts null, so a key absent from the JSON leaves its property null. If a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): EFuel {
        var header: PoiHeader<EFuelCategory>? = null
        var addresses: List<Address>? = null
        var openings: List<Opening>? = null
        var rating: Rating? = null
        var operator: PoiOperator? = null
        var chargingPoints: List<ChargingPoint>? = null
        var geoData: GeoData? = null
        var operationMode: FuelOperationMode? = null
        var greenEnergy: Boolean? = null
        var freeParking: Boolean? = null
        var stationActive: Boolean? = null
        var facilities: EFuelFacilities? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for header fails here with unexpectedNull. A header key
                // that never appears at all is caught after the loop by missingProperty instead.
                0 ->
                    // header_ was declared non-null, so fail
                    header = poiHeaderOfEFuelCategoryAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("header_", "header", reader)

                1 -> addresses = nullableListOfAddressAdapter.fromJson(reader)
                2 -> openings = nullableListOfOpeningAdapter.fromJson(reader)
                3 -> rating = nullableRatingAdapter.fromJson(reader)
                4 -> operator = nullablePoiOperatorAdapter.fromJson(reader)
                5 -> chargingPoints = nullableListOfChargingPointAdapter.fromJson(reader)
                6 -> geoData = nullableGeoDataAdapter.fromJson(reader)
                7 -> operationMode = nullableFuelOperationModeAdapter.fromJson(reader)
                8 -> greenEnergy = nullableBooleanAdapter.fromJson(reader)
                9 -> freeParking = nullableBooleanAdapter.fromJson(reader)
                10 -> stationActive = nullableBooleanAdapter.fromJson(reader)
                11 -> facilities = nullableEFuelFacilitiesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then its value leaves the reader on the next key, so
                    // properties this adapter does not know are tolerated rather than rejected.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, and the constructor runs only after it succeeds,
        // so input that fails midway never produces an EFuel.
        reader.endObject()
        return EFuel(header = header ?: throw Util.missingProperty("header_", "header",
                reader), addresses = addresses, openings = openings, rating = rating,
                operator = operator, chargingPoints = chargingPoints, geoData = geoData,
                operationMode = operationMode, greenEnergy = greenEnergy, freeParking = freeParking,
                stationActive = stationActive, facilities = facilities)
    }

    /**
     * Nested values go through the same delegates used for reading, so written output reads back
     * into an equal structure. Whether keys with null values appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: EFuel?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("header")
        poiHeaderOfEFuelCategoryAdapter.toJson(writer, value_.header)
        writer.name("addresses")
        nullableListOfAddressAdapter.toJson(writer, value_.addresses)
        writer.name("openings")
        nullableListOfOpeningAdapter.toJson(writer, value_.openings)
        // Written as "ratings" to match the key the reader accepts at index 3, so output read back
        // fills rating again.
        writer.name("ratings")
        nullableRatingAdapter.toJson(writer, value_.rating)
        writer.name("operator")
        nullablePoiOperatorAdapter.toJson(writer, value_.operator)
        writer.name("chargingPoints")
        nullableListOfChargingPointAdapter.toJson(writer, value_.chargingPoints)
        writer.name("geoData")
        nullableGeoDataAdapter.toJson(writer, value_.geoData)
        writer.name("operationMode")
        nullableFuelOperationModeAdapter.toJson(writer, value_.operationMode)
        writer.name("greenEnergy")
        nullableBooleanAdapter.toJson(writer, value_.greenEnergy)
        writer.name("freeParking")
        nullableBooleanAdapter.toJson(writer, value_.freeParking)
        writer.name("stationActive")
        nullableBooleanAdapter.toJson(writer, value_.stationActive)
        writer.name("facilities")
        nullableEFuelFacilitiesAdapter.toJson(writer, value_.facilities)
        writer.endObject()
    }
}
