/*
 * Converts EpwrChargingAvailability to and from JSON objects, treating evseId as required and
 * availability as nullable. fromJson reads the names in any order and skips unknown ones. Only
 * after the object ends does it check that evseId was seen; toJson writes both names.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class EpwrChargingAvailabilityJsonAdapter(
        moshi: Moshi
) : JsonAdapter<EpwrChargingAvailability>() {
  private val options: JsonReader.Options = JsonReader.Options.of("evseId", "availability")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "evseId")

  private val nullableAvailabilityTypeAdapter: JsonAdapter<AvailabilityType?> =
      moshi.adapter(AvailabilityType::class.java, emptySet(), "availability")

  override fun toString(): String = "GeneratedJsonAdapter(EpwrChargingAvailability)"

  override fun fromJson(reader: JsonReader): EpwrChargingAvailability {
    var evseId: String? = null
    var availability: AvailabilityType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for evseId fails here at once and names the property, instead of
        // waiting for the missing-property check.
        0 -> evseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evseId",
            "evseId", reader)
        1 -> availability = nullableAvailabilityTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing evseId key throws here, while a missing availability stays null. Example:
    // {"availability":null} fails, but {"evseId":"x"} yields a null availability.
    return EpwrChargingAvailability(
        evseId = evseId ?: throw Util.missingProperty("evseId", "evseId", reader),
        availability = availability
    )
  }

  /**
   * Throws on a null value rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: EpwrChargingAvailability?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("evseId")
    stringAdapter.toJson(writer, value_.evseId)

    writer.name("availability")
    nullableAvailabilityTypeAdapter.toJson(writer, value_.availability)

    writer.endObject()
  }
}
