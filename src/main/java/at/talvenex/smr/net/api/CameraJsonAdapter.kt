/*
 * Reads and writes Camera objects as JSON through Moshi, handing each of the six properties to a
 * nested adapter that is fetched once from the Moshi instance when the adapter is built. fromJson
 * walks the object's keys and matches each one by its position in options. It keeps the values in
 * local variables and builds the Camera only after the closing brace, so it can check that header
 * and geoData were present. toJson writes the same six keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CameraJsonAdapter(moshi: Moshi) : JsonAdapter<Camera>() {

    /**
     * Positions here must match the when branches in fromJson: 0 is header and 5 is videoLink, and
     * the JSON key roadConnection fills the property road.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "header", "addresses", "operator", "roadConnection",
            "geoData", "videoLink"
    )
    private val poiHeaderOfCameraCategoryAdapter: JsonAdapter<PoiHeader<CameraCategory>> =
        moshi.adapter(
            Types.newParameterizedType(
                PoiHeader::class.java,
                CameraCategory::class.java
            ), emptySet(), "header"
        )
    private val nullableListOfAddressAdapter: JsonAdapter<List<Address>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Address::class.java
        ), emptySet(), "addresses"
    )
    private val nullablePoiOperatorAdapter: JsonAdapter<PoiOperator?> = moshi.adapter(
        PoiOperator::class.java,
        emptySet(), "operator"
    )
    private val nullableRoadConnectionAdapter: JsonAdapter<RoadConnection?> = moshi.adapter(
        RoadConnection::class.java,
        emptySet(), "road"
    )
    private val geoDataAdapter: JsonAdapter<GeoData> = moshi.adapter(
        GeoData::class.java, emptySet(),
        "geoData"
    )
    private val nullableVideoLinkAdapter: JsonAdapter<VideoLink?> = moshi.adapter(
        VideoLink::class.java,
        emptySet(), "videoLink"
    )

    /**
     * The capacity of 28 is the exact length of the result: 21 characters for
     * GeneratedJsonAdapter( plus 6 for Camera plus the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Camera").append(')')
    }

    override fun fromJson(reader: JsonReader): Camera {
        var header: PoiHeader<CameraCategory>? = null
        var addresses: List<Address>? = null
        var operator: PoiOperator? = null
        var road: RoadConnection? = null
        var geoData: GeoData? = null
        var videoLink: VideoLink? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    // A header key whose value is null fails at once with unexpectedNull, while a
                    // missing header key is only detected after the loop.
                    header =
                        poiHeaderOfCameraCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "header_",
                            "header",
                            reader
                        )
                }
                1 -> addresses = nullableListOfAddressAdapter.fromJson(reader)
                2 -> operator = nullablePoiOperatorAdapter.fromJson(reader)
                3 -> road = nullableRoadConnectionAdapter.fromJson(reader)
                4 -> geoData = geoDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "geoData",
                    "geoData",
                    reader
                )
                5 -> videoLink = nullableVideoLinkAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also skips nested objects and arrays, so unknown keys of any shape
                    // are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // header and geoData are required, and missingProperty is thrown here if either key never
        // appeared. addresses, operator, road and videoLink stay null when absent.
        return Camera(
            header = header ?: throw Util.missingProperty(
                "header_",
                "header",
                reader
            ),
            addresses = addresses,
            operator = operator,
            road = road,
            geoData = geoData ?: throw Util.missingProperty(
                "geoData",
                "geoData",
                reader
            ),
            videoLink = videoLink
        )
    }

    /**
     * Writes all six keys even when a value is null; whether null-valued keys reach the output
     * depends on the writer's serializeNulls setting. A null Camera is rejected, so callers that
     * need null support wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Camera?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        poiHeaderOfCameraCategoryAdapter.toJson(writer, value_.header)
        writer.name("addresses")
        nullableListOfAddressAdapter.toJson(writer, value_.addresses)
        writer.name("operator")
        nullablePoiOperatorAdapter.toJson(writer, value_.operator)
        writer.name("roadConnection")
        nullableRoadConnectionAdapter.toJson(writer, value_.road)
        writer.name("geoData")
        geoDataAdapter.toJson(writer, value_.geoData)
        writer.name("videoLink")
        nullableVideoLinkAdapter.toJson(writer, value_.videoLink)
        writer.endObject()
    }
}
