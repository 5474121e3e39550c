/*
 * Converts RoadhousePoiRating to and from a JSON object with one optional key, talvenexPartner,
 * read through a boxed Boolean adapter so that JSON null maps to null. fromJson skips unknown keys
 * and records in mask0 whether the key was seen. A present key allows the plain constructor, while
 * a missing one goes through a reflective constructor that is cached after first use. toJson
 * writes the key every time and refuses a null value.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RoadhousePoiRatingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RoadhousePoiRating>() {
  private val options: JsonReader.Options = JsonReader.Options.of("talvenexPartner")

  /**
   * The object type of Boolean is requested so that the adapter yields Boolean? rather than a
   * primitive.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "talvenexPartner")

  @Volatile
  private var constructorRef: Constructor<RoadhousePoiRating>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RoadhousePoiRating").append(')') }

  override fun fromJson(reader: JsonReader): RoadhousePoiRating {
    var talvenexPartner: Boolean? = null
    // All bits set means that every defaulted parameter is still missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          talvenexPartner = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 0: -1 and 0xfffffffe gives 0xfffffffe, which matches the check below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves mask0 at -1, so the synthetic constructor applies the default for
    // talvenexPartner. The trailing null fills its marker parameter.
    if (mask0 == 0xfffffffe.toInt()) {
      return RoadhousePoiRating(
          talvenexPartner = talvenexPartner
      )
    } else {
      // The lookup result is kept in the volatile field; concurrent first calls may each look it
      // up, which only repeats the same work.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RoadhousePoiRating> =
          this.constructorRef ?:
          RoadhousePoiRating::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      return localConstructor.newInstance(
          talvenexPartner,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RoadhousePoiRating?): Unit {
    // Rejects a null value rather than writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("talvenexPartner")
    nullableBooleanAdapter.toJson(writer, value_.talvenexPartner)
    writer.endObject()
  }
}
