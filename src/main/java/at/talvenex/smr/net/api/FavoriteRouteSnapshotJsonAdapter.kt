/*
 * Reads and writes FavoriteRouteSnapshot as JSON with Moshi, handing each field to an adapter
 * fetched once from the given Moshi instance. Reading matches each key against a fixed option
 * list, keeps the last value seen for a repeated key and skips unknown keys. A bit mask records
 * whether application was present. If it was, the primary constructor is called directly;
 * otherwise a cached reflective constructor lets the class's own default fill it in. Writing emits
 * all four keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FavoriteRouteSnapshotJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FavoriteRouteSnapshot>() {
  private val options: JsonReader.Options = JsonReader.Options.of("application", "linestring",
      "duration", "distance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "application")

  private val nullableLineStringAdapter: JsonAdapter<LineString?> =
      moshi.adapter(LineString::class.java, emptySet(), "linestring")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "duration")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "distance")

  @Volatile
  private var constructorRef: Constructor<FavoriteRouteSnapshot>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FavoriteRouteSnapshot)"

  override fun fromJson(reader: JsonReader): FavoriteRouteSnapshot {
    var application: String? = null
    var linestring: LineString? = null
    var duration: Int? = null
    var distance: Double? = null
    // Every bit set means each defaultable parameter is still missing; only bit 0, for
    // application, is ever cleared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for application throws instead of falling back to the default;
          // only an absent key gets SMR.
          application = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("application",
              "application", reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> linestring = nullableLineStringAdapter.fromJson(reader)
        2 -> duration = nullableIntAdapter.fromJson(reader)
        3 -> distance = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"duration": 60} never clears bit 0, so mask stays -1 and the reflective branch
    // runs, giving application SMR and leaving linestring and distance null.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return FavoriteRouteSnapshot(
          application = application!!,
          linestring = linestring,
          duration = duration,
          distance = distance
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          FavoriteRouteSnapshot::class.java.getDeclaredConstructor(String::class.java,
              LineString::class.java, java.lang.Integer::class.java, java.lang.Double::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The constructor looked up above is kept in the volatile field for later calls; mask tells
      // it which parameters to replace with their defaults, and the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          application,
          linestring,
          duration,
          distance,
          mask,
          null
      )
    }
  }

  /**
   * A null value throws rather than writing JSON null; null fields are handed to their nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: FavoriteRouteSnapshot?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("application")
    stringAdapter.toJson(writer, value_.application)
    writer.name("linestring")
    nullableLineStringAdapter.toJson(writer, value_.linestring)
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)
    writer.name("distance")
    nullableDoubleAdapter.toJson(writer, value_.distance)
    writer.endObject()
  }
}
