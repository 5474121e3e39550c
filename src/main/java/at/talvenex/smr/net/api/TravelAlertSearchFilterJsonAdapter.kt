/*
 * Reads and writes TravelAlertSearchFilter as a JSON object with one optional "geographic" key,
 * passing the nested value to a GeographicSelections adapter obtained from the supplied Moshi.
 * fromJson records in a bit mask whether the key appeared, then builds the result either through
 * the plain constructor or through the reflective defaults constructor, which is cached in
 * constructorRef across calls.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TravelAlertSearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<TravelAlertSearchFilter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("geographic")

  private val nullableGeographicSelectionsAdapter:
      JsonAdapter<GeographicSelections?> =
      moshi.adapter(GeographicSelections::class.java,
      emptySet(), "geographic")

  @Volatile
  private var constructorRef: Constructor<TravelAlertSearchFilter>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TravelAlertSearchFilter").append(')') }

  override fun fromJson(reader: JsonReader): TravelAlertSearchFilter {
    var geographic: GeographicSelections? = null
    // All bits set means no parameter was supplied; clearing bit 0 marks geographic as read, even
    // when its JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading {} leaves mask0 at -1, so the else branch passes -1 and the default for
    // geographic applies; any "geographic" key, null or not, takes the direct constructor.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set
      return TravelAlertSearchFilter(geographic)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TravelAlertSearchFilter> = this.constructorRef ?:
          TravelAlertSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The lookup happens once and is reused; the field is volatile so other threads see the
          // stored constructor.
          this.constructorRef = it
        }
      return localConstructor.newInstance(geographic, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TravelAlertSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
    writer.endObject()
  }
}
