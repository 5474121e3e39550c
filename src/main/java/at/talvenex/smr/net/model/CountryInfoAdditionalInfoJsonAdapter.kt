/*
 * Converts CountryInfoAdditionalInfo to and from a JSON object, passing each field to a Moshi
 * adapter that is built once for its parameterized list type. fromJson matches names through the
 * options table and skips unknown ones. It fails if transportationTypes is missing or null, while
 * additionalInformation may be missing or null and then stays null. toJson writes both fields in a
 * fixed order and rejects a null value.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CountryInfoAdditionalInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<CountryInfoAdditionalInfo>() {
  /**
   * The positions here are the numbers selectName returns in fromJson, so reordering these names
   * requires reordering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("transportationTypes", "additionalInformation")

  private val listOfTransportationModeAdapter: JsonAdapter<List<TransportationMode>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, TransportationMode::class.java),
          emptySet(),
          "transportationTypes")

  /**
   * The element type is CountryInfoValueItem<CountryInfoStructuredTextItem>, so Moshi must be able
   * to build an adapter for that generic item type when this adapter is constructed.
   */
  private val additionalInformationAdapter:
      JsonAdapter<List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?> =
      moshi.adapter(
          Types.newParameterizedType(
              List::class.java,
              Types.newParameterizedType(
                  CountryInfoValueItem::class.java, CountryInfoStructuredTextItem::class.java)),
          emptySet(),
          "additionalInformation")

  override fun fromJson(reader: JsonReader): CountryInfoAdditionalInfo {
    var transportationTypes: List<TransportationMode>? = null
    var additionalInformation: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here at once, whereas a missing key is reported only
          // after the object ends, at the constructor call.
          transportationTypes =
              listOfTransportationModeAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "transportationTypes", "transportationTypes", reader)
        }
        1 -> additionalInformation = additionalInformationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return CountryInfoAdditionalInfo(
        transportationTypes = transportationTypes
            ?: throw Util.missingProperty("transportationTypes", "transportationTypes", reader),
        additionalInformation = additionalInformation)
  }

  override fun toJson(writer: JsonWriter, value: CountryInfoAdditionalInfo?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transportationTypes")
    listOfTransportationModeAdapter.toJson(writer, value.transportationTypes)
    writer.name("additionalInformation")
    additionalInformationAdapter.toJson(writer, value.additionalInformation)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CountryInfoAdditionalInfo)"
}
