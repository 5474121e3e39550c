/*
 * Reads and writes CampingSettings as a JSON object of four booleans with Moshi. fromJson matches
 * each key against a prebuilt name list and records in a bit mask which fields arrived. If all
 * four arrived it calls the primary constructor; otherwise it calls a defaults constructor that
 * fills the missing fields from the class's declared defaults. toJson always writes all four keys,
 * so its own output takes the direct path when read back.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampingSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CampingSettings>() {
    /**
     * The order of these names fixes the indices that selectName returns in fromJson; the JSON key
     * "favouriteOnly" feeds the property favoritesOnly.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "camping",
            "camper",
            "favouriteOnly",
            "openNextHour",
        )

    /**
     * One primitive-boolean adapter serves all four fields; a JSON null from it becomes an
     * exception below rather than a stored value.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "camping",
        )

    @Volatile
    private var constructorRef: Constructor<CampingSettings>? = null

    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(")
            append("CampingSettings")
            append(')')
        }

    override fun fromJson(reader: JsonReader): CampingSettings {
        var camping: Boolean? = false
        var camper: Boolean? = false
        var favoritesOnly: Boolean? = false
        var openNextHour: Boolean? = false
        // Starts with all 32 bits set; reading a field clears that field's bit, and a bit still
        // set later means the field takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // are ignored; a repeated key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    camping =
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "camping",
                                "camping",
                                reader,
                            )
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    camper =
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "camper",
                                "camper",
                                reader,
                            )
                    mask = mask and 0x02.inv()
                }

                2 -> {
                    favoritesOnly =
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "favoritesOnly",
                                "favouriteOnly",
                                reader,
                            )
                    mask = mask and 0x04.inv()
                }

                3 -> {
                    openNextHour =
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "openNextHour",
                                "openNextHour",
                                reader,
                            )
                    mask = mask and 0x08.inv()
                }
            }
        }
        reader.endObject()
        // Example: if only camping and openNextHour arrive, clearing 0x01 and 0x08 from -1 leaves
        // 0xfffffff6, which is not 0xfffffff0, so the defaults constructor runs.
        if (mask == 0xfffffff0.toInt()) {
            // Every defaulted parameter was read, so the primary constructor can be called directly
            val localCamping = camping!!
            val localCamper = camper!!
            val localFavoritesOnly = favoritesOnly!!
            val localOpenNextHour = openNextHour!!
            return CampingSettings(
                camping = localCamping,
                camper = localCamper,
                favoritesOnly = localFavoritesOnly,
                openNextHour = localOpenNextHour,
            )
        }
        val localConstructorRef = this.constructorRef
        // The defaults constructor takes the four values plus the mask and a trailing marker
        // passed as null; for each set bit it ignores the passed false and uses the declared
        // default.
        return (
            localConstructorRef ?: CampingSettings::class.java
                .getDeclaredConstructor(
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        ).newInstance(
            camping,
            camper,
            favoritesOnly,
            openNextHour,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CampingSettings?,
    ) {
        // This adapter never writes JSON null itself; nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("camping")
        booleanAdapter.toJson(writer, value_.camping)
        writer.name("camper")
        booleanAdapter.toJson(writer, value_.camper)
        writer.name("favouriteOnly")
        booleanAdapter.toJson(writer, value_.favoritesOnly)
        writer.name("openNextHour")
        booleanAdapter.toJson(writer, value_.openNextHour)
        writer.endObject()
    }
}
