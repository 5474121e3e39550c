/*
 * Converts FuelPoiOperationModeInformation to and from a JSON object whose single required key,
 * operationMode, is handled by the FuelPoiOperationMode adapter from Moshi. fromJson ignores other
 * keys and fails if operationMode is missing or null. toJson writes only that key.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FuelPoiOperationModeInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FuelPoiOperationModeInformation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("operationMode")

  private val fuelPoiOperationModeAdapter: JsonAdapter<FuelPoiOperationMode> =
      moshi.adapter(FuelPoiOperationMode::class.java, emptySet(), "operationMode")

  /**
   * 53 is 21 for the prefix, 31 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("FuelPoiOperationModeInformation").append(')')
    }

  override fun fromJson(reader: JsonReader): FuelPoiOperationModeInformation {
    var operationMode: FuelPoiOperationMode? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once. A value that matches no JSON name of the enum is left
        // to the enum adapter.
        0 -> operationMode = fuelPoiOperationModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operationMode", "operationMode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // operationMode can still be null here only when the key never appeared, and that throws a
    // missing-property error.
    return FuelPoiOperationModeInformation(
        operationMode = operationMode ?: throw Util.missingProperty("operationMode",
            "operationMode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FuelPoiOperationModeInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operationMode")
    fuelPoiOperationModeAdapter.toJson(writer, value_.operationMode)
    writer.endObject()
  }
}
