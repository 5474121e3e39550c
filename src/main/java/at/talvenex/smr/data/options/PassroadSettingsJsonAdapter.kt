/*
 * Reads and writes PassroadSettings as a JSON object with three boolean fields. While reading,
 * fromJson records in a bitmask which fields appeared. If all three fields are present, it calls
 * the primary constructor. Otherwise it calls the Kotlin defaults constructor by reflection, so
 * any missing fields take the data class defaults. toJson always writes all three fields.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PassroadSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<PassroadSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("suitableForCampers",
      "openAllYear", "favoritesOnly")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "suitableForCampers")

  /**
   * This is filled by the first reflective lookup and reused after that. If two threads race here,
   * the only effect is that the lookup is repeated.
   */
  @Volatile
  private var constructorRef: Constructor<PassroadSettings>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PassroadSettings").append(')')
  }

  override fun fromJson(reader: JsonReader): PassroadSettings {
    var suitableForCampers: Boolean? = false
    var openAllYear: Boolean? = false
    var favoritesOnly: Boolean? = false
    // A set bit means the matching parameter is still absent. Bits 0, 1 and 2 map to
    // suitableForCampers, openAllYear and favoritesOnly.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          suitableForCampers = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suitableForCampers", "suitableForCampers",
              reader)
          // Clearing bit 0 marks suitableForCampers as read. An explicit JSON null throws before
          // this point is reached.
          mask0 = mask0 and (1
              .inv())
        }
        1 -> {
          openAllYear = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openAllYear", "openAllYear", reader)
          mask0 = mask0 and (2
              .inv())
        }
        2 -> {
          favoritesOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favoritesOnly", "favoritesOnly", reader)
          mask0 = mask0 and (4
              .inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, which means every field was read. For
    // example, if only openAllYear is present, the mask is -1 and not 2, which is -3. That fails
    // this test, so the defaults constructor fills in suitableForCampers and favoritesOnly.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PassroadSettings(
          suitableForCampers = suitableForCampers!!,
          openAllYear = openAllYear!!,
          favoritesOnly = favoritesOnly!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PassroadSettings> = this.constructorRef ?:
          PassroadSettings::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults. The
      // trailing null fills its DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          suitableForCampers,
          openAllYear,
          favoritesOnly,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PassroadSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Field order here matches the order of the options list used by fromJson.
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
