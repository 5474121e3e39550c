/*
 * Turns a JSON object with id, name, location, address and contact into a TalvenexBaseResponse and
 * back again, using Moshi. Reading walks the object once and keeps each recognised field in a
 * local variable. Nested values are handed to per-type adapters, which are taken from the Moshi
 * instance when the adapter is built. The required fields are checked only after the whole object
 * has been read. Writing emits the five names in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class TalvenexBaseResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TalvenexBaseResponse>() {

  /**
   * Index order matters: selectName returns the position of the key in this list, so the when
   * branches in fromJson must stay aligned with it; for example "address" yields 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "location",
      "address", "contact")

  /**
   * This single String adapter serves both id and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val talvenexBaseLocationAdapter: JsonAdapter<TalvenexBaseLocation> =
      moshi.adapter(TalvenexBaseLocation::class.java, emptySet(), "location")

  private val nullableTalvenexBaseAddressAdapter: JsonAdapter<TalvenexBaseAddress?> =
      moshi.adapter(TalvenexBaseAddress::class.java, emptySet(), "address")

  private val nullableTalvenexBaseContactAdapter: JsonAdapter<TalvenexBaseContact?> =
      moshi.adapter(TalvenexBaseContact::class.java, emptySet(), "contact")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TalvenexBaseResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): TalvenexBaseResponse {
      var id: String? = null
      var name: String? = null
      var location: TalvenexBaseLocation? = null
      var address: TalvenexBaseAddress? = null
      var contact: TalvenexBaseContact? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // If a key appears twice, the later value overwrites the earlier one.
          when (reader.selectName(options)) {
              // An explicit JSON null for a required field fails here at once, unlike a missing
              // key, which is only reported after endObject.
              0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                  reader)
              1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                  "name", reader)
              2 -> location = talvenexBaseLocationAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("location", "location", reader)
              // There is no null check here, so address and contact stay null both when the value
              // is JSON null and when the key is absent.
              3 -> address = nullableTalvenexBaseAddressAdapter.fromJson(reader)
              4 -> contact = nullableTalvenexBaseContactAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Missing required keys throw here, checked in argument order; for {"id":"a"} the error
      // names name, not location.
      return TalvenexBaseResponse(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          location = location ?: throw Util.missingProperty("location", "location", reader),
          address = address,
          contact = contact
      )
  }

  override fun toJson(writer: JsonWriter, value_: TalvenexBaseResponse?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("location")
      talvenexBaseLocationAdapter.toJson(writer, value_.location)
      writer.name("address")
      nullableTalvenexBaseAddressAdapter.toJson(writer, value_.address)
      writer.name("contact")
      nullableTalvenexBaseContactAdapter.toJson(writer, value_.contact)
      writer.endObject()
  }
}
