/*
 * Reads and writes OpeningHoursSelections as a JSON object with the keys openNextHour and
 * openAllDay, both through one nullable Boolean adapter. fromJson records in a bit mask which keys
 * it has read and uses that mask to pick a constructor, which it caches after the first lookup.
 * toJson writes both names in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OpeningHoursSelectionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpeningHoursSelections>() {
  /**
   * selectName returns the position in this list, 0 for openNextHour and 1 for openAllDay, and the
   * branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("openNextHour", "openAllDay")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "openNextHour")

  @Volatile
  private var constructorRef: Constructor<OpeningHoursSelections>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OpeningHoursSelections").append(')')
  }

  override fun fromJson(reader: JsonReader): OpeningHoursSelections {
    var openNextHour: Boolean? = null
    var openAllDay: Boolean? = null
    // Starts with all bits set, and each key that is read clears its own bit: bit 0 for
    // openNextHour, bit 1 for openAllDay.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          openNextHour = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          openAllDay = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both bits are clear, so both keys were read and the primary constructor gets every
    // value; input with only openAllDay leaves -1 and ~2 = -3 and takes the else branch.
    if (mask0 == -4) {
      return OpeningHoursSelections(
          openNextHour = openNextHour,
          openAllDay = openAllDay
      )
    } else {
      // The Int and marker parameters belong to the constructor Kotlin uses for default arguments,
      // and each parameter whose mask bit is still set takes its declared default, null here.
      val localConstructor: Constructor<OpeningHoursSelections> = this.constructorRef ?:
          OpeningHoursSelections::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          openNextHour,
          openAllDay,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: OpeningHoursSelections?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("openNextHour")
    nullableBooleanAdapter.toJson(writer, value.openNextHour)
    writer.name("openAllDay")
    nullableBooleanAdapter.toJson(writer, value.openAllDay)
    writer.endObject()
  }
}
