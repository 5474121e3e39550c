/*
 * Converts GeneralCarTransportParameters to and from a JSON object through Moshi, using delegate
 * adapters fetched once from the Moshi instance at construction. fromJson accepts keys in any
 * order by matching each name against the options table, skips unknown keys, and builds the object
 * only after the whole object is consumed. The four flags and countries are required and non-null,
 * while maxTunnelLength may be null or absent. toJson writes the six keys in one fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
@OptIn(ExperimentalStdlibApi::class)
class GeneralCarTransportParametersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GeneralCarTransportParameters>() {
  /**
   * The position of each name sets the index selectName returns, from vignette as 0 to countries
   * as 5, so this list and the when branches must be reordered together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vignette", "toll", "motorway",
      "ferry", "maxTunnelLength", "countries")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "vignette")

  /**
   * Asking for the boxed Integer type gives a null-tolerant adapter, so a JSON null reads as null
   * instead of failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxTunnelLength")

  private val setOfStringAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "countries")

  override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("GeneralCarTransportParameters").append(')')
    }

  public override fun fromJson(reader: JsonReader): GeneralCarTransportParameters {
    // Each local stays null until its key is read, so a null after the loop means the key never
    // appeared.
    var vignette: Boolean? = null
    var toll: Boolean? = null
    var motorway: Boolean? = null
    var ferry: Boolean? = null
    var maxTunnelLength: Int? = null
    var countries: Set<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required key fails here with an unexpected-null error,
          // separate from the missing-property error raised when the key is absent.
          vignette = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vignette",
              "vignette", reader)
        }
        1 -> {
          toll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toll", "toll",
              reader)
        }
        2 -> {
          motorway = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("motorway",
              "motorway", reader)
        }
        3 -> {
          ferry = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ferry", "ferry",
              reader)
        }
        4 -> {
          // With no null check, an explicit null and an absent key both leave maxTunnelLength
          // null.
          maxTunnelLength = nullableIntAdapter.fromJson(reader)
        }
        5 -> {
          countries = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countries",
              "countries", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, its last value wins because every branch overwrites its local.
    return GeneralCarTransportParameters(
        vignette = vignette ?: throw Util.missingProperty("vignette", "vignette", reader),
        toll = toll ?: throw Util.missingProperty("toll", "toll", reader),
        motorway = motorway ?: throw Util.missingProperty("motorway", "motorway", reader),
        ferry = ferry ?: throw Util.missingProperty("ferry", "ferry", reader),
        maxTunnelLength = maxTunnelLength,
        countries = countries ?: throw Util.missingProperty("countries", "countries", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: GeneralCarTransportParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys come out in this fixed order whatever order they were read in.
    writer.beginObject()
    writer.name("vignette")
    booleanAdapter.toJson(writer, value_.vignette)
    writer.name("toll")
    booleanAdapter.toJson(writer, value_.toll)
    writer.name("motorway")
    booleanAdapter.toJson(writer, value_.motorway)
    writer.name("ferry")
    booleanAdapter.toJson(writer, value_.ferry)
    writer.name("maxTunnelLength")
    nullableIntAdapter.toJson(writer, value_.maxTunnelLength)
    writer.name("countries")
    setOfStringAdapter.toJson(writer, value_.countries)
    writer.endObject()
  }
}
