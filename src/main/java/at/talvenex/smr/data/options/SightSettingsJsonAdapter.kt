/*
 * Reads and writes SightSettings as a JSON object of ten boolean properties. fromJson matches each
 * name against the options table, decodes known values with the shared Boolean adapter and clears
 * that property's bit in a mask. It then builds the object with the plain constructor if every
 * property was present, or with Kotlin's defaults constructor if not. toJson always writes all ten
 * keys in a fixed order. The defaults constructor is found by reflection once and cached in
 * constructorRef.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SightSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SightSettings>() {
  /**
   * selectName returns the position of the matched name in this list, so the when branches in
   * fromJson and the bit each one clears depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("airport", "building",
      "entertainment", "museum", "nature", "restaurant", "trainStation", "touristInformation",
      "openNextHour", "favoritesOnly")

  /**
   * All ten properties are Boolean, so one adapter serves every one; the name given is only the
   * first property's.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "airport")

  @Volatile
  private var constructorRef: Constructor<SightSettings>? = null

  /**
   * 35 is the exact length of "GeneratedJsonAdapter(SightSettings)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SightSettings").append(')')
    }

  override fun fromJson(reader: JsonReader): SightSettings {
    // These false values are placeholders: a key absent from the JSON keeps its mask bit set, so
    // the defaults constructor ignores the value passed and uses the class default.
    var airport: Boolean? = false

    var building: Boolean? = false

    var entertainment: Boolean? = false

    var museum: Boolean? = false

    var nature: Boolean? = false

    var restaurant: Boolean? = false

    var trainStation: Boolean? = false

    var touristInformation: Boolean? = false

    var openNextHour: Boolean? = false

    var favoritesOnly: Boolean? = false

    // All bits start set; property n clears bit n (airport 0x1 up to favoritesOnly 0x200), so a
    // bit still set marks a key that was never read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is skipped together with its whole value, so extra keys do not fail the
          // read.
          reader.skipValue()
        }
        0 -> {
          // A present key whose value is JSON null throws here; only an absent key falls back to
          // the default.
          airport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("airport",
              "airport", reader)
          mask0 = mask0 and (0x1.inv().toInt())
        }
        1 -> {
          building = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("building",
              "building", reader)
          mask0 = mask0 and (0x2.inv().toInt())
        }
        2 -> {
          entertainment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entertainment",
              "entertainment", reader)
          mask0 = mask0 and (0x4.inv().toInt())
        }
        3 -> {
          museum = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("museum", "museum",
              reader)
          mask0 = mask0 and (0x8.inv().toInt())
        }
        4 -> {
          nature = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nature", "nature",
              reader)
          mask0 = mask0 and (0x10.inv().toInt())
        }
        5 -> {
          restaurant = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restaurant",
              "restaurant", reader)
          mask0 = mask0 and (0x20.inv().toInt())
        }
        6 -> {
          trainStation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trainStation",
              "trainStation", reader)
          mask0 = mask0 and (0x40.inv().toInt())
        }
        7 -> {
          touristInformation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("touristInformation",
              "touristInformation", reader)
          mask0 = mask0 and (0x80.inv().toInt())
        }
        8 -> {
          openNextHour = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openNextHour",
              "openNextHour", reader)
          mask0 = mask0 and (0x100.inv().toInt())
        }
        9 -> {
          favoritesOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favoritesOnly",
              "favoritesOnly", reader)
          mask0 = mask0 and (0x200.inv().toInt())
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with its low ten bits cleared, which means all ten keys were read. Example: JSON
    // with only airport and museum leaves mask0 = -1 and not 0x1 and not 0x8 = -10, so the else
    // branch runs.
    if (mask0 == -1024) {
      // All parameters with defaults are set, invoke the constructor directly
      return SightSettings(
          airport = airport!!,
          building = building!!,
          entertainment = entertainment!!,
          museum = museum!!,
          nature = nature!!,
          restaurant = restaurant!!,
          trainStation = trainStation!!,
          touristInformation = touristInformation!!,
          openNextHour = openNextHour!!,
          favoritesOnly = favoritesOnly!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SightSettings> = this.constructorRef ?:
          SightSettings::class.java.getDeclaredConstructor(Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with their defaults;
      // the trailing null fills the marker parameter that sets this constructor's signature apart.
      return localConstructor.newInstance(
          airport,
          building,
          entertainment,
          museum,
          nature,
          restaurant,
          trainStation,
          touristInformation,
          openNextHour,
          favoritesOnly,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SightSettings?) {
      if (value_ == null) {
        // A null value is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() handles null before this method is called.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("airport")
      booleanAdapter.toJson(writer, value_.airport)
      writer.name("building")
      booleanAdapter.toJson(writer, value_.building)
      writer.name("entertainment")
      booleanAdapter.toJson(writer, value_.entertainment)
      writer.name("museum")
      booleanAdapter.toJson(writer, value_.museum)
      writer.name("nature")
      booleanAdapter.toJson(writer, value_.nature)
      writer.name("restaurant")
      booleanAdapter.toJson(writer, value_.restaurant)
      writer.name("trainStation")
      booleanAdapter.toJson(writer, value_.trainStation)
      writer.name("touristInformation")
      booleanAdapter.toJson(writer, value_.touristInformation)
      writer.name("openNextHour")
      booleanAdapter.toJson(writer, value_.openNextHour)
      writer.name("favoritesOnly")
      booleanAdapter.toJson(writer, value_.favoritesOnly)
      writer.endObject()
    }
}
