/*
 * Converts TalvenexBaseLocation to and from JSON with Moshi, where country and region are optional
 * and both coordinates are required. fromJson sends strings and doubles to two delegates and
 * checks the coordinates twice. A null value fails at once, and a key that never appears fails
 * after the object ends. toJson writes lon under the key lng, which matches the key that fromJson
 * reads.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TalvenexBaseLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TalvenexBaseLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("country", "region", "lat", "lng")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "country")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "lat")

  /**
   * 40 = 21 for "GeneratedJsonAdapter(" + 18 for "TalvenexBaseLocation" + 1 for ')'.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TalvenexBaseLocation").append(')') }

  override fun fromJson(reader: JsonReader): TalvenexBaseLocation {
    reader.beginObject()
    var country: String? = null
    var region: String? = null
    // These are boxed so that a coordinate never seen stays null, and the constructor call below
    // turns that null into a missing-property error.
    var lat: Double? = null
    var lon: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> country = nullableStringAdapter.fromJson(reader)
        1 -> region = nullableStringAdapter.fromJson(reader)
        // A JSON null for either coordinate throws at once, and the error names both the property
        // and its JSON key, which differ for lon and lng.
        2 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        3 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lng", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {"lat": 1.5}, the loop ends with lon still null, so missingProperty is thrown
    // for lon and lng.
    return TalvenexBaseLocation(
        country = country,
        region = region,
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lon = lon ?: throw Util.missingProperty("lon", "lng", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TalvenexBaseLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("region")
    nullableStringAdapter.toJson(writer, value_.region)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lon)
    writer.endObject()
  }
}
