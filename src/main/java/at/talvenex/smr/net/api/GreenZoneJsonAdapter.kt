package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * The {@code GreenZone} Moshi adapter.
 *
 * @param moshi The Moshi instance providing the adapters for the members.
 */
class GreenZoneJsonAdapter(moshi: Moshi) : JsonAdapter<GreenZone>() {

  /**
   * The when branches in fromJson match on each name's position here (header 0, geoData 1,
   * addresses 2, pollutantCategory 3), so reordering these names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "geoData", "addresses",
      "pollutantCategory")

  private val poiHeaderOfGreenZoneCategoryAdapter: JsonAdapter<PoiHeader<GreenZoneCategory>> =
      moshi.adapter(Types.newParameterizedType(PoiHeader::class.java, GreenZoneCategory::class.java),
      emptySet(), "header")

  private val geoDataAdapter: JsonAdapter<GeoData> = moshi.adapter( GeoData::class.java,
      emptySet(), "geoData")

  private val nullableListOfAddressAdapter: JsonAdapter<List<Address>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Address::class.java), emptySet(),
      "addresses")

  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "pollutantCategory")

  /**
   * Provides the JSON adapter as a string.
   *
   * @return A description naming the adapted class.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GreenZone").append(')')
    }

  /**
   * Parses a JSON string.
   *
   * @param reader The JSON string reader.
   *
   * @return An instance of the object, parsed from the JSON string.
   */
  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): GreenZone {
    // header and geoData start as null so that a key absent from the JSON can be told apart after
    // the loop and reported through missingProperty.
    var header: PoiHeader<GreenZoneCategory>? = null
    var geoData: GeoData? = null
    var addresses: List<Address>? = null
    var pollutantCategory: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be skipped along with the name, or the reader would take that value
          // as the next name.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for header fails here with unexpectedNull; a missing header key
          // fails after endObject instead.
          header = poiHeaderOfGreenZoneCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_", "header", reader)
        }
        1 -> {
          geoData = geoDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geoData", "geoData", reader)
        }
        // addresses and pollutantCategory accept JSON null and stay null when their key is absent.
        2 -> addresses = nullableListOfAddressAdapter.fromJson(reader)
        3 -> pollutantCategory = nullableIntAdapter.fromJson(reader)

      }
    }
    reader.endObject()
    return GreenZone(
        header = header ?: throw Util.missingProperty("header_", "header", reader),
        geoData = geoData ?: throw Util.missingProperty("geoData", "geoData", reader),
        addresses = addresses,
        pollutantCategory = pollutantCategory
    )
  }

  /**
   * Encodes a JSON object to a string.
   *
   * @param writer The object encoder.
   * @param value_ The object to encode.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: GreenZone?) {
    // This adapter rejects a null GreenZone itself; writing a null value needs the nullSafe()
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    poiHeaderOfGreenZoneCategoryAdapter.toJson(writer, value_.header)
    writer.name("geoData")
    geoDataAdapter.toJson(writer, value_.geoData)
    writer.name("addresses")
    nullableListOfAddressAdapter.toJson(writer, value_.addresses)
    writer.name("pollutantCategory")
    nullableIntAdapter.toJson(writer, value_.pollutantCategory)
    writer.endObject()
  }
}
