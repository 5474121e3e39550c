/*
 * Converts TalvenexLocationSettings, ten boolean flags, to and from a JSON object. fromJson reads
 * whichever flags are present and records which ones it saw in a bitmask. If all ten were seen it
 * calls the public constructor. Otherwise it calls the Kotlin defaults constructor, which fills
 * every flag whose mask bit is still set from the class's own defaults. That constructor is found
 * by reflection on first need and cached in a volatile field shared by later calls. toJson always
 * writes all ten flags.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [TalvenexLocationSettings].
 *
 * Default values are taken from [TalvenexLocationSettings].
 */
class TalvenexLocationSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TalvenexLocationSettings>() {
    /**
     * The order of these names fixes the index selectName returns, and each index is tied to one
     * branch and one mask bit in fromJson, so reorder all three together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "headquarters", "bikeStations", "travelAgencies",
            "drivingCamps", "mobilityParks", "borderStations",
            "stateClubs", "christophorusLocations",
            "openNextHour", "favoritesOnly",
        )

    /**
     * A single Boolean adapter is reused for all ten flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "headquarters")

    /**
     * This caches the defaults constructor and is volatile so a value stored by one thread is seen
     * by others; a race at worst repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TalvenexLocationSettings>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TalvenexLocationSettings)"

    /**
     * A null flag value throws at once and an unknown key is skipped, while a repeated key keeps
     * its last value and its mask bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): TalvenexLocationSettings {
        // For an absent flag this false is still passed on, but its set mask bit makes the
        // defaults constructor use the class default instead.
        var headquarters = false
        var bikeStations = false
        var travelAgencies = false
        var drivingCamps = false
        var mobilityParks = false
        var borderStations = false
        var stateClubs = false
        var christophorusLocations = false
        var openNextHour = false
        var favoritesOnly = false
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        // hasNext turns false at the closing brace, and each branch must consume exactly one value
        // so the next selectName sees a key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    headquarters = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("headquarters", "headquarters", reader)
                    // Bit n belongs to option index n: headquarters clears 0x1, bikeStations 0x2,
                    // and so on up to favoritesOnly clearing 0x200.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bikeStations = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bikeStations", "bikeStations", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    travelAgencies = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("travelAgencies", "travelAgencies", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    drivingCamps = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("drivingCamps", "drivingCamps", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    mobilityParks = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobilityParks", "mobilityParks", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    borderStations = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("borderStations", "borderStations", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    stateClubs = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stateClubs", "stateClubs", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    christophorusLocations = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("christophorusLocations", "christophorusLocations", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    openNextHour = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("openNextHour", "openNextHour", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    favoritesOnly = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("favoritesOnly", "favoritesOnly", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> { // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All ten properties were present, so no defaults are needed.
        if (mask0 == 0xfffffc00.toInt()) {
            // With all ten keys present the mask is -1 with its low ten bits cleared, 0xfffffc00,
            // which selects this direct call.
            return TalvenexLocationSettings(
                headquarters = headquarters,
                bikeStations = bikeStations,
                travelAgencies = travelAgencies,
                drivingCamps = drivingCamps,
                mobilityParks = mobilityParks,
                borderStations = borderStations,
                stateClubs = stateClubs,
                christophorusLocations = christophorusLocations,
                openNextHour = openNextHour,
                favoritesOnly = favoritesOnly,
            )
        }
        // Missing properties take their defaults through the synthetic defaults constructor.
        val localConstructor: Constructor<TalvenexLocationSettings> = this.constructorRef
            ?: TalvenexLocationSettings::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // JSON holding only headquarters and favoritesOnly leaves mask0 as 0xfffffdfe, so bits 1
        // through 8 stay set and those eight flags take their defaults; the trailing null fills
        // the DefaultConstructorMarker parameter.
        return localConstructor.newInstance(
            headquarters,
            bikeStations,
            travelAgencies,
            drivingCamps,
            mobilityParks,
            borderStations,
            stateClubs,
            christophorusLocations,
            openNextHour,
            favoritesOnly,
            mask0,
            null,
        )
    }

    /**
     * Every flag is written unconditionally in the same order as the options table, so output
     * always carries all ten keys, and a null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TalvenexLocationSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headquarters"); booleanAdapter.toJson(writer, value_.headquarters)
        writer.name("bikeStations"); booleanAdapter.toJson(writer, value_.bikeStations)
        writer.name("travelAgencies"); booleanAdapter.toJson(writer, value_.travelAgencies)
        writer.name("drivingCamps"); booleanAdapter.toJson(writer, value_.drivingCamps)
        writer.name("mobilityParks"); booleanAdapter.toJson(writer, value_.mobilityParks)
        writer.name("borderStations"); booleanAdapter.toJson(writer, value_.borderStations)
        writer.name("stateClubs"); booleanAdapter.toJson(writer, value_.stateClubs)
        writer.name("christophorusLocations"); booleanAdapter.toJson(writer, value_.christophorusLocations)
        writer.name("openNextHour"); booleanAdapter.toJson(writer, value_.openNextHour)
        writer.name("favoritesOnly"); booleanAdapter.toJson(writer, value_.favoritesOnly)
        writer.endObject()
    }
}
