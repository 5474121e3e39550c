/*
 * Converts route options to and from JSON under the keys transports, accessibility, bikeAllowed
 * and stops. fromJson accepts the keys in any order, skips unknown ones, throws on an explicit
 * null, and records in a bitmask which fields were present. When all four appear it calls the
 * primary constructor. Otherwise it calls Kotlin's default-arguments constructor through
 * reflection, which fills in each missing field. The reflected constructor is looked up once and
 * cached. toJson always writes all four keys.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublicTransportRouteOptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicTransportRouteOptions>() {
    /**
     * Volatile so a constructor cached by one thread is visible to others. Two threads may both
     * look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<PublicTransportRouteOptions>? = null

    /**
     * selectName returns an index into this list, so the order here must match the when branches 0
     * to 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("transports", "accessibility", "bikeAllowed", "stops")

    private val publicTransportSettingAdapter: JsonAdapter<PublicTransportSetting> =
        moshi.adapter(PublicTransportSetting::class.java, emptySet(), "selectedTransports")

    private val accessibilitySettingsAdapter: JsonAdapter<AccessibilitySettings> =
        moshi.adapter(AccessibilitySettings::class.java, emptySet(), "accessibility")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "bikeAllowed")

    private val publicRouteStopAdapter: JsonAdapter<PublicRouteStop> =
        moshi.adapter(PublicRouteStop::class.java, emptySet(), "stops")

    override fun toString(): String =
        StringBuilder(49)
            .append("GeneratedJsonAdapter(")
            .append("PublicTransportRouteOptions")
            .append(')')
            .toString()

    override fun fromJson(
        reader: JsonReader,
    ): PublicTransportRouteOptions {
        var selectedTransports: PublicTransportSetting? = null
        var accessibility: AccessibilitySettings? = null
        // Starts as false rather than null because the reflective call needs a primitive boolean,
        // and unboxing null would fail. The mask bit makes the constructor ignore this placeholder
        // when the key is absent.
        var bikeAllowed: Boolean? = false
        var stops: PublicRouteStop? = null
        // Each set bit i marks parameter i as missing and due for its default. Every bit starts
        // set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    selectedTransports = publicTransportSettingAdapter.fromJson(reader)
                    if (selectedTransports == null) {
                        // An explicit JSON null is an error, not a cue to use the default.
                        throw Util.unexpectedNull(
                            "selectedTransports",
                            "transports",
                            reader,
                        )
                    }
                    // Clears bit 0. Seeing only transports and stops leaves 0xfffffff6, with the
                    // bits for accessibility and bikeAllowed still set.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    accessibility = accessibilitySettingsAdapter.fromJson(reader)
                    if (accessibility == null) {
                        throw Util.unexpectedNull(
                            "accessibility",
                            "accessibility",
                            reader,
                        )
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    bikeAllowed = booleanAdapter.fromJson(reader)
                    if (bikeAllowed == null) {
                        throw Util.unexpectedNull("bikeAllowed", "bikeAllowed", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    stops = publicRouteStopAdapter.fromJson(reader)
                    if (stops == null) {
                        throw Util.unexpectedNull("stops", "stops", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Bits 0 to 3 are all cleared only when all four keys were read.
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            PublicTransportRouteOptions(
                selectedTransports!!,
                accessibility!!,
                bikeAllowed!!,
                stops!!,
            )
        } else {
            // Some parameters are missing, let the synthetic constructor fill in their defaults
            val localConstructor: Constructor<PublicTransportRouteOptions> = this.constructorRef
                ?: PublicTransportRouteOptions::class.java.getDeclaredConstructor(
                    PublicTransportSetting::class.java,
                    AccessibilitySettings::class.java,
                    Boolean::class.javaPrimitiveType,
                    PublicRouteStop::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Missing object fields arrive as null, and the mask tells the constructor to replace
            // them with defaults. The final null fills the marker parameter.
            localConstructor.newInstance(
                selectedTransports,
                accessibility,
                bikeAllowed,
                stops,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PublicTransportRouteOptions?,
    ) {
        // Null is rejected here, and callers needing nulls must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing every key means fromJson on this output takes the direct-constructor path.
        writer.beginObject()
        writer.name("transports")
        publicTransportSettingAdapter.toJson(writer, value_.selectedTransports)
        writer.name("accessibility")
        accessibilitySettingsAdapter.toJson(writer, value_.accessibility)
        writer.name("bikeAllowed")
        booleanAdapter.toJson(writer, value_.bikeAllowed)
        writer.name("stops")
        publicRouteStopAdapter.toJson(writer, value_.stops)
        writer.endObject()
    }
}
