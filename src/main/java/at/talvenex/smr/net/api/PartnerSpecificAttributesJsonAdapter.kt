/*
 * Converts PartnerSpecificAttributes to and from a JSON object with nine optional keys, one per
 * attribute category. The constructor takes one nested adapter per category from the given Moshi.
 * fromJson matches each incoming key against the options table and passes its value to the
 * matching adapter. toJson writes every key back in the same fixed order. The options table and
 * the nine adapters are built once in the constructor and reused by every call.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Handles only the outer object and its key names; the content of each category is left to the
 * Moshi adapter obtained for that category.
 */
class PartnerSpecificAttributesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PartnerSpecificAttributes>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the numbered branches in fromJson; for example, "fuel" is fifth and so selects branch 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "parking",
            "shorttermparking",
            "traffic",
            "camera",
            "fuel",
            "favorite",
            "passroad",
            "talvenex",
            "sight",
        )
    /**
     * The third argument to moshi.adapter is the property name, which Moshi can use to describe
     * where an error happened; the eight fields below are built the same way, one per key.
     */
    private val nullablePartnerParkingAttributesAdapter:
            JsonAdapter<PartnerParkingAttributes?> =
        moshi.adapter(
            PartnerParkingAttributes::class.java,
            emptySet(),
            "parking",
        )

    private val nullablePartnerShorttermparkingAttributesAdapter:
            JsonAdapter<PartnerShorttermparkingAttributes?> =
        moshi.adapter(
            PartnerShorttermparkingAttributes::class.java,
            emptySet(),
            "shorttermparking",
        )

    private val nullablePartnerTrafficAttributesAdapter:
            JsonAdapter<PartnerTrafficAttributes?> =
        moshi.adapter(
            PartnerTrafficAttributes::class.java,
            emptySet(),
            "traffic",
        )

    private val nullablePartnerCameraAttributesAdapter:
            JsonAdapter<PartnerCameraAttributes?> =
        moshi.adapter(
            PartnerCameraAttributes::class.java,
            emptySet(),
            "camera",
        )

    private val nullablePartnerFuelAttributesAdapter:
            JsonAdapter<PartnerFuelAttributes?> =
        moshi.adapter(
            PartnerFuelAttributes::class.java,
            emptySet(),
            "fuel",
        )

    private val nullablePartnerFavoriteAttributesAdapter:
            JsonAdapter<PartnerFavoriteAttributes?> =
        moshi.adapter(
            PartnerFavoriteAttributes::class.java,
            emptySet(),
            "favorite",
        )

    private val nullablePartnerPassroadAttributesAdapter:
            JsonAdapter<PartnerPassroadAttributes?> =
        moshi.adapter(
            PartnerPassroadAttributes::class.java,
            emptySet(),
            "passroad",
        )

    private val nullablePartnerTalvenexAttributesAdapter:
            JsonAdapter<PartnerTalvenexAttributes?> =
        moshi.adapter(
            PartnerTalvenexAttributes::class.java,
            emptySet(),
            "talvenex",
        )

    private val nullablePartnerSightAttributesAdapter:
            JsonAdapter<PartnerSightAttributes?> =
        moshi.adapter(
            PartnerSightAttributes::class.java,
            emptySet(),
            "sight",
        )

    /**
     * The 47 passed to buildString is only an initial capacity; the resulting text is
     * "GeneratedJsonAdapter(PartnerSpecificAttributes)".
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PartnerSpecificAttributes")
            .append(')')
    }

    /**
     * No key is required, so {} yields an object whose nine properties are all null, and a key
     * that is missing keeps its null start value.
     */
    override fun fromJson(reader: JsonReader): PartnerSpecificAttributes? {
        var parking: PartnerParkingAttributes? = null
        var shorttermparking: PartnerShorttermparkingAttributes? = null
        var traffic: PartnerTrafficAttributes? = null
        var camera: PartnerCameraAttributes? = null
        var fuel: PartnerFuelAttributes? = null
        var favorite: PartnerFavoriteAttributes? = null
        var passroad: PartnerPassroadAttributes? = null
        var talvenex: PartnerTalvenexAttributes? = null
        var sight: PartnerSightAttributes? = null
        // Throws if the next token is not an object start, so a top-level array or primitive fails
        // here.
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one; for example,
            // {"fuel":A,"fuel":B} ends with fuel read from B.
            when (reader.selectName(options)) {
                0 -> {
                    parking =
                        nullablePartnerParkingAttributesAdapter.fromJson(reader)
                }

                1 -> {
                    shorttermparking =
                        nullablePartnerShorttermparkingAttributesAdapter.fromJson(reader)
                }

                2 -> {
                    traffic =
                        nullablePartnerTrafficAttributesAdapter.fromJson(reader)
                }

                3 -> {
                    camera =
                        nullablePartnerCameraAttributesAdapter.fromJson(reader)
                }

                4 -> {
                    fuel = nullablePartnerFuelAttributesAdapter.fromJson(reader)
                }

                5 -> {
                    favorite =
                        nullablePartnerFavoriteAttributesAdapter.fromJson(reader)
                }

                6 -> {
                    passroad =
                        nullablePartnerPassroadAttributesAdapter.fromJson(reader)
                }

                7 -> {
                    talvenex =
                        nullablePartnerTalvenexAttributesAdapter.fromJson(reader)
                }

                8 -> {
                    sight =
                        nullablePartnerSightAttributesAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // The name and its value must both be skipped so the reader stays aligned on
                    // the next key; an input such as {"x":1,"sight":S} reads only sight.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so reading a following value from the same stream starts
        // after this object.
        reader.endObject()
        // Named arguments tie each local to its property, so changing the order of the constructor
        // parameters does not change the result.
        return PartnerSpecificAttributes(
            parking = parking,
            shorttermparking = shorttermparking,
            traffic = traffic,
            camera = camera,
            fuel = fuel,
            favorite = favorite,
            passroad = passroad,
            talvenex = talvenex,
            sight = sight,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PartnerSpecificAttributes?,
    ) {
        // Null is rejected rather than written as JSON null; callers that need null output must
        // use a nullSafe wrapper, as the message says.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // All nine names are written whether or not the property is set, and each value is handed
        // to its category adapter, including null ones.
        writer.beginObject()
        writer.name("parking")
        nullablePartnerParkingAttributesAdapter.toJson(
            writer,
            value_.parking,
        )
        writer.name("shorttermparking")
        nullablePartnerShorttermparkingAttributesAdapter.toJson(
            writer,
            value_.shorttermparking,
        )
        writer.name("traffic")
        nullablePartnerTrafficAttributesAdapter.toJson(
            writer,
            value_.traffic,
        )
        writer.name("camera")
        nullablePartnerCameraAttributesAdapter.toJson(
            writer,
            value_.camera,
        )
        writer.name("fuel")
        nullablePartnerFuelAttributesAdapter.toJson(
            writer,
            value_.fuel,
        )
        writer.name("favorite")
        nullablePartnerFavoriteAttributesAdapter.toJson(
            writer,
            value_.favorite,
        )
        writer.name("passroad")
        nullablePartnerPassroadAttributesAdapter.toJson(
            writer,
            value_.passroad,
        )
        writer.name("talvenex")
        nullablePartnerTalvenexAttributesAdapter.toJson(
            writer,
            value_.talvenex,
        )
        writer.name("sight")
        nullablePartnerSightAttributesAdapter.toJson(
            writer,
            value_.sight,
        )
        // Key order in the output always follows the statements above, which is the same order as
        // the options table.
        writer.endObject()
    }
}
