/*
 * Converts Address to and from JSON with Moshi, handing each field to a per-type adapter obtained
 * once in the constructor. fromJson accepts keys in any order, skips unknown ones, and records in
 * a bit mask which of the twelve fields appeared. toJson writes all twelve keys in a fixed order.
 * When some keys are absent, construction goes through Kotlin's defaults constructor, found by
 * reflection and cached in constructorRef. For that reason the bit order must match the
 * constructor's parameter order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Address>() {
  /**
   * Key positions here are the indices selectName returns and the bit positions cleared in mask0.
   * Their order must match the when branches and Address's parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "street",
      "season", "houseNumber", "postalCode", "city", "county", "country", "longitude", "latitude",
      "comment")

  private val nullableAddressTypeAdapter: JsonAdapter<AddressType?> =
      moshi.adapter(AddressType::class.java, emptySet(), "type")

  /**
   * This one String adapter serves all seven string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableSeasonAdapter: JsonAdapter<Season?> =
      moshi.adapter(Season::class.java, emptySet(), "season")

  /**
   * The boxed Double class lets a JSON null map to a null longitude or latitude.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

  private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(),
      "comment")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others; a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Address>? = null

  /**
   * A capacity of 29 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Address").append(')') }

  override fun fromJson(reader: JsonReader): Address {
    var type: AddressType? = null
    var name: String? = null
    var street: String? = null
    var season: Season? = null
    var houseNumber: String? = null
    var postalCode: String? = null
    var city: String? = null
    var county: String? = null
    var country: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var comment: List<Comment>? = null
    // All bits start set, and each field read clears its own bit, so a bit still set means that
    // parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = nullableAddressTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          season = nullableSeasonAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          postalCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          county = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          comment = nullableListOfCommentAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // mask0 equals 0xfffff000 only when all twelve low bits are clear, that is, when every key
    // appeared; then the plain constructor is used. Example: JSON holding only city clears 0x40
    // and leaves 0xffffffbf, so the reflective path runs.
    if (mask0 == 0xfffff000.toInt()) {
      return Address(
          type = type,
          name = name,
          street = street,
          season = season,
          houseNumber = houseNumber,
          postalCode = postalCode,
          city = city,
          county = county,
          country = country,
          longitude = longitude,
          latitude = latitude,
          comment = comment
      )
    } else {
      // The synthetic constructor takes the twelve fields, the mask and a marker. Mask bits that
      // are still set make it apply the declared defaults instead of the values passed.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Address> = this.constructorRef ?:
          Address::class.java.getDeclaredConstructor(AddressType::class.java, String::class.java,
              String::class.java, Season::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Double::class.javaObjectType,
              Double::class.javaObjectType, MutableList::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          type,
          name,
          street,
          season,
          houseNumber,
          postalCode,
          city,
          county,
          country,
          longitude,
          latitude,
          comment,
          mask0,
          null
      )
    }
  }

  /**
   * Accepts only a non-null value. Every key is written even when its value is null, and whether
   * those nulls appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Address?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableAddressTypeAdapter.toJson(writer, value_.type)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("season")
    nullableSeasonAdapter.toJson(writer, value_.season)
    writer.name("houseNumber")
    nullableStringAdapter.toJson(writer, value_.houseNumber)
    writer.name("postalCode")
    nullableStringAdapter.toJson(writer, value_.postalCode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("county")
    nullableStringAdapter.toJson(writer, value_.county)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("comment")
    nullableListOfCommentAdapter.toJson(writer, value_.comment)
    writer.endObject()
  }
}
