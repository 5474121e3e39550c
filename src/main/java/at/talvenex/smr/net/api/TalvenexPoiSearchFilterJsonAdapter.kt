/*
 * Reads and writes TalvenexPoiSearchFilter as a JSON object, handing each of its six properties to
 * a child adapter taken from Moshi at construction. fromJson collects values into locals plus a
 * bit mask of which keys were seen. It then calls the primary constructor, or, if any key was
 * missing, Kotlin's synthetic defaults constructor, found by reflection once and cached in
 * constructorRef. toJson writes all six keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TalvenexPoiSearchFilterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TalvenexPoiSearchFilter>() {
    /**
     * Key order here fixes the indexes selectName returns, 0 for geographic through 5 for
     * category, matching the when branches and mask bits below; reordering one means changing the
     * others too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geographic", "accessible",
        "openingHours", "favoriteOnly", "ids", "category")

    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
        moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

    private val nullableAccessibleSelectionsAdapter: JsonAdapter<AccessibleSelections?> =
        moshi.adapter(AccessibleSelections::class.java, emptySet(), "accessible")

    private val nullableOpeningHoursSelectionsAdapter: JsonAdapter<OpeningHoursSelections?> =
        moshi.adapter(OpeningHoursSelections::class.java, emptySet(), "openingHours")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
            JsonAdapter<FavoriteOnlyPoiIdSelections?> =
        moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(),
            "favoriteOnlyPoiIdSelections")

    private val nullablePoiValuesDataOfTalvenexPoiCategoryAdapter:
            JsonAdapter<PoiValuesData<TalvenexPoiCategory>?> =
        moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java,
            TalvenexPoiCategory::class.java), emptySet(), "category")

    /**
     * Defaults constructor, looked up on first need; volatile so other threads see the cached
     * value, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TalvenexPoiSearchFilter>? = null

    /**
     * The capacity 43 is the exact length of "GeneratedJsonAdapter(TalvenexPoiSearchFilter)".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("TalvenexPoiSearchFilter").append(')') }

    override fun fromJson(reader: JsonReader): TalvenexPoiSearchFilter {
        var geographic: GeographicSelections? = null
        var accessible: AccessibleSelections? = null
        var openingHours: OpeningHoursSelections? = null
        var favoriteOnly: Boolean? = null
        var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
        var category: PoiValuesData<TalvenexPoiCategory>? = null
        // Starts with all bits set; each key read clears its bit (bit 0 geographic up to bit 5
        // category), so a low bit still set marks a missing property. Example: JSON holding only
        // ids and category clears bits 4 and 5, leaving 0xffffffcf.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the constructor receives that
                    // null directly rather than the default; a repeated key simply overwrites the
                    // earlier value.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    accessible = nullableAccessibleSelectionsAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    openingHours = nullableOpeningHoursSelectionsAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    favoriteOnly = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    favoriteOnlyPoiIdSelections =
                        nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    category = nullablePoiValuesDataOfTalvenexPoiCategoryAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown key (selectName gives -1): both its name and its value are skipped
                    // so parsing moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with exactly the low six bits cleared, meaning every key was present,
        // so the plain constructor suffices.
        if (mask == 0xffffffc0.toInt()) {
            return TalvenexPoiSearchFilter(
                geographic = geographic,
                accessible = accessible,
                openingHours = openingHours,
                favoriteOnly = favoriteOnly,
                favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections,
                category = category
            )
        } else {
            // Some fields were absent: use the defaults constructor with the bit mask of missing fields
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TalvenexPoiSearchFilter> =
                this.constructorRef ?: TalvenexPoiSearchFilter::class.java.getDeclaredConstructor(
                    GeographicSelections::class.java,
                    AccessibleSelections::class.java,
                    OpeningHoursSelections::class.java,
                    Boolean::class.javaObjectType,
                    FavoriteOnlyPoiIdSelections::class.java,
                    PoiValuesData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing mask tells the synthetic constructor which arguments to replace with
            // their declared defaults, null for all six here; the final null fills the
            // DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                geographic,
                accessible,
                openingHours,
                favoriteOnly,
                favoriteOnlyPoiIdSelections,
                category,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TalvenexPoiSearchFilter?) {
        // A null filter is refused rather than written as JSON null; only an adapter wrapped by
        // nullSafe() deals with null before reaching this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All six names are written even for null properties; whether those null entries reach the
        // output depends on the writer's serializeNulls setting.
        writer.name("geographic")
        nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("accessible")
        nullableAccessibleSelectionsAdapter.toJson(writer, value_.accessible)
        writer.name("openingHours")
        nullableOpeningHoursSelectionsAdapter.toJson(writer, value_.openingHours)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
        writer.name("category")
        nullablePoiValuesDataOfTalvenexPoiCategoryAdapter.toJson(writer, value_.category)
        writer.endObject()
    }
}
