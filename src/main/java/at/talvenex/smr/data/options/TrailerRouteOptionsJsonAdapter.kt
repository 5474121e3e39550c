/*
 * Converts TrailerRouteOptions to and from a JSON object with nine named properties, delegating
 * each value to a Moshi adapter for its type. Reading matches keys against a fixed name table,
 * records in a bitmask which properties appeared, then builds the object through the primary
 * constructor when all nine were present. When some were missing it uses Kotlin's default-argument
 * constructor instead, found once by reflection and cached, so the declared defaults apply.
 * Writing always emits all nine keys in the same order, under the names the reader accepts.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TrailerRouteOptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrailerRouteOptions>() {
  /**
   * Position in this list is the index selectName returns, so the order must match the when
   * branches in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "avoidHighways",
      "avoidVignette",
      "avoidTolls",
      "avoidFerries",
      "avoidTunnels",
      "avoidTunnelsSetting",
      "avoidCountries",
      "avoidCountriesSettings",
      "preferredRoute"
      )

  /**
   * One adapter instance serves all six boolean properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "avoidHighways")

  private val avoidTunnelSettingAdapter: JsonAdapter<AvoidTunnelSetting> =
      moshi.adapter(AvoidTunnelSetting::class.java, emptySet(), "avoidTunnelsSetting")

  private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java,
      String::class.java), emptySet(), "avoidCountriesSetting")

  private val preferredRouteModeAdapter: JsonAdapter<PreferredRouteMode> =
      moshi.adapter(PreferredRouteMode::class.java, emptySet(), "preferredRoute")

  /**
   * Holds the reflected default-argument constructor after the first partial read, so later reads
   * skip the lookup; volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TrailerRouteOptions>? = null

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("TrailerRouteOptions").append(')')
  }

  override fun fromJson(reader: JsonReader): TrailerRouteOptions {
    var avoidHighways: Boolean? = false
    var avoidVignette: Boolean? = false
    var avoidTolls: Boolean? = false
    var avoidFerries: Boolean? = false
    var avoidTunnels: Boolean? = false
    var avoidTunnelsSetting: AvoidTunnelSetting? = null
    var avoidCountries: Boolean? = false
    var avoidCountriesSetting: Set<String>? = null
    var preferredRoute: PreferredRouteMode? = null
    // Each bit that is still set marks a property that was absent and takes its default value
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their value; a repeated key overwrites
      // the earlier value and clears the same bit again.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any property is rejected with an exception naming it, rather than
          // falling back to the default.
          avoidHighways = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidHighways", "avoidHighways",
              reader)
          mask = mask and 0b1.inv()
        }
        1 -> {
          avoidVignette = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidVignette",
              "avoidVignette", reader)
          mask = mask and 0b10.inv()
        }
        2 -> {
          avoidTolls = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidTolls",
              "avoidTolls", reader)
          mask = mask and 0b100.inv()
        }
        3 -> {
          avoidFerries = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidFerries",
              "avoidFerries", reader)
          mask = mask and 0b1000.inv()
        }
        4 -> {
          avoidTunnels = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidTunnels",
              "avoidTunnels", reader)
          mask = mask and 0b10000.inv()
        }
        5 -> {
          avoidTunnelsSetting = avoidTunnelSettingAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("avoidTunnelsSetting", "avoidTunnelsSetting", reader)
          mask = mask and 0b100000.inv()
        }
        6 -> {
          avoidCountries = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidCountries",
              "avoidCountries", reader)
          mask = mask and 0b1000000.inv()
        }
        7 -> {
          avoidCountriesSetting = setOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("avoidCountriesSetting", "avoidCountriesSettings", reader)
          mask = mask and 0b10000000.inv()
        }
        8 -> {
          preferredRoute = preferredRouteModeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("preferredRoute", "preferredRoute", reader)
          mask = mask and 0b100000000.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value has the low nine bits cleared, meaning every property was present, so none of the
    // !! casts can fail and reflection is not needed.
    if (mask == 0b111111111.inv()) {
      return TrailerRouteOptions(
          avoidHighways = avoidHighways!!,
          avoidVignette = avoidVignette!!,
          avoidTolls = avoidTolls!!,
          avoidFerries = avoidFerries!!,
          avoidTunnels = avoidTunnels!!,
          avoidTunnelsSetting = avoidTunnelsSetting!!,
          avoidCountries = avoidCountries!!,
          avoidCountriesSetting = avoidCountriesSetting!!,
          preferredRoute = preferredRoute!!
      )
    } else {
      // The extra Int parameter receives the mask and the last parameter is the marker type;
      // Kotlin substitutes the declared default for each parameter whose bit is still set.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TrailerRouteOptions> =
          this.constructorRef ?: TrailerRouteOptions::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          AvoidTunnelSetting::class.java,
          Boolean::class.javaPrimitiveType,
          Set::class.java,
          PreferredRouteMode::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
          this.constructorRef = it
      }
      // Example: JSON with only avoidTolls and preferredRoute clears bits 2 and 8, leaving low
      // bits 011111011, so the other seven properties take their defaults and the placeholder
      // false or null values passed for them here are ignored.
      return localConstructor.newInstance(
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

  override fun toJson(writer: JsonWriter, value_: TrailerRouteOptions?) {
    // Null input throws rather than writing JSON null; callers that need null output must wrap
    // this adapter with nullSafe.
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
    // The plural key matches index 7 of options, so written output reads back into the same
    // property.
    writer.name("avoidCountriesSettings")
    setOfStringAdapter.toJson(writer, value_.avoidCountriesSetting)
    writer.name("preferredRoute")
    preferredRouteModeAdapter.toJson(writer, value_.preferredRoute)
    writer.endObject()
  }
}
