/*
 * Converts GeoData to and from JSON while keeping the default values declared on its constructor.
 * fromJson records in a bit mask which of the two properties appeared. When both did, it calls the
 * primary constructor. Otherwise it looks up the synthetic Kotlin defaults constructor by
 * reflection, caches it in a volatile field, and passes the mask so missing arguments get their
 * defaults. toJson writes both fields in a fixed order.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.adapters.WktLocations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [GeoData]
 */
@Suppress("unused")
class GeoDataJsonAdapter(moshi: Moshi) : JsonAdapter<GeoData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates",
            "wkt")

  private val listOfLocationWrapperAdapter: JsonAdapter<List<LocationWrapper>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationWrapper::class.java), emptySet(),
      "coordinates")

  private val nullableWktLocationsAdapter: JsonAdapter<WktLocations?> =
      moshi.adapter(WktLocations::class.java, emptySet(), "wkt")

  @Volatile
  private var constructorRef: Constructor<GeoData>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("GeoData").append(')')
  }

  override fun fromJson(reader: JsonReader): GeoData {
    var coordinates: List<LocationWrapper>? = null
    var wkt: WktLocations? = null
    // All bits start set; bit 0 stands for coordinates and bit 1 for wkt, and each is cleared when
    // that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          coordinates = listOfLocationWrapperAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("coordinates", "coordinates", reader)
          // Mask out that this value was encountered.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          wkt = nullableWktLocationsAdapter.fromJson(reader)
          // Mask out that this value was encountered.
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with the two low bits cleared, so this holds only when both keys were seen;
    // input with only coordinates leaves mask0 at 0xfffffffd and takes the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with default values were present in the JSON, so the primary
      // constructor can be called directly.
      return GeoData(
          coordinates = coordinates!!,
          wkt = wkt
      )
    }
    val localConstructorRef = constructorRef
    val widget: Constructor<GeoData>
    if (localConstructorRef == null) {
      // Cache the constructor.
      val constructorParams = arrayOf(List::class.java, WktLocations::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      widget = GeoData::class.java.getDeclaredConstructor(*constructorParams)
        .apply {
          // Concurrent callers may both do the lookup; each stores an equivalent constructor, and
          // @Volatile makes the stored value visible to other threads.
          this@GeoDataJsonAdapter.constructorRef = this@apply
        }
    } else {
      // Reuse the cached constructor
      widget = localConstructorRef
    }
    // Set bits in mask0 make the defaults constructor use the declared default, so a missing
    // coordinates becomes an empty list and a missing wkt becomes null; the trailing null fills
    // the marker parameter.
    return widget.newInstance(
      coordinates,
      wkt,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: GeoData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    listOfLocationWrapperAdapter.toJson(writer, value_.coordinates)
    writer.name("wkt")
    nullableWktLocationsAdapter.toJson(writer, value_.wkt)
    writer.endObject()
  }
}
