/*
 * Moshi adapter that reads and writes MultiPartnerPoi as a JSON object with fourteen named fields.
 * fromJson walks the object once and sends each name through the options table to a delegate
 * adapter for that field's type. It also records in mask0 which of name, longitude and latitude
 * were present. When all three were seen it calls the constructor directly; otherwise it
 * reflectively calls the Kotlin defaults constructor, cached in constructorRef, passing the mask
 * so absent ones take their defaults. toJson writes every field in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

public class MultiPartnerPoiJsonAdapter(moshi: Moshi) : JsonAdapter<MultiPartnerPoi>() {
  /**
   * selectName returns the position of a matched name in this list, so the order must match the
   * when branches in fromJson; for example "latitude" yields 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "name", "longitude",
      "latitude", "street", "houseNumber", "postalCode", "city", "country", "distance",
      "openingInformation", "partnerInformation", "typeSpecificAttributes")

  private val nullablePartnerPoiCategoryAdapter: JsonAdapter<PartnerPoiCategory?> =
      moshi.adapter(PartnerPoiCategory::class.java, emptySet(), "type")

  /**
   * The only non-nullable delegate; id is required, so a JSON null here fails instead of being
   * stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Boxed Double so a JSON null can be returned; shared by longitude, latitude and distance.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  private val nullableComputedOpeningInformationAdapter:
      JsonAdapter<ComputedOpeningInformation?> = moshi.adapter(ComputedOpeningInformation::class.java,
      emptySet(), "openingInformation")

  private val nullablePartnerInformationAdapter: JsonAdapter<PartnerInformation?> =
      moshi.adapter(PartnerInformation::class.java, emptySet(), "partnerInformation")

  private val nullablePartnerSpecificAttributesAdapter:
      JsonAdapter<PartnerSpecificAttributes?> = moshi.adapter(PartnerSpecificAttributes::class.java,
      emptySet(), "typeSpecificAttributes")

  /**
   * Caches the reflective constructor lookup; volatile so a value set on one thread is seen by
   * others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MultiPartnerPoi>? = null

  /**
   * Fixed label naming the generated adapter and its model type, independent of any instance
   * state.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MultiPartnerPoi").append(')')
    }

  override fun fromJson(reader: JsonReader): MultiPartnerPoi? {
    var type: PartnerPoiCategory? = null
    var idValue: String? = null
    var nameValue: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var street: String? = null
    var houseNumber: String? = null
    var postalCode: String? = null
    var city: String? = null
    var country: String? = null
    var distance: Double? = null
    var openingInformation: ComputedOpeningInformation? = null
    var partnerInformation: PartnerInformation? = null
    var typeSpecificAttributes: PartnerSpecificAttributes? = null
    // Starts with every bit set; each of name, longitude and latitude clears the bit at its
    // constructor parameter index (2, 3, 4) once its key appears, even if its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullablePartnerPoiCategoryAdapter.fromJson(reader)
        // An explicit null id throws at once; a missing id is caught only after the object ends.
        1 -> idValue = stringAdapter.fromJson(reader)
                ?: throw unexpectedNull("id", "id", reader)
        2 -> {
          nameValue = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // Fields without a mask bit simply stay null when their key is absent.
        5 -> street = nullableStringAdapter.fromJson(reader)
        6 -> houseNumber = nullableStringAdapter.fromJson(reader)
        7 -> postalCode = nullableStringAdapter.fromJson(reader)
        8 -> city = nullableStringAdapter.fromJson(reader)
        9 -> country = nullableStringAdapter.fromJson(reader)
        10 -> distance = nullableDoubleAdapter.fromJson(reader)
        11 -> openingInformation = nullableComputedOpeningInformationAdapter.fromJson(reader)
        12 -> partnerInformation = nullablePartnerInformationAdapter.fromJson(reader)
        13 -> typeSpecificAttributes = nullablePartnerSpecificAttributesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed too, or the next read would start inside the skipped value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared, meaning all three defaulted fields were read;
    // if, say, latitude was absent, bit 4 stays set and the reflective path runs.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MultiPartnerPoi(
        type = type,
        id = idValue ?: throw missingProperty("id", "id", reader),
        name = nameValue,
        longitude = longitude,
        latitude = latitude,
        street = street,
        houseNumber = houseNumber,
        postalCode = postalCode,
        city = city,
        country = country,
        distance = distance,
        openingInformation = openingInformation,
        partnerInformation = partnerInformation,
        typeSpecificAttributes = typeSpecificAttributes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MultiPartnerPoi> = this.constructorRef ?:
          MultiPartnerPoi::class.java.getDeclaredConstructor(PartnerPoiCategory::class.java,
          String::class.java, String::class.java, Double::class.javaObjectType,
          Double::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Double::class.javaObjectType,
          ComputedOpeningInformation::class.java, PartnerInformation::class.java,
          PartnerSpecificAttributes::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask tells the defaults constructor which parameters to replace with their
      // defaults, and the final null fills the marker parameter.
      return localConstructor.newInstance(
          type,
          idValue ?: throw missingProperty("id", "id", reader),
          nameValue,
          longitude,
          latitude,
          street,
          houseNumber,
          postalCode,
          city,
          country,
          distance,
          openingInformation,
          partnerInformation,
          typeSpecificAttributes,
          mask0,
          null
      )
    }
  }

  /**
   * Accepts non-null values only; callers needing null support wrap this with nullSafe(). Every
   * property is written through the same delegate that reads it.
   */
  override fun toJson(writer: JsonWriter, value_: MultiPartnerPoi?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullablePartnerPoiCategoryAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("houseNumber")
    nullableStringAdapter.toJson(writer, value_.houseNumber)
    writer.name("postalCode")
    nullableStringAdapter.toJson(writer, value_.postalCode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("distance")
    nullableDoubleAdapter.toJson(writer, value_.distance)
    writer.name("openingInformation")
    nullableComputedOpeningInformationAdapter.toJson(writer, value_.openingInformation)
    writer.name("partnerInformation")
    nullablePartnerInformationAdapter.toJson(writer, value_.partnerInformation)
    writer.name("typeSpecificAttributes")
    nullablePartnerSpecificAttributesAdapter.toJson(writer, value_.typeSpecificAttributes)
    writer.endObject()
  }
}
