/*
 * Reads and writes RoadhouseSearchFilter as a JSON object with Moshi, handing each of its seven
 * properties to a nullable adapter taken from the Moshi instance at construction. fromJson walks
 * the object's keys and records each recognised one in a bit mask. It then builds the result
 * through the plain constructor when every key was seen, or else through a defaults constructor
 * that takes the mask. That constructor is found by reflection once and cached in constructorRef.
 * toJson writes all seven keys in a fixed order, using the same names it reads.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoadhouseSearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<RoadhouseSearchFilter>() {
    /**
     * Order matters: selectName returns the index into this list, and the when branches and mask
     * bits in fromJson follow that same order, so a new key must be appended with its own branch
     * and bit.
     */
    private val options = JsonReader.Options.of(
        "geographic",
        "accessible",
        "openingHours",
        "favoriteOnly",
        "ratings",
        "facility",
        "ids",
    )

    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
        moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

    private val nullableAccessibleSelectionsAdapter: JsonAdapter<AccessibleSelections?> =
        moshi.adapter(AccessibleSelections::class.java, emptySet(), "accessible")

    private val nullableOpeningHoursSelectionsAdapter: JsonAdapter<OpeningHoursSelections?> =
        moshi.adapter(OpeningHoursSelections::class.java, emptySet(), "openingHours")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

    private val nullableRoadhousePoiRatingAdapter: JsonAdapter<RoadhousePoiRating?> =
        moshi.adapter(RoadhousePoiRating::class.java, emptySet(), "ratings")

    private val nullableRoadhouseFacilitiesAdapter: JsonAdapter<RoadhouseFacilities?> =
        moshi.adapter(RoadhouseFacilities::class.java, emptySet(), "facility")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter: JsonAdapter<FavoriteOnlyPoiIdSelections?> =
        moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(), "favoriteOnlyPoiIdSelections")

    /**
     * Holds the cached defaults constructor; it is volatile so a lookup done on one thread is seen
     * by others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RoadhouseSearchFilter>? = null

    override fun fromJson(reader: JsonReader): RoadhouseSearchFilter? {
        reader.beginObject()

        // Each cleared bit marks a field that was present in the JSON; set bits fall back to defaults.
        var mask0 = -1
        // These locals stay null when a key is absent; only the mask tells an absent key from an
        // explicit JSON null.
        var geographic: GeographicSelections? = null
        var accessible: AccessibleSelections? = null
        var openingHours: OpeningHoursSelections? = null
        var favoriteOnly: Boolean? = null
        var ratings: RoadhousePoiRating? = null
        var facility: RoadhouseFacilities? = null
        var ids: FavoriteOnlyPoiIdSelections? = null

        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values. A repeated key is read
            // again and its later value wins, while clearing its bit a second time changes
            // nothing.
            when (reader.selectName(options)) {
                0 -> {
                    geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    accessible = nullableAccessibleSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    openingHours = nullableOpeningHoursSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    favoriteOnly = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    ratings = nullableRoadhousePoiRatingAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    facility = nullableRoadhouseFacilitiesAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    ids = nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All seven fields present: no defaults needed.
        if (mask0 == 0xffffff80.toInt()) {
            return RoadhouseSearchFilter(
                geographic = geographic,
                accessible = accessible,
                openingHours = openingHours,
                favoriteOnly = favoriteOnly,
                ratings = ratings,
                facility = facility,
                favoriteOnlyPoiIdSelections = ids,
            )
        }

        // Otherwise some bit is still set. For example, with only geographic and ids present, bits
        // 0 and 6 are cleared, so mask0 is -1 minus 1 minus 64, which is -66. Kotlin's defaults
        // constructor takes the seven values plus that mask and a marker, and each set bit makes
        // it use the declared default for that parameter instead of the null passed in.
        val localConstructor: Constructor<RoadhouseSearchFilter> = this.constructorRef
            ?: RoadhouseSearchFilter::class.java.getDeclaredConstructor(
                GeographicSelections::class.java,
                AccessibleSelections::class.java,
                OpeningHoursSelections::class.java,
                Boolean::class.javaObjectType,
                RoadhousePoiRating::class.java,
                RoadhouseFacilities::class.java,
                FavoriteOnlyPoiIdSelections::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // The marker argument is passed as null; its type is needed only to select the
        // constructor.
        return localConstructor.newInstance(
            geographic,
            accessible,
            openingHours,
            favoriteOnly,
            ratings,
            facility,
            ids,
            mask0,
            null,
        )
    }

    /**
     * Calls name for all seven properties in the options order, null or not, and leaves null
     * handling to each field adapter. The key ids is filled from favoriteOnlyPoiIdSelections, the
     * same parameter fromJson fills from it, so a round trip keeps the value.
     */
    override fun toJson(writer: JsonWriter, value_: RoadhouseSearchFilter?) {
        // A null filter is rejected rather than written as JSON null; callers who need that must
        // wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geographic")
        nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("accessible")
        nullableAccessibleSelectionsAdapter.toJson(writer, value_.accessible)
        writer.name("openingHours")
        nullableOpeningHoursSelectionsAdapter.toJson(writer, value_.openingHours)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("ratings")
        nullableRoadhousePoiRatingAdapter.toJson(writer, value_.ratings)
        writer.name("facility")
        nullableRoadhouseFacilitiesAdapter.toJson(writer, value_.facility)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(RoadhouseSearchFilter)"
}
