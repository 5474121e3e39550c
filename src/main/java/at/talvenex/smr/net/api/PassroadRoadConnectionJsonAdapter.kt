/*
 * Reads and writes PassroadRoadConnection JSON for Moshi. Reading matches field names to indexes,
 * records which fields appeared in a bitmask, then picks either the plain constructor or Kotlin's
 * default-argument constructor.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PassroadRoadConnectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PassroadRoadConnection>() {
  /**
   * Index 0 and 1 here match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("suitableForCampers",
      "openAllYear")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "suitableForCampers")

  @Volatile
  private var constructorRef: Constructor<PassroadRoadConnection>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PassroadRoadConnection").append(')') }

  override fun fromJson(reader: JsonReader): PassroadRoadConnection? {
    var suitableForCampers: Boolean? = null
    var openAllYear: Boolean? = null
    // All bits start set; bit 0 is cleared when suitableForCampers is seen, bit 1 for openAllYear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names are skipped along with their values, so extra server fields are ignored.
          reader.skipValue()
        }
        0 -> {
          suitableForCampers = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          openAllYear = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, so both fields were present. If only openAllYear
    // arrived, the mask is -3 and the else branch runs.
    return if (mask0 == -4) {
      PassroadRoadConnection(
          suitableForCampers = suitableForCampers ,
          openAllYear = openAllYear 
      )
    } else {
      // Any bit still set in the mask tells the synthetic constructor to use that parameter's
      // default (null) instead.
      val localConstructor = constructorRef ?:
          PassroadRoadConnection::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          suitableForCampers ,
          openAllYear ,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PassroadRoadConnection?) {
    if (value == null) {
      // A null value throws; nullable writes must go through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names are written every time, each value via the nullable Boolean adapter.
    writer.name("suitableForCampers")
    nullableBooleanAdapter.toJson(writer, value.suitableForCampers)
    writer.name("openAllYear")
    nullableBooleanAdapter.toJson(writer, value.openAllYear)
    writer.endObject()
  }
}
