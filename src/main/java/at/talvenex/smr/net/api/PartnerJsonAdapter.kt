/*
 * Converts a Partner to and from a JSON object by handing each of its eight keys to a Moshi
 * adapter that is looked up once, when this adapter is built. Writing emits the keys in a fixed
 * order. Reading accepts the keys in any order and matches them through a prebuilt options table,
 * whose positions the read loop's branches rely on. Only the header is required when reading; the
 * other seven values may be null or absent. The JSON keys "ratings" and "accessible" are carried
 * by the rating and accessibility properties.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PartnerJsonAdapter(moshi: Moshi) : JsonAdapter<Partner?>() {
    /**
     * Each name's position in this list is the index that selectName returns, so reordering or
     * inserting names here means renumbering the branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "header",
        "addresses",
        "openings",
        "facilities",
        "geoData",
        "ratings",
        "accessible",
        "operator"
    )
    /**
     * The header type is generic, so it is built as PoiHeader<PartnerPoiCategory> for Moshi to
     * find an adapter for that exact parameterization.
     */
    private val poiHeaderOfPartnerPoiCategoryAdapter: JsonAdapter<PoiHeader<PartnerPoiCategory>> =
        moshi.adapter(
            Types.newParameterizedType(
                PoiHeader::class.java,
                PartnerPoiCategory::class.java
            ),
            setOf(), "header"
        )
    /**
     * The list type is requested as MutableList of the element type; the declared nullable type
     * lets a JSON null come back as null instead of an empty list.
     */
    private val nullableListOfAddressAdapter: JsonAdapter<List<Address>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Address::class.java),
        setOf(), "addresses"
    )
    private val nullableListOfOpeningAdapter: JsonAdapter<List<Opening>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Opening::class.java),
        setOf(), "openings"
    )
    private val nullablePoiFacilitiesAdapter: JsonAdapter<PoiFacilities?> =
        moshi.adapter(PoiFacilities::class.java, setOf(), "facilities")
    private val nullableGeoDataAdapter: JsonAdapter<GeoData?> =
        moshi.adapter(GeoData::class.java, setOf(), "geoData")
    private val nullableRatingAdapter: JsonAdapter<Rating?> =
        moshi.adapter(Rating::class.java, setOf(), "rating")
    private val nullablePoiAccessibilityAdapter: JsonAdapter<PoiAccessibility?> =
        moshi.adapter(PoiAccessibility::class.java, setOf(), "accessibility")
    private val nullablePoiOperatorAdapter: JsonAdapter<PoiOperator?> =
        moshi.adapter(PoiOperator::class.java, setOf(), "operator")


    /**
     * A Partner value is required here, so this throws rather than writing null; callers holding a
     * possibly null value must go through a null-safe wrapper, as the message says.
     */
    override fun toJson(writer: JsonWriter, value: Partner?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("header")
        poiHeaderOfPartnerPoiCategoryAdapter.toJson(writer, value.header)

        writer.name("addresses")
        nullableListOfAddressAdapter.toJson(writer, value.addresses)

        writer.name("openings")
        nullableListOfOpeningAdapter.toJson(writer, value.openings)

        writer.name("facilities")
        nullablePoiFacilitiesAdapter.toJson(writer, value.facilities)

        writer.name("geoData")
        nullableGeoDataAdapter.toJson(writer, value.geoData)

        // The "ratings" key is written from the rating property, and "accessible" below from
        // accessibility; fromJson reads them back under the same keys.
        writer.name("ratings")
        nullableRatingAdapter.toJson(writer, value.rating)

        writer.name("accessible")
        nullablePoiAccessibilityAdapter.toJson(writer, value.accessibility)

        writer.name("operator")
        nullablePoiOperatorAdapter.toJson(writer, value.operator)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Partner {
        var header: PoiHeader<PartnerPoiCategory>? = null
        var addresses: List<Address>? = null
        var openings: List<Opening>? = null
        var facilities: PoiFacilities? = null
        var geoData: GeoData? = null
        var ratings: Rating? = null
        var accessible: PoiAccessibility? = null
        var operator: PoiOperator? = null
        // Every field starts as null and is filled when its key appears, so a repeated key keeps
        // the last value read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A header given as JSON null fails at once, unlike the other keys, where null
                // simply leaves the field null.
                0 -> header = poiHeaderOfPartnerPoiCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_", "header", reader)
                1 -> addresses = nullableListOfAddressAdapter.fromJson(reader)
                2 -> openings = nullableListOfOpeningAdapter.fromJson(reader)
                3 -> facilities = nullablePoiFacilitiesAdapter.fromJson(reader)
                4 -> geoData = nullableGeoDataAdapter.fromJson(reader)
                5 -> ratings = nullableRatingAdapter.fromJson(reader)
                6 -> accessible = nullablePoiAccessibilityAdapter.fromJson(reader)
                7 -> operator = nullablePoiOperatorAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A header key that never appeared fails here with a missing-property error. For example,
        // {"addresses":[]} alone throws, while an object with only a valid header yields a Partner
        // whose other seven values are null.
        return Partner(
            header ?: throw Util.missingProperty("header_", "header", reader),
            addresses,
            openings,
            facilities,
            geoData,
            ratings,
            accessible,
            operator
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "Partner" + ")"

}
