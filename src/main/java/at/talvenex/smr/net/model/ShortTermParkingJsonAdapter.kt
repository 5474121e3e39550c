/*
 * Converts ShortTermParking, a parking entry, to and from JSON with Moshi. Ten field adapters are
 * obtained from the Moshi instance once, at construction. Two of them are built for parameterized
 * types, so the element and category types survive erasure. fromJson reads keys in any order into
 * nullable locals and then builds the object. Only header and geoData are required, and both fail
 * when null or absent. Nested "computed" objects are handled by whatever adapter Moshi returns for
 * ShortTermParkingComputedData. toJson writes all ten keys in the same order as the options list.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.SeasonPrices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShortTermParkingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShortTermParking>() {
    /**
     * The position of each name here is the number selectName returns and fromJson switches on.
     * Inserting or reordering a name must be mirrored in the when branches. For example, "geoData"
     * is at index 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header", "addresses",
        "openings", "operator", "facilities", "prices", "mobileParkings", "geoData", "maxDuration",
        "computed")

    /**
     * Types.newParameterizedType describes PoiHeader<ParkingCategory> at runtime. Without it,
     * Moshi would see only the raw PoiHeader and could not know the category type.
     */
    private val poiHeaderOfParkingCategoryAdapter:
            JsonAdapter<PoiHeader<ParkingCategory>> = moshi.adapter(Types.newParameterizedType(
        PoiHeader::class.java, ParkingCategory::class.java), emptySet(), "header")

    /**
     * The three list adapters use List<X> types, so each element is parsed with X's adapter.
     */
    private val nullableListOfAddressAdapter: JsonAdapter<List<Address>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Address::class.java),
            emptySet(), "addresses")

    private val nullableListOfOpeningAdapter: JsonAdapter<List<Opening>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Opening::class.java),
            emptySet(), "openings")

    private val nullablePoiOperatorAdapter: JsonAdapter<PoiOperator?> =
        moshi.adapter(PoiOperator::class.java, emptySet(), "operator")

    private val nullableParkingFacilitiesAdapter: JsonAdapter<ParkingFacilities?> =
        moshi.adapter(ParkingFacilities::class.java, emptySet(), "facilities")

    private val nullableListOfSeasonPricesAdapter: JsonAdapter<List<SeasonPrices>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SeasonPrices::class.java),
            emptySet(), "prices")

    private val nullableListOfMobileParkingDataAdapter: JsonAdapter<List<MobileParkingData>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MobileParkingData::class.java),
            emptySet(), "mobileParkings")

    private val geoDataAdapter: JsonAdapter<GeoData> = moshi.adapter(GeoData::class.java,
        emptySet(), "geoData")

    /**
     * javaObjectType asks for the boxed java.lang.Long rather than the primitive long. The adapter
     * Moshi returns for it reads a JSON null as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "maxDuration")

    private val nullableShortTermParkingComputedDataAdapter:
            JsonAdapter<ShortTermParkingComputedData?> =
        moshi.adapter(ShortTermParkingComputedData::class.java, emptySet(), "computed")

    /**
     * 38 is the exact result length: 21 for the prefix, 16 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(38) { append("GeneratedJsonAdapter(").append("ShortTermParking").append(')') }

    override fun fromJson(reader: JsonReader): ShortTermParking {
        // The local is named header_, and it is also the property name given to Util's error
        // helpers, so error messages show header_ next to the JSON key "header".
        var header_: PoiHeader<ParkingCategory>? = null
        var addresses: List<Address>? = null
        var openings: List<Opening>? = null
        var operator: PoiOperator? = null
        var facilities: ParkingFacilities? = null
        var prices: List<SeasonPrices>? = null
        var mobileParkings: List<MobileParkingData>? = null
        var geoData: GeoData? = null
        var maxDuration: Long? = null
        var computed: ShortTermParkingComputedData? = null
        reader.beginObject()
        // As in other object adapters, a repeated key keeps its last value. Absent optional keys
        // stay null, so absent and explicit null cannot be told apart afterwards.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their entire value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null header fails here, before the remaining keys are read.
                0 -> header_ = this.poiHeaderOfParkingCategoryAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("header_", "header", reader)
                1 -> addresses = this.nullableListOfAddressAdapter.fromJson(reader)
                2 -> openings = this.nullableListOfOpeningAdapter.fromJson(reader)
                3 -> operator = this.nullablePoiOperatorAdapter.fromJson(reader)
                4 -> facilities = this.nullableParkingFacilitiesAdapter.fromJson(reader)
                5 -> prices = this.nullableListOfSeasonPricesAdapter.fromJson(reader)
                6 -> mobileParkings = this.nullableListOfMobileParkingDataAdapter.fromJson(reader)
                // geoData gets the same null check as header. These two are the only required
                // fields.
                7 -> geoData = this.geoDataAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("geoData", "geoData", reader)
                8 -> maxDuration = this.nullableLongAdapter.fromJson(reader)
                9 -> computed = this.nullableShortTermParkingComputedDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing required keys are detected only after endObject. header is checked before
        // geoData, so an object missing both reports header first.
        return ShortTermParking(
            header= header_ ?: throw Util.missingProperty("header_", "header", reader),
            addresses = addresses,
            openings = openings,
            operator = operator,
            facilities = facilities,
            prices = prices,
            mobileParkings = mobileParkings,
            geoData = geoData ?: throw Util.missingProperty("geoData", "geoData", reader),
            maxDuration = maxDuration,
            computed = computed,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShortTermParking?) {
        // A null top-level value is rejected. Wrapping the adapter with nullSafe() is what lets
        // nulls through.
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() " +
                "to write nullable values.") }
        // Each key is written even when its value is null. The writer's serializeNulls setting
        // decides whether such null entries actually appear in the output.
        writer.beginObject()
        writer.name("header")
        this.poiHeaderOfParkingCategoryAdapter.toJson(writer, value_.header)
        writer.name("addresses")
        this.nullableListOfAddressAdapter.toJson(writer, value_.addresses)
        writer.name("openings")
        this.nullableListOfOpeningAdapter.toJson(writer, value_.openings)
        writer.name("operator")
        this.nullablePoiOperatorAdapter.toJson(writer, value_.operator)
        writer.name("facilities")
        this.nullableParkingFacilitiesAdapter.toJson(writer, value_.facilities)
        writer.name("prices")
        this.nullableListOfSeasonPricesAdapter.toJson(writer, value_.prices)
        writer.name("mobileParkings")
        this.nullableListOfMobileParkingDataAdapter.toJson(writer, value_.mobileParkings)
        writer.name("geoData")
        this.geoDataAdapter.toJson(writer, value_.geoData)
        writer.name("maxDuration")
        this.nullableLongAdapter.toJson(writer, value_.maxDuration)
        writer.name("computed")
        this.nullableShortTermParkingComputedDataAdapter.toJson(writer, value_.computed)
        writer.endObject()
    }
}
