/*
 * Moshi adapter that turns a JSON object with optional "geographic", "type" and "time" keys into a
 * TrafficPoiSingleSearchFilter and writes it back. fromJson reads each known key through its
 * nested adapter, skips unknown keys, and records in a bit mask which keys it saw. It then calls
 * the constructor directly when all three keys appeared, or otherwise a reflectively found
 * defaults constructor that receives the mask. toJson writes all three keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficPoiSingleSearchFilterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrafficPoiSingleSearchFilter>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is geographic, 1 is type and
   * 2 is time.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geographic", "type", "time")

  private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
      moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

  /**
   * This is built from a parameterized type so that the nested adapter knows TrafficBroadcastType
   * is the element type.
   */
  private val nullablePoiValuesDataOfTrafficBroadcastTypeAdapter:
      JsonAdapter<PoiValuesData<TrafficBroadcastType>?> =
      moshi.adapter(
          Types.newParameterizedType(PoiValuesData::class.java, TrafficBroadcastType::class.java),
          emptySet(), "type")

  private val nullableTrafficTimeFilterAdapter: JsonAdapter<TrafficTimeFilter?> =
      moshi.adapter(TrafficTimeFilter::class.java, emptySet(), "time")

  /**
   * Caches the reflective constructor lookup. If two threads race here, each looks it up and
   * stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<TrafficPoiSingleSearchFilter>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TrafficPoiSingleSearchFilter").append(')')
  }

  override fun fromJson(reader: JsonReader): TrafficPoiSingleSearchFilter {
    // The mask starts with all bits set. Reading geographic, type or time clears bit 0, 1 or 2,
    // even when the value is JSON null.
    var mask0 = -1
    var geographic: GeographicSelections? = null
    var type: PoiValuesData<TrafficBroadcastType>? = null
    var time: TrafficTimeFilter? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullablePoiValuesDataOfTrafficBroadcastTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          time = nullableTrafficTimeFilterAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals 0xfffffff8 only when all three low bits were cleared. For example, JSON with
    // only geographic and time leaves 0xfffffffa, so the else branch runs with bit 1 still set.
    return if (mask0 == 0xfffffff8.toInt()) {
      TrafficPoiSingleSearchFilter(
          geographic = geographic,
          type = type,
          time = time
      )
    } else {
      // Kotlin's defaults constructor takes the values, the int mask and a marker. Each set bit
      // tells it to use that parameter's default instead of the null passed here.
      val localConstructor: Constructor<TrafficPoiSingleSearchFilter> =
          this.constructorRef ?:
              TrafficPoiSingleSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java, PoiValuesData::class.java, TrafficTimeFilter::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          geographic,
          type,
          time,
          mask0,
          null
      )
    }
  }

  /**
   * A null value_ throws here. Null fields are handed to the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: TrafficPoiSingleSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)

    writer.name("type")
    nullablePoiValuesDataOfTrafficBroadcastTypeAdapter.toJson(writer, value_.type)

    writer.name("time")
    nullableTrafficTimeFilterAdapter.toJson(writer, value_.time)

    writer.endObject()
  }
}
