/*
 * Converts a Fuel object to and from a JSON object with nine known keys, using one delegate
 * adapter per property taken from Moshi at construction. fromJson reads keys in any order into
 * local variables, matching each name against the options table and handing its value to that
 * property's adapter, and builds Fuel only after the object ends. toJson writes the same nine keys
 * in a fixed order through the same adapters. Only header is required; every other property may be
 * absent or null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FuelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Fuel>() {
  /**
   * The position of each name here is the index selectName returns, so the branches in fromJson
   * must keep this order. The rating's JSON key is "ratings", and toJson writes that same key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "addresses",
      "openings", "ratings", "facilities", "operator", "prices", "geoData", "operationMode")

  private val poiHeaderOfFuelCategoryAdapter: JsonAdapter<PoiHeader<FuelCategory>> =
      moshi.adapter(Types.newParameterizedType(PoiHeader::class.java, FuelCategory::class.java),
      emptySet(), "header")

  private val nullableListOfAddressAdapter: JsonAdapter<List<Address>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Address::class.java), emptySet(),
      "addresses")

  private val nullableListOfOpeningAdapter: JsonAdapter<List<Opening>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Opening::class.java), emptySet(),
      "openings")

  /**
   * The "rating" argument only names the property in adapter error messages; the JSON key comes
   * from the options table.
   */
  private val nullableRatingAdapter: JsonAdapter<Rating?> = moshi.adapter(Rating::class.java,
      emptySet(), "rating")

  private val nullableFuelFacilitiesAdapter: JsonAdapter<FuelFacilities?> =
      moshi.adapter(FuelFacilities::class.java, emptySet(), "facilities")

  private val nullablePoiOperatorAdapter: JsonAdapter<PoiOperator?> =
      moshi.adapter(PoiOperator::class.java, emptySet(), "operator")

  private val nullableListOfFuelPriceDataAdapter: JsonAdapter<List<FuelPriceData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FuelPriceData::class.java),
      emptySet(), "prices")

  private val nullableGeoDataAdapter: JsonAdapter<GeoData?> = moshi.adapter(GeoData::class.java,
      emptySet(), "geoData")

  private val nullableFuelOperationModeAdapter: JsonAdapter<FuelOperationMode?> =
      moshi.adapter(FuelOperationMode::class.java, emptySet(), "operationMode")

  /**
   * Capacity 26 fits the result exactly: 21 characters of prefix, 4 for Fuel and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Fuel").append(')')
    }

  override fun fromJson(reader: JsonReader): Fuel {
    var header: PoiHeader<FuelCategory>? = null
    var addresses: List<Address>? = null
    var openings: List<Opening>? = null
    var rating: Rating? = null
    var facilities: FuelFacilities? = null
    var operator: PoiOperator? = null
    var prices: List<FuelPriceData>? = null
    var geoData: GeoData? = null
    var operationMode: FuelOperationMode? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites its earlier value, so the last occurrence wins. Names not in the
      // table give -1.
      when (reader.selectName(options)) {
        // An explicit JSON null for header fails here, while a missing header key fails later,
        // when Fuel is built.
        0 -> header = poiHeaderOfFuelCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_", "header", reader)
        1 -> addresses = nullableListOfAddressAdapter.fromJson(reader)
        2 -> openings = nullableListOfOpeningAdapter.fromJson(reader)
        3 -> rating = nullableRatingAdapter.fromJson(reader)
        4 -> facilities = nullableFuelFacilitiesAdapter.fromJson(reader)
        5 -> operator = nullablePoiOperatorAdapter.fromJson(reader)
        6 -> prices = nullableListOfFuelPriceDataAdapter.fromJson(reader)
        7 -> geoData = nullableGeoDataAdapter.fromJson(reader)
        8 -> operationMode = nullableFuelOperationModeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property except header stays null when its key was absent or its value was null.
    return Fuel(
        header = header ?: throw Util.missingProperty("header_", "header", reader),
        addresses = addresses,
        openings = openings,
        rating = rating,
        facilities = facilities,
        `operator` = operator,
        prices = prices,
        geoData = geoData,
        operationMode = operationMode
    )
  }

  override fun toJson(writer: JsonWriter, value_: Fuel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in this order whatever order they were read in. Null properties are passed
    // to their adapters as they are, so whether a null entry appears depends on those adapters and
    // the writer's null settings.
    writer.name("header")
    poiHeaderOfFuelCategoryAdapter.toJson(writer, value_.header)
    writer.name("addresses")
    nullableListOfAddressAdapter.toJson(writer, value_.addresses)
    writer.name("openings")
    nullableListOfOpeningAdapter.toJson(writer, value_.openings)
    writer.name("ratings")
    nullableRatingAdapter.toJson(writer, value_.rating)
    writer.name("facilities")
    nullableFuelFacilitiesAdapter.toJson(writer, value_.facilities)
    writer.name("operator")
    nullablePoiOperatorAdapter.toJson(writer, value_.`operator`)
    writer.name("prices")
    nullableListOfFuelPriceDataAdapter.toJson(writer, value_.prices)
    writer.name("geoData")
    nullableGeoDataAdapter.toJson(writer, value_.geoData)
    writer.name("operationMode")
    nullableFuelOperationModeAdapter.toJson(writer, value_.operationMode)
    writer.endObject()
  }
}
