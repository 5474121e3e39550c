/*
 * Converts CamperRouteOptions to and from a JSON object with nine named properties, handing each
 * value to a Moshi adapter obtained once in the constructor. Reading matches each name against a
 * fixed option list and records in an integer bitmask which properties appeared. It then builds
 * the result with the plain constructor when all nine were present, or otherwise with a
 * reflectively looked-up defaults constructor that fills in the missing ones. Writing emits all
 * nine properties in the same order as the reader's option list.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CamperRouteOptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CamperRouteOptions>() {
    /**
     * Holds the defaults-aware constructor after its first reflective lookup, so later reads with
     * missing properties reuse it. Volatile makes a value stored by one thread visible to other
     * threads, though two threads racing on the first lookup may each perform it.
     */
    @Volatile
    private var constructorRef: Constructor<CamperRouteOptions>? = null

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson and the bit each one clears depend on this order; inserting a name shifts every
     * later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avoidHighways", "avoidVignette",
            "avoidTolls", "avoidFerries", "avoidTunnels", "avoidTunnelsSetting", "avoidCountries",
            "avoidCountriesSettings", "preferredRoute")

    /**
     * One adapter serves all six Boolean properties; the trailing string only names the property
     * in error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "avoidHighways")

    private val avoidTunnelSettingAdapter: JsonAdapter<AvoidTunnelSetting> =
            moshi.adapter(AvoidTunnelSetting::class.java, emptySet(), "avoidTunnelsSetting")

    /**
     * Decodes the country list from a JSON array of strings into a Set, so repeated entries
     * collapse into one.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java),
                    emptySet(), "avoidCountriesSetting")

    private val preferredRouteModeAdapter: JsonAdapter<PreferredRouteMode> =
        moshi.adapter(PreferredRouteMode::class.java, emptySet(), "preferredRoute")

    override fun toString(): String = "GeneratedJsonAdapter(CamperRouteOptions)"

    /**
     * Throws when a recognised property holds JSON null, because each branch rejects it through
     * Util.unexpectedNull. Unrecognised names are skipped. A repeated name overwrites the earlier
     * value, and its bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): CamperRouteOptions {
        reader.beginObject()
        var avoidHighways: Boolean = false
        var avoidVignette: Boolean = false
        var avoidTolls: Boolean = false
        var avoidFerries: Boolean = false
        var avoidTunnels: Boolean = false
        var avoidTunnelsSetting: AvoidTunnelSetting? = null
        var avoidCountries: Boolean = false
        var avoidCountriesSetting: Set<String>? = null
        var preferredRoute: PreferredRouteMode? = null
        // A set bit marks a property missing from the JSON, which then takes its constructor default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    avoidHighways = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidHighways", "avoidHighways", reader)
                    // Bit n stands for option index n: avoidHighways clears bit 0, avoidVignette
                    // clears bit 1 (value 2), and so on up to preferredRoute, which clears bit 8
                    // (0x100).
                    mask = mask and 1.inv()
                }
                1 -> {
                    avoidVignette = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidVignette", "avoidVignette", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    avoidTolls = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidTolls", "avoidTolls", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    avoidFerries = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidFerries", "avoidFerries", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    avoidTunnels = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidTunnels", "avoidTunnels", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    avoidTunnelsSetting = avoidTunnelSettingAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidTunnelsSetting", "avoidTunnelsSetting", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    avoidCountries = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidCountries", "avoidCountries", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    avoidCountriesSetting = setOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("avoidCountriesSetting", "avoidCountriesSettings", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    preferredRoute = preferredRouteModeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("preferredRoute", "preferredRoute", reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (all bits set), clearing the nine low bits leaves -512, so this holds
        // exactly when every property was read. The non-null casts below then cannot fail, because
        // each branch rejected null.
        if (mask == -512) {
            // All properties were present.
            return CamperRouteOptions(
                avoidHighways = avoidHighways,
                    avoidVignette = avoidVignette,
                    avoidTolls = avoidTolls,
                    avoidFerries = avoidFerries,
                    avoidTunnels = avoidTunnels,
                    avoidTunnelsSetting = avoidTunnelsSetting as AvoidTunnelSetting,
                    avoidCountries = avoidCountries,
                    avoidCountriesSetting = avoidCountriesSetting as Set<String>,
                    preferredRoute = preferredRoute as PreferredRouteMode,
            )
        }
        // Looks up the Kotlin default-arguments constructor, which takes the nine properties plus
        // an Int bitmask and a marker parameter, and caches it for later calls.
        val localConstructor: Constructor<CamperRouteOptions> = this.constructorRef
                ?: CamperRouteOptions::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        AvoidTunnelSetting::class.java, Boolean::class.javaPrimitiveType, Set::class.java,
                        PreferredRouteMode::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask tells that constructor which arguments to replace with defaults. With only
        // preferredRoute missing, mask is -512 or 0x100 = -256, so bit 8 selects the default route
        // and the other eight values are used as read; the marker argument is null.
        return localConstructor.newInstance(avoidHighways, avoidVignette, avoidTolls, avoidFerries, avoidTunnels,
                avoidTunnelsSetting, avoidCountries, avoidCountriesSetting, preferredRoute, mask, null)
    }

    /**
     * Writes every property unconditionally, so an object that was read with defaults is written
     * back with those defaults spelled out. A null value is refused with an exception rather than
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CamperRouteOptions?) {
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
        // The country set is written under avoidCountriesSettings, the same key that fromJson
        // matches at index 7, so the output reads back into the same property.
        writer.name("avoidCountriesSettings")
        setOfStringAdapter.toJson(writer, value_.avoidCountriesSetting)
        writer.name("preferredRoute")
        preferredRouteModeAdapter.toJson(writer, value_.preferredRoute)
        writer.endObject()
    }
}
