/*
 * Converts PassroadSearchFilter to and from a JSON object of four optional keys, each handled by a
 * nested Moshi adapter. fromJson accepts keys in any order, skips unknown ones and tracks which
 * keys were present in a bit mask. That mask picks either the plain constructor or a defaults
 * constructor that is found by reflection and cached.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PassroadSearchFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PassroadSearchFilter>() {
  /**
   * The indices here are the branch numbers used in fromJson, so this order must match those
   * branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geographic", "roadConnection",
      "favoriteOnly", "ids")

  private val nullableGeographicSelectionsAdapter:
      JsonAdapter<GeographicSelections?> =
      moshi.adapter<GeographicSelections?>(GeographicSelections::class.java, emptySet(),
      "geographic")

  private val nullablePassroadRoadConnectionAdapter:
      JsonAdapter<PassroadRoadConnection?> =
      moshi.adapter<PassroadRoadConnection?>(PassroadRoadConnection::class.java, emptySet(),
      "roadConnection")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

  /**
   * The last argument is the Kotlin property name, used only for diagnostics; the JSON key stays
   * "ids".
   */
  private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
      JsonAdapter<FavoriteOnlyPoiIdSelections?> =
      moshi.adapter<FavoriteOnlyPoiIdSelections?>(FavoriteOnlyPoiIdSelections::class.java,
      emptySet(), "favoriteOnlyPoiIdSelections")

  override fun toString(): String = "GeneratedJsonAdapter(PassroadSearchFilter)"

  override fun fromJson(reader: JsonReader): PassroadSearchFilter {
    var geographic: GeographicSelections? = null
    var roadConnection: PassroadRoadConnection? = null
    var favoriteOnly: Boolean? = null
    var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
    // Starts with all bits set; each key seen clears one bit (0 geographic, 1 roadConnection, 2
    // favoriteOnly, 3 ids), even when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          roadConnection = nullablePassroadRoadConnectionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          favoriteOnly = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          favoriteOnlyPoiIdSelections = nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four low bits cleared means every key was present. Example: only geographic and ids
    // gives 0xfffffff6, so bits 1 and 2 stay set and the defaults constructor fills roadConnection
    // and favoriteOnly with null.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PassroadSearchFilter(
          geographic = geographic,
          roadConnection = roadConnection,
          favoriteOnly = favoriteOnly,
          favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PassroadSearchFilter> =
          this.constructorRef ?: PassroadSearchFilter::class.java.getDeclaredConstructor(
          GeographicSelections::class.java, PassroadRoadConnection::class.java,
          Boolean::class.javaObjectType, FavoriteOnlyPoiIdSelections::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing arguments are the mask telling which parameters take their defaults, and null
      // for the marker parameter.
      localConstructor.newInstance(
          geographic,
          roadConnection,
          favoriteOnly,
          favoriteOnlyPoiIdSelections,
          mask0,
          null
      )
    }
  }

  /**
   * All four names are always written; whether null values appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PassroadSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
    writer.name("roadConnection")
    nullablePassroadRoadConnectionAdapter.toJson(writer, value_.roadConnection)
    writer.name("favoriteOnly")
    nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
    writer.name("ids")
    nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
    writer.endObject()
  }

  /**
   * Cached reflective lookup; concurrent first calls may each look it up, and the volatile field
   * makes a stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PassroadSearchFilter>? = null
}
