/*
 * Converts JSON objects to and from TalvenexBaseAddress with Moshi, where all five fields are
 * optional. fromJson walks the object once, matches each key against the options table and hands
 * its value to a shared String delegate or an Int delegate, then builds the address. toJson
 * rejects a null address and writes the five keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TalvenexBaseAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TalvenexBaseAddress>() {
  /**
   * Key order sets the indices that selectName returns, so 0 is county and 4 is country;
   * reordering this list requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("county", "zipCode", "city",
      "street", "country")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "county")

  /**
   * Uses the boxed Integer class so that a JSON null for zipCode decodes to null instead of
   * failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "zipCode")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TalvenexBaseAddress").append(')') }

  override fun fromJson(reader: JsonReader): TalvenexBaseAddress {
    reader.beginObject()
    var county: String? = null
    var zipCode: Int? = null
    var city: String? = null
    var street: String? = null
    var country: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> county = nullableStringAdapter.fromJson(reader)
        1 -> zipCode = nullableIntAdapter.fromJson(reader)
        2 -> city = nullableStringAdapter.fromJson(reader)
        3 -> street = nullableStringAdapter.fromJson(reader)
        4 -> country = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input stay null, and a repeated key keeps its last value.
    return TalvenexBaseAddress(
        county = county,
        zipCode = zipCode,
        city = city,
        street = street,
        country = country
    )
  }

  override fun toJson(writer: JsonWriter, value_: TalvenexBaseAddress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("county")
    nullableStringAdapter.toJson(writer, value_.county)
    writer.name("zipCode")
    nullableIntAdapter.toJson(writer, value_.zipCode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }
}
