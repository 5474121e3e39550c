/*
 * Converts the traffic section of a country's info between JSON and CountryInfoTraffic with Moshi.
 * The constructor asks the shared Moshi instance for one child adapter per property, and fromJson
 * and toJson hand each member's value to the matching child. Reading matches keys against a fixed
 * options table, keeps each value in a local variable and builds the object only after the closing
 * brace. Only transportationTypes is required, and the other five may be null.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("SpellCheckingInspection")
class CountryInfoTrafficJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountryInfoTraffic>() {
  /**
   * selectName returns a matched key's position in this list, or -1, so this order must stay in
   * step with the when branches in fromJson; for example "alcoholLimits" maps to 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transportationTypes",
      "documents", "speedLimits", "alcoholLimits", "equipment", "additionalInformation")

  /**
   * The last argument only names the property in Moshi's error messages and has no effect on which
   * JSON key is matched.
   */
  private val listOfTransportationModeAdapter: JsonAdapter<List<TransportationMode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransportationMode::class.java),
      emptySet(), "transportationTypes")

  /**
   * This adapter and the next three may return null, which is stored unchanged, so an explicit
   * JSON null and an absent key both leave the property null.
   */
  private val nullableCountryInfoTrafficDocumentsItemAdapter:
      JsonAdapter<CountryInfoTrafficDocumentsItem?> =
      moshi.adapter(CountryInfoTrafficDocumentsItem::class.java, emptySet(), "documents")

  private val nullableCountryInfoSpeedLimitsItemAdapter: JsonAdapter<CountryInfoSpeedLimitsItem?> =
      moshi.adapter(CountryInfoSpeedLimitsItem::class.java, emptySet(), "speedLimits")

  private val nullableCountryInfoAlcoholLimitsItemAdapter:
      JsonAdapter<CountryInfoAlcoholLimitsItem?> =
      moshi.adapter(CountryInfoAlcoholLimitsItem::class.java, emptySet(), "alcoholLimits")

  private val nullableCountryInfoTrafficEquipmentItemAdapter:
      JsonAdapter<CountryInfoTrafficEquipmentItem?> =
      moshi.adapter(CountryInfoTrafficEquipmentItem::class.java, emptySet(), "equipment")

  /**
   * The nested parameterized type passes the CountryInfoStructuredTextItem argument through, so
   * Moshi can supply a typed adapter for the generic CountryInfoValueItem elements.
   */
  private val nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter:
      JsonAdapter<List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(CountryInfoValueItem::class.java,
      CountryInfoStructuredTextItem::class.java)), emptySet(), "additionalInfo")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CountryInfoTraffic").append(')') }

  /**
   * Every local starts null, so after the loop null means the key was absent or held JSON null.
   */
  override fun fromJson(reader: JsonReader): CountryInfoTraffic = reader.let {
    var transportationTypes: List<TransportationMode>? = null
    var documents: CountryInfoTrafficDocumentsItem? = null
    var speedLimits: CountryInfoSpeedLimitsItem? = null
    var alcoholLimits: CountryInfoAlcoholLimitsItem? = null
    var equipment: CountryInfoTrafficEquipmentItem? = null
    var additionalInformation: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>? = null

    reader.beginObject()
    // A key that appears twice is assigned twice, and the later value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null here fails right away with the JSON path, while a missing key fails
        // only after the object has been read.
        0 -> transportationTypes = listOfTransportationModeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transportationTypes", "transportationTypes", reader)
        1 -> documents = nullableCountryInfoTrafficDocumentsItemAdapter.fromJson(reader)
        2 -> speedLimits = nullableCountryInfoSpeedLimitsItemAdapter.fromJson(reader)
        3 -> alcoholLimits = nullableCountryInfoAlcoholLimitsItemAdapter.fromJson(reader)
        4 -> equipment = nullableCountryInfoTrafficEquipmentItemAdapter.fromJson(reader)
        5 ->
            additionalInformation =
                nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName only drops the unknown key, and skipValue then consumes its value of any
          // shape, so the next hasNext sees the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys may come in any order, so whether a required key is missing can only be known here,
    // after endObject.
    CountryInfoTraffic(
        transportationTypes = transportationTypes
        ?: throw Util.missingProperty("transportationTypes", "transportationTypes", reader),
        documents = documents,
        speedLimits = speedLimits,
        alcoholLimits = alcoholLimits,
        equipment = equipment,
        additionalInfo = additionalInformation
    )
  }

  override fun toJson(writer: JsonWriter, value_: CountryInfoTraffic?): Unit = writer.let {
    if (value_ == null) {
      // The child adapters are called without a null check, so a nullable CountryInfoTraffic must
      // go through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six names are written in a fixed order, and the writer's serializeNulls setting decides
    // whether null members appear in the output.
    writer.beginObject()
    writer.name("transportationTypes")
    listOfTransportationModeAdapter.toJson(writer, value_.transportationTypes)
    writer.name("documents")
    nullableCountryInfoTrafficDocumentsItemAdapter.toJson(writer, value_.documents)
    writer.name("speedLimits")
    nullableCountryInfoSpeedLimitsItemAdapter.toJson(writer, value_.speedLimits)
    writer.name("alcoholLimits")
    nullableCountryInfoAlcoholLimitsItemAdapter.toJson(writer, value_.alcoholLimits)
    writer.name("equipment")
    nullableCountryInfoTrafficEquipmentItemAdapter.toJson(writer, value_.equipment)
    // This key matches option index 5, so an object that is written out reads back into the same
    // property.
    writer.name("additionalInformation")
    nullableListOfCountryInfoValueItemOfCountryInfoStructuredTextItemAdapter.toJson(writer,
        value_.additionalInfo)
    writer.endObject()
  }
}
