/*
 * Reads and writes ParkingPoiRating with its single optional "talvenexPartner" Boolean, using a
 * bitmask to tell an absent key from a present one. When the key was read, the primary constructor
 * is called directly. When the key is absent, a constructor taking the value, a mask and a marker
 * is looked up by reflection, cached in constructorRef, and invoked so the data class default
 * applies.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParkingPoiRatingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingPoiRating>() {
  private val options: JsonReader.Options = JsonReader.Options.of("talvenexPartner")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "talvenexPartner")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others; a race costs at most
   * a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ParkingPoiRating>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ParkingPoiRating").append(')')
    }

  override fun fromJson(reader: JsonReader): ParkingPoiRating {
    var talvenexPartner: Boolean? = null
    // Bit 0 set means talvenexPartner was not seen, so its default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is stored and also clears bit 0, so {"talvenexPartner":null} takes
          // the direct constructor path with null.
          talvenexPartner = nullableBooleanAdapter.fromJson(reader)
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
    // For {"talvenexPartner":true}, mask0 is -1 and 0xfffffffe, which is -2, and that matches
    // here. For {}, mask0 stays -1 and the reflective path runs.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ParkingPoiRating(
          talvenexPartner = talvenexPartner
      )
    }
    val localConstructor: Constructor<ParkingPoiRating> = this.constructorRef ?:
        ParkingPoiRating::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Bit 0 set in mask0 makes the constructor use the declared default; the trailing null fills
    // the marker parameter.
    return localConstructor.newInstance(
        talvenexPartner,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ParkingPoiRating?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("talvenexPartner")
    // A null field is written as an explicit null, so the key is always present in the output.
    nullableBooleanAdapter.toJson(writer, value.talvenexPartner)
    writer.endObject()
  }
}
