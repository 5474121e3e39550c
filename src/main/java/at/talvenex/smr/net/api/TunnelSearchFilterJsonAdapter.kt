/*
 * Converts TunnelSearchFilter to and from a JSON object whose only recognised key is "geographic",
 * whose value goes through a GeographicSelections adapter obtained from Moshi. While reading,
 * mask0 tracks whether that key was seen; the result comes from the plain constructor when it was,
 * and otherwise from the defaults constructor fetched by reflection and kept in constructorRef.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TunnelSearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<TunnelSearchFilter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("geographic")

  private val nullableGeographicSelectionsAdapter:
      JsonAdapter<GeographicSelections?> =
      moshi.adapter(GeographicSelections::class.java,
      emptySet(), "geographic")

  @Volatile
  private var constructorRef: Constructor<TunnelSearchFilter>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TunnelSearchFilter").append(')') }

  override fun fromJson(reader: JsonReader): TunnelSearchFilter {
    var geographic: GeographicSelections? = null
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
          // Both the name and its value must be consumed so the next hasNext call moves on to the
          // following member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set
      return TunnelSearchFilter(geographic)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TunnelSearchFilter> = this.constructorRef ?:
          TunnelSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask still has bit 0 set here, telling the defaults constructor to use the declared
      // default of null for geographic; the trailing null fills the marker parameter.
      return localConstructor.newInstance(geographic, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TunnelSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
    writer.endObject()
  }
}
