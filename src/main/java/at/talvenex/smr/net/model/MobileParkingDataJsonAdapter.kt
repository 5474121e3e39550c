/*
 * Converts MobileParkingData to and from JSON objects with the keys type, isAvailable, isPartner,
 * isCoopPartner and url, handing each value to a Moshi adapter obtained once at construction.
 * fromJson reads keys in any order into nullable locals and skips unknown ones. It then builds the
 * object through the primary constructor when url was read, or through a reflective constructor
 * that takes a bitmask so Kotlin applies the class default for url. toJson always writes all five
 * keys in a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobileParkingDataJsonAdapter(moshi: Moshi) : JsonAdapter<MobileParkingData>() {
  /**
   * Option indices 0 to 4 match the branches in fromJson, so reordering these names changes which
   * branch handles which key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "isAvailable",
      "isPartner", "isCoopPartner", "url")

  private val mobileParkingTypeAdapter: JsonAdapter<MobileParkingType> =
      moshi.adapter(MobileParkingType::class.java, emptySet(), "type")

  /**
   * This one Boolean adapter serves all three flags; the "isAvailable" argument only labels it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isAvailable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  @Volatile
  private var constructorRef: Constructor<MobileParkingData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MobileParkingData)"

  override fun fromJson(reader: JsonReader): MobileParkingData? {
    var type: MobileParkingType? = null
    var isAvailable: Boolean? = null
    var isPartner: Boolean? = null
    var isCoopPartner: Boolean? = null
    var url: String? = null
    // All bits start set, and a set bit 4 (value 16) means url still needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = mobileParkingTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          isAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAvailable", "isAvailable", reader)
        }
        2 -> {
          isPartner = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPartner", "isPartner", reader)
        }
        3 -> {
          isCoopPartner = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCoopPartner", "isCoopPartner", reader)
        }
        4 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          // Clearing bit 4 turns -1 into -17, recording that url came from the JSON.
          mask0 = mask0 and -17
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -17 means url was supplied, so the plain constructor can be used; the four required fields
    // still throw missingProperty when absent.
    if (mask0 == -17) {
      return MobileParkingData(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          isAvailable = isAvailable ?: throw Util.missingProperty("isAvailable", "isAvailable", reader),
          isPartner = isPartner ?: throw Util.missingProperty("isPartner", "isPartner", reader),
          isCoopPartner = isCoopPartner ?: throw Util.missingProperty("isCoopPartner", "isCoopPartner", reader),
          url = url as String
      )
    } else {
      // Without url, the constructor with an extra Int mask and marker parameter is needed so the
      // default value is substituted.
      val localConstructor: Constructor<MobileParkingData> = this.constructorRef ?:
          MobileParkingData::class.java.getDeclaredConstructor(MobileParkingType::class.java,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // url is passed as null here and mask0 stays -1, so the constructor replaces it with the
      // default.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          isAvailable ?: throw Util.missingProperty("isAvailable", "isAvailable", reader),
          isPartner ?: throw Util.missingProperty("isPartner", "isPartner", reader),
          isCoopPartner ?: throw Util.missingProperty("isCoopPartner", "isCoopPartner", reader),
          url,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected; callers must wrap the adapter with nullSafe() to write JSON null.
   */
  override fun toJson(writer: JsonWriter, value: MobileParkingData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    mobileParkingTypeAdapter.toJson(writer, value.type)
    writer.name("isAvailable")
    booleanAdapter.toJson(writer, value.isAvailable)
    writer.name("isPartner")
    booleanAdapter.toJson(writer, value.isPartner)
    writer.name("isCoopPartner")
    booleanAdapter.toJson(writer, value.isCoopPartner)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
