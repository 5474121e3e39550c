/*
 * Converts FavoriteSettings to and from a JSON object with the keys disabledCategories and
 * disabledListIds, decoding each through a Moshi set adapter. fromJson skips unknown keys, rejects
 * explicit nulls and clears one mask bit for each key it reads. When both keys are present it
 * calls the constructor directly. Otherwise it reflectively calls the cached default-arguments
 * constructor, so a missing set takes its emptySet default. toJson always writes both sets under
 * the same keys.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.net.api.FavoriteType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavoriteSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteSettings>() {
    /**
     * Index 0 maps to mask bit 1 and index 1 to mask bit 2. The key disabledCategories fills the
     * property disabledCategoryIds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabledCategories", "disabledListIds")

    private val setOfFavoriteTypeAdapter: JsonAdapter<Set<FavoriteType>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, FavoriteType::class.java),
            emptySet(), "disabledCategoryIds")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "disabledListIds")
    
    @Volatile
    private var constructorRef: Constructor<FavoriteSettings>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(FavoriteSettings)"
    }

    override fun fromJson(reader: JsonReader): FavoriteSettings {
        reader.beginObject()

        var disabledCategoryIds: Set<FavoriteType>? = null
        var disabledListIds: Set<String>? = null

        // Example: JSON holding only disabledListIds leaves the mask at -1 and not 2, which is
        // 0xfffffffd. An empty object leaves the mask at -1, so both sets default to empty.
        var mask = -1 // cleared bits mark parameters read from JSON

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disabledCategoryIds = setOfFavoriteTypeAdapter.fromJson(reader)
                    if (disabledCategoryIds == null) {
                        throw Util.unexpectedNull("disabledCategoryIds", "disabledCategories",
                            reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    disabledListIds = setOfStringAdapter.fromJson(reader)
                    if (disabledListIds == null) {
                        throw Util.unexpectedNull("disabledListIds", "disabledListIds",
                            reader)
                    }
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with the two low bits cleared, a value the mask reaches only when both
        // keys were read.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters present - create the object
            return FavoriteSettings(
                disabledCategoryIds = disabledCategoryIds!!,
                disabledListIds = disabledListIds!!
            )
        }

        // Reflection constructor
        var localConstructor: Constructor<FavoriteSettings>? = constructorRef
        if (localConstructor == null) {
            // The lookup asks for two Set parameters followed by the Int mask and the
            // DefaultConstructorMarker that Kotlin's default-arguments constructor takes.
            localConstructor = FavoriteSettings::class.java.getDeclaredConstructor(
                Set::class.java,
                Set::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructorRef = localConstructor
        }

        // A missing set arrives as null with its bit still set, so the constructor substitutes
        // emptySet for it. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            disabledCategoryIds,
            disabledListIds,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FavoriteSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("disabledCategories")
        setOfFavoriteTypeAdapter.toJson(writer, value_.disabledCategoryIds)

        writer.name("disabledListIds")
        setOfStringAdapter.toJson(writer, value_.disabledListIds)

        writer.endObject()
    }
}
