/*
 * Converts CampingSearchFilter to and from a JSON object with five keys, handing each property to
 * a nested adapter obtained from Moshi at construction. fromJson reads the keys in any order into
 * locals and records in a bit mask which keys appeared. When all five appeared it calls the
 * constructor directly; otherwise it calls Kotlin's default-argument constructor, looked up once
 * by reflection and cached, so that absent keys take the class's declared defaults. toJson writes
 * the same five keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampingSearchFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CampingSearchFilter>() {
    /**
     * The order here fixes the indices that selectName returns in fromJson. The key "ids" fills
     * favoriteOnlyPoiIdSelections and "openingHours" fills openNextHour, so the names written in
     * toJson must change in step with these.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geographic", "category",
            "openingHours", "favoriteOnly", "ids")

    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
            moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

    private val nullablePoiValuesDataOfCampingCategoryAdapter:
            JsonAdapter<PoiValuesData<CampingCategory>?> =
            moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java,
            CampingCategory::class.java), emptySet(), "category")

    private val nullableOpeningHoursSelectionsAdapter: JsonAdapter<OpeningHoursSelections?> =
            moshi.adapter(OpeningHoursSelections::class.java, emptySet(), "openNextHour")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "favoriteOnly")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter: JsonAdapter<FavoriteOnlyPoiIdSelections?> =
            moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(),
            "favoriteOnlyPoiIdSelections")

    /**
     * Caches the reflective constructor across calls; volatile so a value stored by one thread is
     * seen by others. Two racing threads may both look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<CampingSearchFilter>? = null

    /**
     * The capacity 41 is the exact label length: 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CampingSearchFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): CampingSearchFilter {
        var geographic: GeographicSelections? = null
        var category: PoiValuesData<CampingCategory>? = null
        var openingHours: OpeningHoursSelections? = null
        var favoriteOnly: Boolean? = null
        var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
        // All 32 bits start set, and each known key clears one bit, from bit 0 for geographic up
        // to bit 4 for ids. A key present with a JSON null still clears its bit, so that property
        // becomes null rather than its default. If a key repeats, the last value wins.
        var `mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x0001.inv()
                }
                1 -> {
                    category = nullablePoiValuesDataOfCampingCategoryAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x0002.inv()
                }
                2 -> {
                    openingHours = nullableOpeningHoursSelectionsAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x0004.inv()
                }
                3 -> {
                    favoriteOnly = nullableBooleanAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x0008.inv()
                }
                4 -> {
                    favoriteOnlyPoiIdSelections =
                            nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x0010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be consumed so the reader lands on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was present and no
        // default is needed.
        if (`mask0` == 0xffffffe0.toInt()) {
            return CampingSearchFilter(
                geographic = geographic,
                category = category,
                openNextHour = openingHours,
                favoriteOnly = favoriteOnly,
                favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections
            )
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // This constructor takes the five values, then the mask and a marker. For example, if
            // only geographic and ids arrive, the mask is 0xffffffee: bits 1 to 3 stay set, so
            // category, openNextHour and favoriteOnly get their defaults.
            constructorRef = CampingSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java, PoiValuesData::class.java, OpeningHoursSelections::class.java, Boolean::class.javaObjectType, FavoriteOnlyPoiIdSelections::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        return constructorRef.newInstance(
            geographic,
            category,
            openingHours,
            favoriteOnly,
            favoriteOnlyPoiIdSelections,
            `mask0`,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: CampingSearchFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written every time, and null properties are still passed to their
        // adapters.
        writer.beginObject()
        writer.name("geographic")
        nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("category")
        nullablePoiValuesDataOfCampingCategoryAdapter.toJson(writer, value_.category)
        writer.name("openingHours")
        nullableOpeningHoursSelectionsAdapter.toJson(writer, value_.openNextHour)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer,
                value_.favoriteOnlyPoiIdSelections)
        writer.endObject()
    }
}
