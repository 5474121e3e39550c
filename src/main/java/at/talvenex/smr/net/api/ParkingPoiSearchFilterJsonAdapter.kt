/*
 * Converts ParkingPoiSearchFilter to and from a JSON object with ten keys, using one Moshi adapter
 * per property type. fromJson reads keys in any order, keeps each decoded value in a local, and
 * clears one mask bit per key seen. If every key was seen it calls the primary constructor;
 * otherwise it passes the mask to a reflectively found default-argument constructor, cached in a
 * shared volatile field. toJson writes the same ten keys back.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ParkingPoiSearchFilter].
 */
class ParkingPoiSearchFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingPoiSearchFilter>() {

    /**
     * Set the first time the default-argument constructor is looked up, so later partial decodes
     * reuse it instead of searching again; volatile makes the stored reference visible to other
     * threads sharing this adapter.
     */
    @Volatile
    private var constructorRef: Constructor<ParkingPoiSearchFilter>? = null

    /**
     * Indices returned by selectName follow this order, so it must match the when branches and
     * mask bits: index 0 clears 0x1, index 9 clears 0x200. Some JSON names differ from property
     * names, such as "ids" for favoriteOnlyPoiIdSelections.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "geographic", "accessible", "openingHours", "favoriteOnly", "ids",
        "category", "operator", "capacity", "ratings"
    )

    /**
     * Declared non-nullable, so fromJson rejects a JSON null for "type"; the last argument only
     * labels the property in Moshi's error messages.
     */
    private val listOfPartnerPoiCategoryAdapter: JsonAdapter<List<PartnerPoiCategory>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PartnerPoiCategory::class.java), emptySet(), "types")
    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
        moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")
    private val nullableAccessibleSelectionsAdapter: JsonAdapter<AccessibleSelections?> =
        moshi.adapter(AccessibleSelections::class.java, emptySet(), "accessible")
    private val nullableOpeningHoursSelectionsAdapter: JsonAdapter<OpeningHoursSelections?> =
        moshi.adapter(OpeningHoursSelections::class.java, emptySet(), "openingHours")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")
    private val nullableFavoriteOnlyPoiIdSelectionsAdapter: JsonAdapter<FavoriteOnlyPoiIdSelections?> =
        moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(), "favoriteOnlyPoiIdSelections")

    // PoiValuesData<String>?
    private val nullablePoiValuesDataOfStringAdapter: JsonAdapter<PoiValuesData<String>?> =
        moshi.adapter(
            Types.newParameterizedType(PoiValuesData::class.java, String::class.java), emptySet(), "categories"
        )

    private val nullableParkingPoiCapacityInformationAdapter: JsonAdapter<ParkingPoiCapacityInformation?> =
        moshi.adapter(ParkingPoiCapacityInformation::class.java, emptySet(), "capacity")
    private val nullableParkingPoiRatingAdapter: JsonAdapter<ParkingPoiRating?> =
        moshi.adapter(ParkingPoiRating::class.java, emptySet(), "ratings")

    override fun toString(): String = "GeneratedJsonAdapter(ParkingPoiSearchFilter)"

    override fun fromJson(reader: JsonReader): ParkingPoiSearchFilter {
        reader.beginObject()
        // A cleared bit marks a property that was present; set bits fall back to constructor defaults
        var mask = -1
        // Each local stays null when its key is absent, and the still-set mask bit then tells the
        // constructor to use the declared default instead of that null.
        var typeList: List<PartnerPoiCategory>? = null
        var geographic: GeographicSelections? = null
        var accessible: AccessibleSelections? = null
        var openingHours: OpeningHoursSelections? = null
        var favoriteOnly: Boolean? = null
        var ids: FavoriteOnlyPoiIdSelections? = null
        var categoryValues: PoiValuesData<String>? = null
        var operatorValues: PoiValuesData<String>? = null
        var capacity: ParkingPoiCapacityInformation? = null
        var ratings: ParkingPoiRating? = null

        // Keys may come in any order; a repeated key overwrites the earlier value, and unknown
        // keys (-1) are skipped with their values so the reader stays aligned.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws with the property and JSON names, whereas the
                    // nullable properties below accept null and still count as present.
                    typeList = listOfPartnerPoiCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("types_", "type", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> { geographic = nullableGeographicSelectionsAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { accessible = nullableAccessibleSelectionsAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { openingHours = nullableOpeningHoursSelectionsAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { favoriteOnly = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { ids = nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { categoryValues = nullablePoiValuesDataOfStringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { operatorValues = nullablePoiValuesDataOfStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { capacity = nullableParkingPoiCapacityInformationAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                9 -> { ratings = nullableParkingPoiRatingAdapter.fromJson(reader); mask = mask and 0x200.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }

        reader.endObject()

        // -1024 is -1 with the low ten bits cleared, meaning all ten keys appeared. If only "type"
        // and "geographic" appeared, mask is -1 and ~0x3 = -4, so decoding falls through to the
        // reflective path; the cast holds because bit 0 is cleared only after a non-null list was
        // read.
        if (mask == -1024) {
            return ParkingPoiSearchFilter(
                types = typeList as List<PartnerPoiCategory>,
                geographic = geographic,
                accessible = accessible,
                openingHours = openingHours,
                favoriteOnly = favoriteOnly,
                favoriteOnlyPoiIdSelections = ids,
                categories = categoryValues,
                operators = operatorValues,
                capacity = capacity,
                ratings = ratings
            )
        }

        // Kotlin's synthetic constructor takes the ten properties plus an Int bitmask and a
        // DefaultConstructorMarker; each set bit makes it use that parameter's declared default
        // and ignore the value passed.
        val localConstructor: Constructor<ParkingPoiSearchFilter> = constructorRef
            ?: ParkingPoiSearchFilter::class.java.getDeclaredConstructor(
                List::class.java, GeographicSelections::class.java, AccessibleSelections::class.java,
                OpeningHoursSelections::class.java, Boolean::class.javaObjectType,
                FavoriteOnlyPoiIdSelections::class.java, PoiValuesData::class.java, PoiValuesData::class.java,
                ParkingPoiCapacityInformation::class.java, ParkingPoiRating::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            typeList, geographic, accessible, openingHours, favoriteOnly, ids,
            categoryValues, operatorValues, capacity, ratings, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: ParkingPoiSearchFilter?) {
        // A null value throws instead of writing JSON null; nullable use goes through nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is handed to the writer, null values included, under the same JSON names
        // fromJson reads, so the output decodes back through this adapter.
        writer.name("type"); listOfPartnerPoiCategoryAdapter.toJson(writer, value.types)
        writer.name("geographic"); nullableGeographicSelectionsAdapter.toJson(writer, value.geographic)
        writer.name("accessible"); nullableAccessibleSelectionsAdapter.toJson(writer, value.accessible)
        writer.name("openingHours"); nullableOpeningHoursSelectionsAdapter.toJson(writer, value.openingHours)
        writer.name("favoriteOnly"); nullableBooleanAdapter.toJson(writer, value.favoriteOnly)
        writer.name("ids"); nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value.favoriteOnlyPoiIdSelections)
        writer.name("category"); nullablePoiValuesDataOfStringAdapter.toJson(writer, value.categories)
        writer.name("operator"); nullablePoiValuesDataOfStringAdapter.toJson(writer, value.operators)
        writer.name("capacity"); nullableParkingPoiCapacityInformationAdapter.toJson(writer, value.capacity)
        writer.name("ratings"); nullableParkingPoiRatingAdapter.toJson(writer, value.ratings)
        writer.endObject()
    }
}
