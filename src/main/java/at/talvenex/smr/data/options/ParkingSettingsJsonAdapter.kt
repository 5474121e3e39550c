/*
 * Converts ParkingSettings to and from a JSON object with fourteen named fields, using Moshi.
 * fromJson matches each key against a precomputed Options table and hands the value to a boolean,
 * price-mode or provider-set adapter. Each field it reads clears one bit in a mask. If every field
 * arrived, it calls the constructor directly; otherwise it passes the mask to a defaults
 * constructor found by reflection and cached in constructorRef, so Kotlin default values fill the
 * gaps. toJson writes every field back under the same keys.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ParkingSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingSettings>() {
  /**
   * Order matters here: selectName returns the index of the matched name, and the when branches
   * and mask bits in fromJson rely on these positions (0 = openAreas through 13 = favouriteOnly),
   * so reordering means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("openAreas",
      "garages", "parkAndRide", "parkAndDrive", "shortTime", "bus", "priceMode", "openNextHour",
      "open24h", "partnersOnly", "accessibilityOnly", "freeSpaceOnly", "providers", "favouriteOnly")

  /**
   * This one adapter is shared by all twelve boolean fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "openAreas")

  private val parkingPriceModeAdapter: JsonAdapter<ParkingPriceMode> =
      moshi.adapter(ParkingPriceMode::class.java, emptySet(), "priceMode")

  private val setOfParkingProviderAdapter: JsonAdapter<Set<ParkingProvider>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, ParkingProvider::class.java),
      emptySet(), "providers")

  @Volatile
  private var constructorRef: Constructor<ParkingSettings>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ParkingSettings)"

  override fun fromJson(reader: JsonReader): ParkingSettings {
    // These starting values only matter for keys that appear: an absent key leaves its mask bit
    // set, so the defaults constructor ignores the value passed and uses the class default
    // instead.
    var openAreas: Boolean? = false
    var garages: Boolean? = false
    var parkAndRide: Boolean? = false
    var parkAndDrive: Boolean? = false
    var shortTime: Boolean? = false
    var bus: Boolean? = false
    var priceMode: ParkingPriceMode? = null
    var openNextHour: Boolean? = false
    var open24h: Boolean? = false
    var partners: Boolean? = false
    var accessibilityOnly: Boolean? = false
    var freeSpaceOnly: Boolean? = false
    var providers: Set<ParkingProvider>? = null
    var favouriteOnly: Boolean? = false
    // -1 has all 32 bits set; reading the field at options index i clears bit i.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value lets input with extra keys parse without error.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a field throws here rather than falling back to a default; only a
          // missing key leads to the default.
          openAreas = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openAreas",
              "openAreas", reader)
          mask = mask and 0x0000001.inv()
        }
        1 -> {
          garages = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("garages",
              "garages", reader)
          mask = mask and 0x0000002.inv()
        }
        2 -> {
          parkAndRide = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parkAndRide",
              "parkAndRide", reader)
          mask = mask and 0x0000004.inv()
        }
        3 -> {
          parkAndDrive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parkAndDrive",
              "parkAndDrive", reader)
          mask = mask and 0x0000008.inv()
        }
        4 -> {
          shortTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortTime",
              "shortTime", reader)
          mask = mask and 0x0000010.inv()
        }
        5 -> {
          bus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bus", "bus", reader)
          mask = mask and 0x0000020.inv()
        }
        6 -> {
          priceMode = parkingPriceModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceMode",
              "priceMode", reader)
          mask = mask and 0x0000040.inv()
        }
        7 -> {
          openNextHour = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openNextHour",
              "openNextHour", reader)
          mask = mask and 0x0000080.inv()
        }
        8 -> {
          open24h = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("open24h",
              "open24h", reader)
          mask = mask and 0x0000100.inv()
        }
        9 -> {
          partners = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnersOnly",
              "partnersOnly", reader)
          mask = mask and 0x0000200.inv()
        }
        10 -> {
          accessibilityOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessibilityOnly",
              "accessibilityOnly", reader)
          mask = mask and 0x0000400.inv()
        }
        11 -> {
          freeSpaceOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("freeSpaceOnly",
              "freeSpaceOnly", reader)
          mask = mask and 0x0000800.inv()
        }
        12 -> {
          providers = setOfParkingProviderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providers",
              "providers", reader)
          mask = mask and 0x0001000.inv()
        }
        13 -> {
          favouriteOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favoritesOnly",
              "favouriteOnly", reader)
          mask = mask and 0x0002000.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All 14 properties were present, so no defaults are needed.
    if (mask == 0xffffc000.toInt()) {
      // 0xffffc000 is -1 with its low 14 bits cleared, so this path runs only when every key was
      // read at least once; a repeated key simply overwrites the earlier value.
      return ParkingSettings(
          openAreas = openAreas!!,
          garages = garages!!,
          parkAndRide = parkAndRide!!,
          parkAndDrive = parkAndDrive!!,
          shortTime = shortTime!!,
          bus = bus!!,
          priceMode = priceMode!!,
          openNextHour = openNextHour!!,
          open24h = open24h!!,
          partnersOnly = partners!!,
          accessibilityOnly = accessibilityOnly!!,
          freeSpaceOnly = freeSpaceOnly!!,
          providers = providers!!,
          favoritesOnly = favouriteOnly!!
      )
    }
    // Example: JSON with every key except openAreas and priceMode leaves bits 0 and 6 set, giving
    // mask 0xffffc041 and reaching this lookup. The signature is the 14 property types followed by
    // the Int mask and DefaultConstructorMarker, matching the synthetic constructor Kotlin
    // generates for default parameter values.
    val localConstructor: Constructor<ParkingSettings> = this.constructorRef ?:
        ParkingSettings::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, ParkingPriceMode::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Set::class.java, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // The trailing null fills the marker parameter; the constructor substitutes defaults for each
    // parameter whose mask bit is set.
    return localConstructor.newInstance(
        openAreas,
        garages,
        parkAndRide,
        parkAndDrive,
        shortTime,
        bus,
        priceMode,
        openNextHour,
        open24h,
        partners,
        accessibilityOnly,
        freeSpaceOnly,
        providers,
        favouriteOnly,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParkingSettings?) {
    // The adapter never writes JSON null itself; callers needing that must wrap it with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every field is always written, in the same order and spelling as the options table, so
    // reading this output back takes the direct-constructor path.
    writer.name("openAreas")
    booleanAdapter.toJson(writer, value_.openAreas)
    writer.name("garages")
    booleanAdapter.toJson(writer, value_.garages)
    writer.name("parkAndRide")
    booleanAdapter.toJson(writer, value_.parkAndRide)
    writer.name("parkAndDrive")
    booleanAdapter.toJson(writer, value_.parkAndDrive)
    writer.name("shortTime")
    booleanAdapter.toJson(writer, value_.shortTime)
    writer.name("bus")
    booleanAdapter.toJson(writer, value_.bus)
    writer.name("priceMode")
    parkingPriceModeAdapter.toJson(writer, value_.priceMode)
    writer.name("openNextHour")
    booleanAdapter.toJson(writer, value_.openNextHour)
    writer.name("open24h")
    booleanAdapter.toJson(writer, value_.open24h)
    // The partnersOnly key here matches options entry 9, which fromJson stores in its local named
    // partners.
    writer.name("partnersOnly")
    booleanAdapter.toJson(writer, value_.partnersOnly)
    writer.name("accessibilityOnly")
    booleanAdapter.toJson(writer, value_.accessibilityOnly)
    writer.name("freeSpaceOnly")
    booleanAdapter.toJson(writer, value_.freeSpaceOnly)
    writer.name("providers")
    setOfParkingProviderAdapter.toJson(writer, value_.providers)
    // The key spelled favouriteOnly carries the favoritesOnly property; it must stay identical to
    // options entry 13 for the value to be read back.
    writer.name("favouriteOnly")
    booleanAdapter.toJson(writer, value_.favoritesOnly)
    writer.endObject()
  }
}
