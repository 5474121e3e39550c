/*
 * Reads and writes TollroadSettings as a JSON object with three boolean keys. fromJson clears one
 * mask bit for each key it finds and uses the plain constructor only when all three appeared.
 * Otherwise it calls the defaults constructor, which is found by reflection and cached in
 * constructorRef after the first lookup. toJson writes all three keys in a fixed order.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TollroadSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TollroadSettings>() {
  /**
   * Indexes 0, 1 and 2 choose the branches in fromJson and the bits 0x1, 0x2 and 0x4 that they
   * clear, so this order must match them.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("suitableForCampers", "openAllYear", "favoritesOnly")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "suitableForCampers")

  @Volatile
  private var constructorRef: Constructor<TollroadSettings>? = null

  /**
   * 38 is the exact length of "GeneratedJsonAdapter(TollroadSettings)".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TollroadSettings").append(')')
    }

  override fun fromJson(reader: JsonReader): TollroadSettings {
    var suitableForCampers: Boolean? = false

    var openAllYear: Boolean? = false

    var favoritesOnly: Boolean? = false

    // A bit still set after the loop marks a key that was absent and must take its class default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key and its value are skipped, not rejected.
          reader.skipValue()
        }
        0 -> {
          // A present key holding JSON null throws here; it does not fall back to false.
          suitableForCampers =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suitableForCampers",
                  "suitableForCampers", reader)
          mask0 = mask0 and (0x1.inv().toInt())
        }
        1 -> {
          openAllYear =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openAllYear",
                  "openAllYear", reader)
          mask0 = mask0 and (0x2.inv().toInt())
        }
        2 -> {
          favoritesOnly =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favoritesOnly",
                  "favoritesOnly", reader)
          mask0 = mask0 and (0x4.inv().toInt())
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 0x1, 0x2 and 0x4 cleared. Example: {"openAllYear": true} leaves mask0 =
    // -3, so suitableForCampers and favoritesOnly come from the defaults constructor.
    if (mask0 == -8) {
      // All parameters with defaults are set, invoke the constructor directly
      return TollroadSettings(
          suitableForCampers = suitableForCampers!!,
          openAllYear = openAllYear!!,
          favoritesOnly = favoritesOnly!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TollroadSettings> = this.constructorRef ?:
          TollroadSettings::class.java.getDeclaredConstructor(Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // mask0 tells this constructor which arguments to default; the final null fills its marker
      // parameter.
      return localConstructor.newInstance(
          suitableForCampers,
          openAllYear,
          favoritesOnly,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TollroadSettings?) {
      // A null value throws; a nullable value needs the nullSafe() wrapper.
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("suitableForCampers")
      booleanAdapter.toJson(writer, value_.suitableForCampers)
      writer.name("openAllYear")
      booleanAdapter.toJson(writer, value_.openAllYear)
      writer.name("favoritesOnly")
      booleanAdapter.toJson(writer, value_.favoritesOnly)
      writer.endObject()
    }
}
