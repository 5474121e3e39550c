/*
 * Reads and writes RoadhouseSettings as a flat JSON object of seven booleans. fromJson keeps a bit
 * mask that starts at -1 and clears one bit for each key it finds. When all seven keys were
 * present, it calls the primary constructor. Otherwise it calls the defaults constructor, found by
 * reflection once and cached, and the bits still set pick the declared default of false. toJson
 * always writes all seven keys in a fixed order.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RoadhouseSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoadhouseSettings>() {
    /**
     * This order fixes the indexes that selectName returns, which must match the when branches and
     * the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "babyCareRoom",
        "playground",
        "openNextHour",
        "open24h",
        "partnersOnly",
        "accessibilityOnly",
        "favouriteOnly"
    )

    /**
     * One Boolean adapter is shared by all seven fields; the last argument only names the property
     * in error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "babyCareRoom"
    )

    /**
     * Volatile so that a constructor cached by one thread is seen by others; a race only repeats
     * the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RoadhouseSettings>? = null

    override fun fromJson(reader: JsonReader): RoadhouseSettings {
        // Bit n stays set while the key at options index n has not been read; -1 starts with all
        // bits set.
        var i = -1
        // These false values are placeholders: for a missing key, the defaults constructor ignores
        // the passed value because its bit is still set.
        var babyCareRoom: Boolean? = false
        var playground: Boolean? = false
        var openNextHour: Boolean? = false
        var open24h: Boolean? = false
        var partnersOnly: Boolean? = false
        var accessibilityOnly: Boolean? = false
        var favouriteOnly: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    babyCareRoom = booleanAdapter.fromJson(reader)
                    if (babyCareRoom == null) {
                        // A JSON null for a non-nullable field throws here instead of falling back
                        // to the default.
                        throw Util.unexpectedNull(
                            "babyCareRoom",
                            "babyCareRoom",
                            reader
                        )
                    }
                    // Clears bit 0; the later branches clear bits 1 to 6 the same way.
                    i = i and (1.inv())
                }
                1 -> {
                    playground = booleanAdapter.fromJson(reader)
                    if (playground == null) {
                        throw Util.unexpectedNull("playground", "playground", reader)
                    }
                    i = i and (1 shl 1).inv()
                }
                2 -> {
                    openNextHour = booleanAdapter.fromJson(reader)
                    if (openNextHour == null) {
                        throw Util.unexpectedNull(
                            "openNextHour",
                            "openNextHour",
                            reader
                        )
                    }
                    i = i and (1 shl 2).inv()
                }
                3 -> {
                    open24h = booleanAdapter.fromJson(reader)
                    if (open24h == null) {
                        throw Util.unexpectedNull("open24h", "open24h", reader)
                    }
                    i = i and (1 shl 3).inv()
                }
                4 -> {
                    partnersOnly = booleanAdapter.fromJson(reader)
                    if (partnersOnly == null) {
                        throw Util.unexpectedNull(
                            "partnersOnly",
                            "partnersOnly",
                            reader
                        )
                    }
                    i = i and (1 shl 4).inv()
                }
                5 -> {
                    accessibilityOnly = booleanAdapter.fromJson(reader)
                    if (accessibilityOnly == null) {
                        throw Util.unexpectedNull(
                            "accessibilityOnly",
                            "accessibilityOnly",
                            reader
                        )
                    }
                    i = i and (1 shl 5).inv()
                }
                6 -> {
                    favouriteOnly = booleanAdapter.fromJson(reader)
                    if (favouriteOnly == null) {
                        // The first argument is the Kotlin property name and the second is the
                        // JSON key; they differ only for this field.
                        throw Util.unexpectedNull(
                            "favoritesOnly",
                            "favouriteOnly",
                            reader
                        )
                    }
                    i = i and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // Clearing the low seven bits of -1 gives -128, so every value came from the JSON and the
        // non-null assertions hold.
        if (i == -128) {
            return RoadhouseSettings(
                babyCareRoom!!,
                playground!!,
                openNextHour!!,
                open24h!!,
                partnersOnly!!,
                accessibilityOnly!!,
                favouriteOnly!!
            )
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The defaults constructor takes the seven booleans, then an int mask of parameters to
            // default, then a DefaultConstructorMarker that is passed as null.
            localConstructor = RoadhouseSettings::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Example: JSON holding only playground leaves i = -1 and not 2 = -3, so playground comes
        // from the JSON and the other six take their defaults.
        return localConstructor.newInstance(
            babyCareRoom,
            playground,
            openNextHour,
            open24h,
            partnersOnly,
            accessibilityOnly,
            favouriteOnly,
            i,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RoadhouseSettings?) {
        if (value == null) {
            // Null values are rejected here; wrapping the adapter with nullSafe() handles them
            // before this call.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("babyCareRoom")
        booleanAdapter.toJson(writer, value.babyCareRoom)

        writer.name("playground")
        booleanAdapter.toJson(writer, value.playground)

        writer.name("openNextHour")
        booleanAdapter.toJson(writer, value.openNextHour)

        writer.name("open24h")
        booleanAdapter.toJson(writer, value.open24h)

        writer.name("partnersOnly")
        booleanAdapter.toJson(writer, value.partnersOnly)

        writer.name("accessibilityOnly")
        booleanAdapter.toJson(writer, value.accessibilityOnly)

        writer.name("favouriteOnly")
        booleanAdapter.toJson(writer, value.favoritesOnly)
        writer.endObject()
    }

    /**
     * 39 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("RoadhouseSettings")
        append(')')
    }
}
