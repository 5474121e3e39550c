/*
 * Converts FilterCategory to and from JSON, passing each property to an adapter that Moshi
 * supplies at construction. fromJson reads names in any order and records in a bitmask which
 * defaulted properties appeared. It then builds the instance either directly or through the
 * class's synthetic defaults constructor, which is found by reflection once and cached. toJson
 * writes all four properties in a fixed order.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.options.SettingOptionItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Json adapter for [FilterCategory] that applies the constructor defaults for missing properties
 */
class FilterCategoryJsonAdapter(
    moshi: Moshi
): JsonAdapter<FilterCategory>() {

    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(FilterCategory)").toString()

    override fun fromJson(reader: JsonReader): FilterCategory {
        var useAlternativeResource: Boolean? = false
        reader.beginObject()
        var poiCategory: PoiCategory? = null
        var settingsOptionItem: SettingOptionItem? = null
        var filterCategoryState: FilterCategoryState? = null
        // Bit cleared per property that was present and has a constructor default
        var mask = -1
        while (reader.hasNext()) {
            // selectName returns the matched name's index in options, or -1 for an unlisted name,
            // so the branch numbers must follow the order of options.
            when (reader.selectName(options)) {
                // poiCategory has no default, so it clears no bit. An explicit null fails here,
                // and an absent name fails after the loop.
                0 -> poiCategory = poiCategoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("poiCategory", "poiCategory", reader)
                1 -> {
                    settingsOptionItem = settingOptionAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    filterCategoryState = filterCategoryStateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    useAlternativeResource = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("useAlternativeResource", "useAlternativeResource", reader)
                    mask = mask and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown names and their values, nested or not, are consumed so that the
                    // reader stays positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 1, 2 and 3 cleared is -15, meaning every defaulted property was read, so
        // the plain constructor can take the values as they are. With only poiCategory and state
        // present, the mask is -5 and the else branch runs.
        if (mask == -15) {
            return FilterCategory(
                poiCategory = poiCategory ?: throw Util.missingProperty("poiCategory", "poiCategory", reader),
                settingsOptionItem = settingsOptionItem,
                state = filterCategoryState as FilterCategoryState,
                useAlternativeResource = useAlternativeResource as Boolean
            )
        } else {
            // The synthetic constructor takes the four properties plus the mask and a marker. Each
            // bit still set makes it use that parameter's declared default, so a mask of -5 gives
            // a null settingsOptionItem and a false useAlternativeResource.
            val localConstructor: Constructor<FilterCategory> = this.constructorRef
                ?: FilterCategory::class.java.getDeclaredConstructor(
                    PoiCategory::class.java,
                    SettingOptionItem::class.java,
                    FilterCategoryState::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                poiCategory ?: throw Util.missingProperty("poiCategory", "poiCategory", reader),
                settingsOptionItem,
                filterCategoryState,
                useAlternativeResource,
                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: FilterCategory?
    ) {
        // Writing a null FilterCategory is rejected before any output unless the adapter is
        // wrapped in nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // These names match the options table, so output read back by fromJson selects the same
        // branches.
        writer.name("poiCategory")
        poiCategoryAdapter.toJson(writer, value.poiCategory)
        writer.name("settingsOptionItem")
        settingOptionAdapter.toJson(writer, value.settingsOptionItem)
        writer.name("state")
        filterCategoryStateAdapter.toJson(writer, value.state)
        writer.name("useAlternativeResource")
        booleanAdapter.toJson(writer, value.useAlternativeResource)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; a concurrent first
     * call only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FilterCategory>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "poiCategory", "settingsOptionItem", "state", "useAlternativeResource"
    )
    private val poiCategoryAdapter: JsonAdapter<PoiCategory> =
        moshi.adapter(PoiCategory::class.java, emptySet(), "poiCategory")
    private val settingOptionAdapter: JsonAdapter<SettingOptionItem?> =
        moshi.adapter(SettingOptionItem::class.java, emptySet(), "settingsOptionItem")
    private val filterCategoryStateAdapter: JsonAdapter<FilterCategoryState> =
        moshi.adapter(FilterCategoryState::class.java, emptySet(), "state")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "useAlternativeResource")
}
