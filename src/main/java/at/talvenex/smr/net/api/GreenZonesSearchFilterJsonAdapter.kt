package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * The {@code GreenZonesSearchFilter} Moshi adapter.
 *
 * @param moshi The Moshi instance providing the adapters for the members.
 */
class GreenZonesSearchFilterJsonAdapter(moshi: Moshi) :
  JsonAdapter<GreenZonesSearchFilter>() {

  private val options: JsonReader.Options = JsonReader.Options.of("geographic")

  private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
    moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

  /**
   * Caches the constructor lookup across calls. Two threads may both do the first lookup, but both
   * get the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<GreenZonesSearchFilter>? = null

  /**
   * Provides the JSON adapter as a string.
   *
   * @return A description naming the adapted class.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GreenZonesSearchFilter").append(')')
  }

  /**
   * Parses a JSON string.
   *
   * @param reader The JSON string reader.
   *
   * @return An instance of the object, parsed from the JSON string.
   */
  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): GreenZonesSearchFilter {
    var geographic: GeographicSelections? = null
    // In mask0, a set bit 0 means geographic was not given, so the constructor's default applies.
    // Clearing it (0xfffffffe) marks geographic as given, even when the JSON value was null.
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
          geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
          mask0 = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // The plain constructor is used only when every parameter came from the JSON. Otherwise the
    // defaults-aware constructor receives the mask, so the omitted geographic takes its declared
    // default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters were set, call the constructor directly.
      GreenZonesSearchFilter(geographic)
    } else {
      // Reflection call with masks.
      val localConstructor: Constructor<GreenZonesSearchFilter> =
        this.constructorRef ?:
                GreenZonesSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply {
                  // Stores the looked-up constructor so later calls skip the reflective lookup.
                  this@GreenZonesSearchFilterJsonAdapter.constructorRef = this
                }
      // Arguments are the parameter values, then the mask, then a null for the default-constructor
      // marker parameter.
      localConstructor.newInstance(
          geographic,
          mask0,
          null
      )
    }
  }

  /**
   * Encodes a JSON object to a string.
   *
   * @param writer The object encoder.
   * @param value_ The object to encode.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: GreenZonesSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
    writer.endObject()
  }
}
