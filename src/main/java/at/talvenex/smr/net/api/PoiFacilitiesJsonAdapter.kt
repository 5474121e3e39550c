/*
 * Converts PoiFacilities to and from a JSON object with five optional keys, handing each value to
 * an adapter that is obtained from Moshi once, at construction. fromJson matches key names against
 * a prebuilt options table and skips unknown keys. Absent keys stay null, and a repeated key keeps
 * the last value read. toJson writes the five names in a fixed order and passes each field, null
 * or not, to its adapter.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.model.ParkingFacilities
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PoiFacilitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PoiFacilities>() {
  /**
   * The position of each name here fixes its branch number in the when of fromJson, so adding or
   * reordering keys means changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("publicTransportConnection",
      "parking",
      "hasFrontOffice",
      "sale",
      "isOnlineOnly")

  private val nullablePublicTransportConnectionAdapter: JsonAdapter<PublicTransportConnection?> =
      moshi.adapter(PublicTransportConnection::class.java, emptySet(),
      "publicTransportConnection")

  private val nullableListOfParkingFacilitiesAdapter:
      JsonAdapter<List<ParkingFacilities>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ParkingFacilities::class.java),
      emptySet(), "parking")

  /**
   * One Boolean adapter serves all three flags; the trailing name only labels it.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasFrontOffice")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PoiFacilities").append(')')
  }

  override fun fromJson(reader: JsonReader): PoiFacilities {
    var publicTransportConnection: PublicTransportConnection? = null
    var parking: List<ParkingFacilities>? = null
    var hasFrontOffice: Boolean? = null
    var sale: Boolean? = null
    var isOnlineOnly: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a matching option, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> publicTransportConnection = nullablePublicTransportConnectionAdapter.fromJson(reader)
        1 -> parking = nullableListOfParkingFacilitiesAdapter.fromJson(reader)
        2 -> hasFrontOffice = nullableBooleanAdapter.fromJson(reader)
        3 -> sale = nullableBooleanAdapter.fromJson(reader)
        4 -> isOnlineOnly = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // An empty object {} yields a PoiFacilities whose five fields are all null.
    reader.endObject()
    return PoiFacilities(
        publicTransportConnection = publicTransportConnection,
        parking = parking,
        hasFrontOffice = hasFrontOffice,
        sale = sale,
        isOnlineOnly = isOnlineOnly
    )
  }

  override fun toJson(writer: JsonWriter, value: PoiFacilities?) {
    // Only the whole value is rejected when null; null fields go to their nullable adapters.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("publicTransportConnection")
    nullablePublicTransportConnectionAdapter.toJson(writer, value.publicTransportConnection)
    writer.name("parking")
    nullableListOfParkingFacilitiesAdapter.toJson(writer, value.parking)
    writer.name("hasFrontOffice")
    nullableBooleanAdapter.toJson(writer, value.hasFrontOffice)
    writer.name("sale")
    nullableBooleanAdapter.toJson(writer, value.sale)
    writer.name("isOnlineOnly")
    nullableBooleanAdapter.toJson(writer, value.isOnlineOnly)
    writer.endObject()
  }
}
