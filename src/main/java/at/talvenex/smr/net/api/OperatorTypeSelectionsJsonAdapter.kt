/*
 * Converts OperatorTypeSelections to and from a JSON object with four list-of-string keys, all
 * handled by one nullable list adapter. fromJson skips unknown keys and tracks the keys it has
 * read in a four-bit mask. That mask chooses between the primary constructor and the
 * default-argument constructor, which is cached after its first lookup. toJson writes the four
 * names in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OperatorTypeSelectionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OperatorTypeSelections>() {
  /**
   * The indices 0 to 3 that selectName returns follow this order, so reordering the names means
   * changing the when branches as well.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chargePointOperator",
      "chargePointOperatorExcludes", "eMobilityProvider", "eMobilityProviderExcludes")

  /**
   * One adapter serves all four fields because each one is List<String>?; the last argument only
   * names a field for error messages.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "chargePointOperator")

  @Volatile
  private var constructorRef: Constructor<OperatorTypeSelections>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OperatorTypeSelections").append(')')
  }

  override fun fromJson(reader: JsonReader): OperatorTypeSelections {
    var chargePointOperator: List<String>? = null
    var chargePointOperatorExcludes: List<String>? = null
    var eMobilityProvider: List<String>? = null
    var eMobilityProviderExcludes: List<String>? = null
    // Bits 0 to 3 stand for chargePointOperator, chargePointOperatorExcludes, eMobilityProvider
    // and eMobilityProviderExcludes, and a bit stays set while its key has not been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          chargePointOperator = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          chargePointOperatorExcludes = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          eMobilityProvider = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          eMobilityProviderExcludes = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, so a nested object or array under an unknown key
          // is skipped as well.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 has the low four bits clear, meaning all four keys were read; an object holding only
    // eMobilityProvider leaves -1 and ~4 = -5, so the reflective path runs.
    if (mask0 == -16) {
      return OperatorTypeSelections(
          chargePointOperator = chargePointOperator,
          chargePointOperatorExcludes = chargePointOperatorExcludes,
          eMobilityProvider = eMobilityProvider,
          eMobilityProviderExcludes = eMobilityProviderExcludes
      )
    } else {
      // Found once by reflection and kept in constructorRef; the Int carries the mask, and the
      // trailing marker type tells this constructor apart from the primary one.
      val localConstructor: Constructor<OperatorTypeSelections> = this.constructorRef ?:
          OperatorTypeSelections::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each parameter whose bit is still set receives its declared default, which is null for all
      // four lists; the marker argument is passed as null.
      return localConstructor.newInstance(
          chargePointOperator,
          chargePointOperatorExcludes,
          eMobilityProvider,
          eMobilityProviderExcludes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: OperatorTypeSelections?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chargePointOperator")
    nullableListOfStringAdapter.toJson(writer, value.chargePointOperator)
    writer.name("chargePointOperatorExcludes")
    nullableListOfStringAdapter.toJson(writer, value.chargePointOperatorExcludes)
    writer.name("eMobilityProvider")
    nullableListOfStringAdapter.toJson(writer, value.eMobilityProvider)
    writer.name("eMobilityProviderExcludes")
    nullableListOfStringAdapter.toJson(writer, value.eMobilityProviderExcludes)
    writer.endObject()
  }
}
