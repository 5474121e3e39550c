/*
 * Converts CarRouteOptions to and from a nine-key JSON object using Moshi. fromJson matches each
 * key against a prepared Options table and hands the value to an adapter obtained from the Moshi
 * instance at construction. Each key it reads clears one bit of a mask, and the mask then decides
 * between calling the primary constructor directly and calling a cached reflective constructor
 * that fills in defaults. toJson writes every property back in a fixed order. The cached
 * constructor is the adapter's only mutable state.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CarRouteOptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CarRouteOptions>() {
    /**
     * The position of each key is the index that selectName returns, so key k goes to when-branch
     * k and to mask bit 1 shl k. Reordering this list without renumbering the branches and bits
     * would store values under the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avoidHighways",
        "avoidVignette", "avoidTolls", "avoidFerries", "avoidTunnels", "avoidTunnelsSetting",
        "avoidCountries", "avoidCountriesSettings", "preferredRoute")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "avoidHighways")

    private val avoidTunnelSettingAdapter: JsonAdapter<AvoidTunnelSetting> =
        moshi.adapter(AvoidTunnelSetting::class.java, emptySet(), "avoidTunnelsSetting")

    private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(
        MutableSet::class.java, String::class.java), emptySet(), "avoidCountriesSetting")

    private val preferredRouteModeAdapter: JsonAdapter<PreferredRouteMode> =
        moshi.adapter(PreferredRouteMode::class.java, emptySet(), "preferredRoute")

    @Volatile
    private var constructorRef: Constructor<CarRouteOptions>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CarRouteOptions").append(')') }

    override fun fromJson(reader: JsonReader): CarRouteOptions {
        var avoidHighways: Boolean? = false
        var avoidVignette: Boolean? = false
        var avoidTolls: Boolean? = false
        var avoidFerries: Boolean? = false
        var avoidTunnels: Boolean? = false
        var avoidTunnelsSetting: AvoidTunnelSetting? = null
        var avoidCountries: Boolean? = false
        var avoidCountriesSetting: Set<String>? = null
        var preferredRoute: PreferredRouteMode? = null

        // All bits start set, and bit k is cleared when key k is read, so a set bit among the low
        // nine means that property was absent. A repeated key overwrites the earlier value and
        // clears the same bit again.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key that is not in the table is consumed together with its value, so
                    // reading continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a key that is present throws a JsonDataException naming the
                    // property and the JSON key; it does not fall back to a default. Every branch
                    // below does the same.
                    avoidHighways = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidHighways", "avoidHighways", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    avoidVignette = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidVignette", "avoidVignette", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    avoidTolls = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidTolls", "avoidTolls", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    avoidFerries = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidFerries", "avoidFerries", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    avoidTunnels = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidTunnels", "avoidTunnels", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    avoidTunnelsSetting = avoidTunnelSettingAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidTunnelsSetting", "avoidTunnelsSetting", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    avoidCountries = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidCountries", "avoidCountries", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    avoidCountriesSetting = setOfStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avoidCountriesSetting", "avoidCountriesSettings", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    preferredRoute = preferredRouteModeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("preferredRoute", "preferredRoute", reader)
                    mask = mask and 256.inv()
                }
            }
        }
        reader.endObject()
        // With all nine bits cleared the mask is 0xfffffe00, which means every key was present and
        // every local is non-null, so no reflection is needed.
        return if (mask == 0xfffffe00.toInt()) {
            CarRouteOptions(
                avoidHighways!!,
                avoidVignette!!,
                avoidTolls!!,
                avoidFerries!!,
                avoidTunnels!!,
                avoidTunnelsSetting!!,
                avoidCountries!!,
                avoidCountriesSetting!!,
                preferredRoute!!
            )
        } else {
            // Example: JSON holding only avoidTolls gives -1 and not 4, which is 0xfffffffb. Bit 2
            // is clear, so the value read for avoidTolls is used. The eight set bits make the
            // other parameters take the class's declared defaults, and the placeholders held in
            // those locals are ignored. The constructor's Int slot receives the mask and its
            // marker slot receives null.
            val localConstructor: Constructor<CarRouteOptions> =
                this.constructorRef
                    ?: CarRouteOptions::class.java.getDeclaredConstructor(
                        Boolean::class.java, Boolean::class.java, Boolean::class.java,
                        Boolean::class.java, Boolean::class.java,
                        AvoidTunnelSetting::class.java,
                        Boolean::class.java, MutableSet::class.java,
                        PreferredRouteMode::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(

                avoidHighways,

                avoidVignette,

                avoidTolls,

                avoidFerries,

                avoidTunnels,

                avoidTunnelsSetting,

                avoidCountries,

                avoidCountriesSetting,

                preferredRoute,

                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: CarRouteOptions?
    ) {
        // Null is refused here; a caller that needs null output wraps this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("avoidHighways")
        booleanAdapter.toJson(writer, value.avoidHighways)
        writer.name("avoidVignette")
        booleanAdapter.toJson(writer, value.avoidVignette)
        writer.name("avoidTolls")
        booleanAdapter.toJson(writer, value.avoidTolls)
        writer.name("avoidFerries")
        booleanAdapter.toJson(writer, value.avoidFerries)
        writer.name("avoidTunnels")
        booleanAdapter.toJson(writer, value.avoidTunnels)
        writer.name("avoidTunnelsSetting")
        avoidTunnelSettingAdapter.toJson(writer, value.avoidTunnelsSetting)
        writer.name("avoidCountries")
        booleanAdapter.toJson(writer, value.avoidCountries)
        // The key is written with its trailing s, matching the key that fromJson selects at index
        // 7.
        writer.name("avoidCountriesSettings")
        setOfStringAdapter.toJson(writer, value.avoidCountriesSetting)
        writer.name("preferredRoute")
        preferredRouteModeAdapter.toJson(writer, value.preferredRoute)
        writer.endObject()
    }
}
