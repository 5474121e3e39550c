/*
 * Reads and writes TravelAlertAdministrativeLevel as a JSON object keyed by "shortName". fromJson
 * records in a bit mask whether that key was present. It then calls the constructor directly, or,
 * when the key was missing, the defaults constructor found by reflection, so the class's own
 * default applies; that constructor is cached in constructorRef.
 */
package at.talvenex.smr.net.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TravelAlertAdministrativeLevelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TravelAlertAdministrativeLevel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("shortName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shortName")

  /**
   * Volatile so a constructor cached by one thread is seen by other threads; a race only repeats
   * the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TravelAlertAdministrativeLevel>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("TravelAlertAdministrativeLevel").append(')')
  }

  override fun fromJson(reader: JsonReader): TravelAlertAdministrativeLevel {
    var shortName: String? = null
    // All bits start set, and reading shortName clears bit 0, so -1 after the loop means the key
    // was absent and 0xfffffffe means it was present, even with a JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          shortName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TravelAlertAdministrativeLevel(
          shortName = shortName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
      val localConstructor: Constructor<TravelAlertAdministrativeLevel> = this.constructorRef ?:
          TravelAlertAdministrativeLevel::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Set bits in the mask tell the defaults constructor which arguments to replace with their
      // defaults; the trailing null fills its marker parameter.
      return localConstructor.newInstance(
          shortName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TravelAlertAdministrativeLevel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shortName")
    nullableStringAdapter.toJson(writer, value_.shortName)
    writer.endObject()
  }
}
