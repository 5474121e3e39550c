/*
 * Converts a Parking record to and from a JSON object with nine keys, handing each value to a
 * Moshi adapter for its type. These include a PoiHeader parameterized by ParkingCategory and a
 * nested ParkingFacilities object. fromJson reads keys in any order into local variables and skips
 * unknown keys. Only after the closing brace does it check that header and geoData were present;
 * the other seven properties may be null. toJson writes all nine keys in a fixed order, using the
 * same names fromJson accepts, including "ratings" for the rating property.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ParkingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parking>() {
    /**
     * The index order here drives the when in fromJson: "ratings" is index 3 and fills rating, and
     * "geoData" is index 8; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header", "addresses",
        "openings", "ratings", "operator", "facilities", "prices", "accessible", "geoData")

    /**
     * Passing ParkingCategory as the type argument asks Moshi for an adapter for the full
     * PoiHeader<ParkingCategory> type rather than a bare PoiHeader.
     */
    private val headerAdapter: JsonAdapter<PoiHeader<ParkingCategory>> =
        moshi.adapter<PoiHeader<ParkingCategory>>(Types.newParameterizedType(PoiHeader::class.java,
        ParkingCategory::class.java), emptySet(), "header")

    private val addressesAdapter: JsonAdapter<List<Address>> =
        moshi.adapter<List<Address>>(Types.newParameterizedType(List::class.java, Address::class.java),
        emptySet(), "addresses")

    private val openingsAdapter: JsonAdapter<List<Opening>> = moshi.adapter<List<Opening>>(Types.newParameterizedType(List::class.java, Opening::class.java), emptySet(), "openings")

    private val ratingAdapter: JsonAdapter<Rating?> = moshi.adapter<Rating>(Rating::class.java, emptySet(), "rating")

    private val operatorAdapter: JsonAdapter<PoiOperator?> = moshi.adapter<PoiOperator>(PoiOperator::class.java, emptySet(), "operator")

    private val facilitiesAdapter: JsonAdapter<ParkingFacilities?> = moshi.adapter<ParkingFacilities>(ParkingFacilities::class.java, emptySet(), "facilities")

    private val pricesAdapter: JsonAdapter<List<SeasonPrices>?> = moshi.adapter<List<SeasonPrices>>(Types.newParameterizedType(List::class.java, SeasonPrices::class.java), emptySet(), "prices")

    private val accessibleAdapter: JsonAdapter<PoiAccessibility?> = moshi.adapter<PoiAccessibility>(PoiAccessibility::class.java, emptySet(), "accessible")

    private val geoDataAdapter: JsonAdapter<GeoData> = moshi.adapter<GeoData>(GeoData::class.java, emptySet(), "geoData")

    /**
     * The capacity of 29 is the label length: 21 for "GeneratedJsonAdapter(", 7 for "Parking" and
     * 1 for ")".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Parking").append(')') }

    override fun fromJson(reader: JsonReader): Parking {
        var header: PoiHeader<ParkingCategory>? = null
        var addresses: List<Address>? = null
        var openings: List<Opening>? = null
        var rating: Rating? = null
        var operator: PoiOperator? = null
        var facilities: ParkingFacilities? = null
        var prices: List<SeasonPrices>? = null
        var accessible: PoiAccessibility? = null
        var geoData: GeoData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value, because each branch simply reassigns
            // its local variable.
            when (reader.selectName(this.options)) {
                // A header that is present but JSON null fails at once with unexpectedNull, naming
                // the property "header_" and the key "header"; a header that is absent is caught
                // only after the loop.
                0 -> header = this.headerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_", "header", reader)
                1 -> addresses = this.addressesAdapter.fromJson(reader)
                2 -> openings = this.openingsAdapter.fromJson(reader)
                3 -> rating = this.ratingAdapter.fromJson(reader)
                4 -> operator = this.operatorAdapter.fromJson(reader)
                5 -> facilities = this.facilitiesAdapter.fromJson(reader)
                6 -> prices = this.pricesAdapter.fromJson(reader)
                7 -> accessible = this.accessibleAdapter.fromJson(reader)
                // For {"header":{…},"geoData":null} this branch throws unexpectedNull; for
                // {"header":{…}} with no geoData key, the loop ends normally and the constructor
                // call below throws missingProperty instead.
                8 -> geoData = this.geoDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geoData", "geoData", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required header and geoData are checked here, after endObject, so a missing key is
        // reported only once the whole object has been read.
        return Parking(
            header = header ?: throw Util.missingProperty("header_", "header", reader),
            addresses = addresses,
            openings = openings,
            rating = rating,
            operator = operator,
            facilities = facilities,
            prices = prices,
            accessible = accessible,
            geoData = geoData ?: throw Util.missingProperty("geoData", "geoData", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Parking?) {
        if (value_ == null) {
            // A null Parking is refused rather than written as JSON null; callers that need JSON
            // null must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        this.headerAdapter.toJson(writer, value_.header)
        writer.name("addresses")
        this.addressesAdapter.toJson(writer, value_.addresses)
        writer.name("openings")
        this.openingsAdapter.toJson(writer, value_.openings)
        // Written as "ratings" so that it matches the key fromJson reads for the rating property.
        writer.name("ratings")
        this.ratingAdapter.toJson(writer, value_.rating)
        writer.name("operator")
        this.operatorAdapter.toJson(writer, value_.operator)
        writer.name("facilities")
        this.facilitiesAdapter.toJson(writer, value_.facilities)
        writer.name("prices")
        this.pricesAdapter.toJson(writer, value_.prices)
        writer.name("accessible")
        this.accessibleAdapter.toJson(writer, value_.accessible)
        writer.name("geoData")
        this.geoDataAdapter.toJson(writer, value_.geoData)
        writer.endObject()
    }
}
