/*
 * Reads ComputedTravelAlert from JSON and writes it back. fromJson records in a bitmask which of
 * the two properties actually appeared. When both appeared it calls the constructor directly.
 * Otherwise it calls Kotlin's synthetic defaults constructor through reflection, so missing
 * properties take their declared defaults. That reflected constructor is looked up once and cached
 * in a volatile field shared by later calls.
 */
package at.talvenex.smr.net.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.threeten.bp.Instant

class ComputedTravelAlertJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ComputedTravelAlert>() {
  private val options: JsonReader.Options = JsonReader.Options.of("distanceToUserCoordinates",
      "lastUpdated")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "distanceToUserCoordinates")

  private val nullableInstantAdapter: JsonAdapter<Instant?> =
      moshi.adapter(Instant::class.java, emptySet(), "lastUpdated")

  /**
   * Volatile, so a constructor cached by one thread is seen by others; if two threads race, the
   * only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ComputedTravelAlert>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ComputedTravelAlert").append(')') }

  override fun fromJson(reader: JsonReader): ComputedTravelAlert {
    var distanceToUserCoordinates: Double? = null
    var lastUpdated: Instant? = null
    // Bit i set means parameter i was not supplied; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          distanceToUserCoordinates = nullableDoubleAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into 0xfffffffe. If only lastUpdated appears, the mask ends as
          // 0xfffffffd, bit 0 stays set, and the defaults constructor fills in
          // distanceToUserCoordinates.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastUpdated = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared, so both keys were seen, even if their values
    // were JSON null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ComputedTravelAlert(
          distanceToUserCoordinates = distanceToUserCoordinates,
          lastUpdated = lastUpdated
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ComputedTravelAlert> =
          this.constructorRef ?: ComputedTravelAlert::class.java.getDeclaredConstructor(
          Double::class.javaObjectType, Instant::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          distanceToUserCoordinates,
          lastUpdated,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ComputedTravelAlert?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distanceToUserCoordinates")
    nullableDoubleAdapter.toJson(writer, value_.distanceToUserCoordinates)
    writer.name("lastUpdated")
    nullableInstantAdapter.toJson(writer, value_.lastUpdated)
    writer.endObject()
  }
}
