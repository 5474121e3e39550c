/*
 * Converts MotorcycleRouteOptions to and from JSON objects with Moshi, handing each field to a
 * per-type adapter taken from the Moshi instance given at construction. fromJson accepts keys in
 * any order and matches them against a fixed name table. It records in a bitmask which fields
 * appeared, then calls either the plain constructor, when all nine are present, or a reflective
 * defaults constructor for the rest. toJson always writes all nine keys in one fixed order. The
 * cached constructor reference is the only mutable state kept between calls.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MotorcycleRouteOptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MotorcycleRouteOptions>() {
    /**
     * selectName returns the position of a key in this table, so the when branches 0 to 8 in
     * fromJson depend on this exact order; the country-set key is spelled
     * "avoidCountriesSettings", which toJson also writes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avoidHighways",
        "avoidVignette", "avoidTolls", "avoidFerries", "avoidTunnels", "avoidTunnelsSetting",
        "avoidCountries", "avoidCountriesSettings", "preferredRoute")

    /**
     * One adapter serves all six boolean fields, both when reading and when writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "avoidHighways")

    private val avoidTunnelSettingAdapter: JsonAdapter<AvoidTunnelSetting> =
        moshi.adapter(AvoidTunnelSetting::class.java, emptySet(), "avoidTunnelsSetting")

    /**
     * Built as a parameterized MutableSet<String> type, so Moshi supplies a set-of-strings adapter
     * rather than a raw collection adapter.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "avoidCountriesSetting")

    private val preferredRouteModeAdapter: JsonAdapter<PreferredRouteMode> =
        moshi.adapter(PreferredRouteMode::class.java, emptySet(), "preferredRoute")

    /**
     * Volatile so that a constructor looked up on one thread is visible to the others; if two
     * threads race, each just repeats the lookup and stores an equivalent reference.
     */
    @Volatile
    private var constructorRef: Constructor<MotorcycleRouteOptions>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MotorcycleRouteOptions").append(')')
    }

    /**
     * Reads one JSON object; locals start as false or null placeholders, and the mask decides
     * which of them reach the object.
     */
    override fun fromJson(reader: JsonReader): MotorcycleRouteOptions {
        var avoidHighways: Boolean = false
        var avoidVignette: Boolean = false
        var avoidTolls: Boolean = false
        var avoidFerries: Boolean = false
        var avoidTunnels: Boolean = false
        var avoidTunnelsSetting: AvoidTunnelSetting? = null
        var avoidCountries: Boolean = false
        var avoidCountriesSetting: Set<String>? = null
        var preferredRoute: PreferredRouteMode? = null
        // Starts with all 32 bits set; each field that is read clears its own bit, from bit 0 for
        // avoidHighways up to bit 8 for preferredRoute. A bit still set later means "use the
        // property default".
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, name and value both, so extra JSON properties
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here; only a key that is absent falls back to a
                    // default. A repeated key overwrites the earlier value, and its bit stays
                    // cleared.
                    avoidHighways = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidHighways", "avoidHighways", reader)
                    // 0x00000001.inv() is 0xFFFFFFFE, so the and clears only bit 0 and leaves the
                    // other flags untouched.
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    avoidVignette = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidVignette", "avoidVignette", reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    avoidTolls = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidTolls", "avoidTolls", reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    avoidFerries = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidFerries", "avoidFerries", reader)
                    mask0 = mask0 and (0x00000008.inv())
                }
                4 -> {
                    avoidTunnels = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidTunnels", "avoidTunnels", reader)
                    mask0 = mask0 and (0x00000010.inv())
                }
                5 -> {
                    avoidTunnelsSetting = avoidTunnelSettingAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidTunnelsSetting", "avoidTunnelsSetting", reader)
                    mask0 = mask0 and (0x00000020.inv())
                }
                6 -> {
                    avoidCountries = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidCountries", "avoidCountries", reader)
                    mask0 = mask0 and (0x00000040.inv())
                }
                7 -> {
                    avoidCountriesSetting = setOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avoidCountriesSetting", "avoidCountriesSettings", reader)
                    mask0 = mask0 and (0x00000080.inv())
                }
                8 -> {
                    preferredRoute = preferredRouteModeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("preferredRoute", "preferredRoute", reader)
                    mask0 = mask0 and (0x00000100.inv())
                }
            }
        }
        reader.endObject()
        when {
            // 0xfffffe00 is -1 with its nine low bits cleared, meaning every key was seen, so each
            // !! below gets an assigned non-null value. If only avoidTolls is missing, the mask is
            // 0xfffffe04 and the else branch runs instead.
            mask0 == 0xfffffe00.toInt() -> {
                return MotorcycleRouteOptions(
                    avoidHighways = avoidHighways,
                    avoidVignette = avoidVignette,
                    avoidTolls = avoidTolls,
                    avoidFerries = avoidFerries,
                    avoidTunnels = avoidTunnels,
                    avoidTunnelsSetting = avoidTunnelsSetting!!,
                    avoidCountries = avoidCountries,
                    avoidCountriesSetting = avoidCountriesSetting!!,
                    preferredRoute = preferredRoute!!
                )
            }
            else -> {
                // Looks up, once per adapter, the constructor that takes the nine values plus an
                // int mask and a marker parameter, then caches it in constructorRef.
                val localConstructor: Constructor<MotorcycleRouteOptions> = this.constructorRef ?:
                        MotorcycleRouteOptions::class.java.getDeclaredConstructor(Boolean::class.java,
                            Boolean::class.java, Boolean::class.java, Boolean::class.java,
                            Boolean::class.java, AvoidTunnelSetting::class.java, Boolean::class.java,
                            Set::class.java, PreferredRouteMode::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it
                        }
                // For each field whose bit is still set in mask0, the placeholder passed here is
                // replaced by the property default; the trailing null fills the marker parameter.
                return localConstructor.newInstance(
                    avoidHighways, avoidVignette, avoidTolls, avoidFerries, avoidTunnels,
                    avoidTunnelsSetting, avoidCountries, avoidCountriesSetting, preferredRoute,
                    mask0, null
                )
            }
        }
    }

    /**
     * A null value throws rather than writing JSON null; callers wanting null output must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MotorcycleRouteOptions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avoidHighways")
        booleanAdapter.toJson(writer, value_.avoidHighways)
        writer.name("avoidVignette")
        booleanAdapter.toJson(writer, value_.avoidVignette)
        writer.name("avoidTolls")
        booleanAdapter.toJson(writer, value_.avoidTolls)
        writer.name("avoidFerries")
        booleanAdapter.toJson(writer, value_.avoidFerries)
        writer.name("avoidTunnels")
        booleanAdapter.toJson(writer, value_.avoidTunnels)
        writer.name("avoidTunnelsSetting")
        avoidTunnelSettingAdapter.toJson(writer, value_.avoidTunnelsSetting)
        writer.name("avoidCountries")
        booleanAdapter.toJson(writer, value_.avoidCountries)
        // This key carries a trailing "s" that the property name lacks; it matches the name table,
        // so fromJson reads back what this writes.
        writer.name("avoidCountriesSettings")
        setOfStringAdapter.toJson(writer, value_.avoidCountriesSetting)
        writer.name("preferredRoute")
        preferredRouteModeAdapter.toJson(writer, value_.preferredRoute)
        writer.endObject()
    }
}
