/*
 * Converts SightSearchFilter to and from JSON with Moshi for the keys geographic, favoriteOnly,
 * ids and category. All four properties are nullable, so fromJson accepts JSON null for each key.
 * It only tracks, in a bit mask, which keys appeared. If all four appeared, it calls the normal
 * constructor; otherwise it uses the defaults constructor, found by reflection and cached in
 * constructorRef, so absent keys get their declared defaults. toJson writes the ids key from
 * favoriteOnlyPoiIdSelections.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.model.SightCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SightSearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<SightSearchFilter>() {

    /**
     * The index order matches the when branches: ids is index 2 and fills
     * favoriteOnlyPoiIdSelections.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geographic", "favoriteOnly",
        "ids", "category")

    private val nullableGeographicSelectionsAdapter =
        moshi.adapter<GeographicSelections?>(GeographicSelections::class.java, emptySet(), "geographic")

    /**
     * javaObjectType selects the boxed Boolean, so the value can be null.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "favoriteOnly")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter =
        moshi.adapter<FavoriteOnlyPoiIdSelections?>(FavoriteOnlyPoiIdSelections::class.java, emptySet(), "favoriteOnlyPoiIdSelections")

    private val nullablePoiValuesDataOfSightCategoryAdapter =
        moshi.adapter<PoiValuesData<SightCategory>?>(Types.newParameterizedType(PoiValuesData::class.java, SightCategory::class.java), emptySet(), "category")

    @Volatile
    private var constructorRef: Constructor<SightSearchFilter>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SightSearchFilter" + ")"
    }

    override fun fromJson(reader: JsonReader): SightSearchFilter {
        var geographic_: GeographicSelections? = null
        var favoriteOnly_: Boolean? = null
        var favoriteOnlyPoiIdSelections_: FavoriteOnlyPoiIdSelections? = null
        var category_: PoiValuesData<SightCategory>? = null
        // Bits 0 to 3 are cleared as geographic, favoriteOnly, ids and category are read. An
        // explicit JSON null still clears its bit, so it counts as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    geographic_ = nullableGeographicSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    favoriteOnly_ = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    favoriteOnlyPoiIdSelections_ =
                        nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    category_ =
                        nullablePoiValuesDataOfSightCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF0 means all four low bits were cleared. Example: {"favoriteOnly": true} leaves
        // mask0 = 0xFFFFFFFD, so the reflective branch fills the other three from their defaults,
        // which the data class declares as null.
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            // We can simply call the implicit constructor
            SightSearchFilter(
                geographic = geographic_,
                favoriteOnly = favoriteOnly_,
                favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections_,
                category = category_
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SightSearchFilter> = this.constructorRef ?:
            SightSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java,
                Boolean::class.javaObjectType, FavoriteOnlyPoiIdSelections::class.java,
                PoiValuesData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask argument tells the defaults constructor which parameters to replace; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                geographic_,
                favoriteOnly_,
                favoriteOnlyPoiIdSelections_,
                category_,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Null properties go through the nullable adapters instead of throwing, but a null filter
     * itself throws.
     */
    override fun toJson(writer: JsonWriter, value: SightSearchFilter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geographic")
        nullableGeographicSelectionsAdapter.toJson(writer, value.geographic)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value.favoriteOnly)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value.favoriteOnlyPoiIdSelections)
        writer.name("category")
        nullablePoiValuesDataOfSightCategoryAdapter.toJson(writer, value.category)
        writer.endObject()
    }
}
