/*
 * Converts a PartnerPoiSearchFilter to and from a JSON object with five keys, passing each value
 * to a nested Moshi adapter for that field's type. Reading collects the values into locals and
 * clears one bit of a mask for each key it sees. If all five keys appeared, the primary
 * constructor is called. Otherwise a reflectively found constructor receives the mask, so Kotlin
 * applies the declared defaults for the missing fields, and that constructor is cached after the
 * first lookup. Writing emits all five names in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PartnerPoiSearchFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PartnerPoiSearchFilter>() {
    /**
     * The position of each name in this list is the number selectName returns, so the order must
     * match the branches in fromJson; "ids" at index 2 fills favoriteOnlyPoiIdSelections.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geographic", "favoriteOnly",
            "ids", "type", "openingHours")

    private val nullableGeographicSelectionsAdapter:
            JsonAdapter<GeographicSelections?> = moshi.adapter(GeographicSelections::class.java,
            emptySet(), "geographic")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
            JsonAdapter<FavoriteOnlyPoiIdSelections?> =
            moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(), "favoriteOnlyPoiIdSelections")

    private val nullableListOfPartnerPoiCategoryAdapter:
            JsonAdapter<List<PartnerPoiCategory>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PartnerPoiCategory::class.java),
            emptySet(), "type")

    private val nullableOpeningHoursSelectionsAdapter:
            JsonAdapter<OpeningHoursSelections?> =
            moshi.adapter(OpeningHoursSelections::class.java, emptySet(),
            "openingHours")

    @Volatile
    private var constructorRef: Constructor<PartnerPoiSearchFilter>? = null

    override fun toString(): String =
            buildString(44) {
                append("GeneratedJsonAdapter(").append("PartnerPoiSearchFilter").append(')')
            }

    override fun fromJson(reader: JsonReader): PartnerPoiSearchFilter {
        var geographic: GeographicSelections? = null
        var favoriteOnly: Boolean? = null
        var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
        var type: List<PartnerPoiCategory>? = null
        var openingHours: OpeningHoursSelections? = null
        // Starts with every bit set; bit n is cleared when the key at options index n is read, so
        // a bit still set marks a field left to its default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped together with their values, so unknown keys
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // field's default; a repeated key overwrites the earlier value.
                    geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    favoriteOnly = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    favoriteOnlyPoiIdSelections = nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    type = nullableListOfPartnerPoiCategoryAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    openingHours = nullableOpeningHoursSelectionsAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0 to 4 are all cleared, meaning every key was present.
        if (mask == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PartnerPoiSearchFilter(
                    geographic = geographic,
                    favoriteOnly = favoriteOnly,
                    favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections,
                    type = type,
                    openingHours = openingHours
            )
        }
        // Kotlin's default-argument constructor takes the five fields, an Int mask and a marker
        // parameter, which is passed as null.
        val localConstructorRef = this.constructorRef
                ?: PartnerPoiSearchFilter::class.java.getDeclaredConstructor(
                GeographicSelections::class.java,
                Boolean::class.javaObjectType,
                FavoriteOnlyPoiIdSelections::class.java, List::class.java,
                OpeningHoursSelections::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Example: an object with only "geographic" and "type" leaves mask at 0xfffffff6, so set
        // bits 1, 2 and 4 give favoriteOnly, favoriteOnlyPoiIdSelections and openingHours their
        // declared defaults.
        return localConstructorRef.newInstance(
                geographic,
                favoriteOnly,
                favoriteOnlyPoiIdSelections,
                type,
                openingHours,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PartnerPoiSearchFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each nested adapter is handed its field even when the field is null.
        writer.beginObject()
        writer.name("geographic")
        nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
        writer.name("type")
        nullableListOfPartnerPoiCategoryAdapter.toJson(writer, value_.type)
        writer.name("openingHours")
        nullableOpeningHoursSelectionsAdapter.toJson(writer, value_.openingHours)
        writer.endObject()
    }
}
