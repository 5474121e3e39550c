/*
 * Converts TrafficPoiSearchFilter to and from a JSON object with Moshi, giving each of the six
 * JSON properties its own nullable adapter, built once in the constructor. Reading walks the
 * object, stores each known property in a local and clears that property's bit in a mask; unknown
 * names are skipped. When every property was seen, the primary constructor is called; otherwise a
 * cached reflective constructor receives the mask, so the missing properties take their Kotlin
 * defaults. The transient includeCameras flag never appears in the JSON, so a read always yields
 * false for it.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TrafficPoiSearchFilterJsonAdapter(moshi: Moshi) :
        JsonAdapter<TrafficPoiSearchFilter>() {
  /**
   * The index order here is what selectName returns below: 0 is geographic, through 5 for ids.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geographic", "category", "type",
      "time", "favoriteOnly", "ids")

  private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
      moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

  private val nullablePoiValuesDataOfTrafficBroadcastTypeAdapter:
      JsonAdapter<PoiValuesData<TrafficBroadcastType>?> =
      moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java,
      TrafficBroadcastType::class.java), emptySet(), "category")

  private val nullableListOfTrafficPoiTypeAdapter: JsonAdapter<List<TrafficPoiType>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrafficPoiType::class.java),
      emptySet(), "type")

  private val nullableTrafficTimeFilterAdapter: JsonAdapter<TrafficTimeFilter?> =
      moshi.adapter(TrafficTimeFilter::class.java, emptySet(), "time")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

  /**
   * The last argument is the property name used for lookup errors, while the JSON key for this
   * field is ids.
   */
  private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
      JsonAdapter<FavoriteOnlyPoiIdSelections?> =
      moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(),
      "favoriteOnlyPoiIdSelections")

  /**
   * The synthetic defaults constructor is found on the first partial read and reused once stored.
   * It is volatile so that other threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<TrafficPoiSearchFilter>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TrafficPoiSearchFilter").append(')')
    }

  override fun fromJson(reader: JsonReader): TrafficPoiSearchFilter? {
    var geographic: GeographicSelections? = null
    var category: PoiValuesData<TrafficBroadcastType>? = null
    var type: List<TrafficPoiType>? = null
    var time: TrafficTimeFilter? = null
    var favoriteOnly: Boolean? = null
    var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
    // All bits start set, and each property read clears its own bit, so a bit still set means the
    // default is used. Example: if only geographic and time are present, the mask is -1 and ~1 and
    // ~8, which is 0xfffffff6.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
          // This case clears bit 0; the other cases clear bits 1 to 5 in property order.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          category = nullablePoiValuesDataOfTrafficBroadcastTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          type = nullableListOfTrafficPoiTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          time = nullableTrafficTimeFilterAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          favoriteOnly = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          favoriteOnlyPoiIdSelections =
              nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has the low six bits cleared, meaning all six properties were read;
    // includeCameras is not passed and takes its default.
    if (mask0 == 0xffffffc0.toInt()) {
      // Every JSON field was present, so the primary constructor can be called directly
      return TrafficPoiSearchFilter(
          geographic,
          category,
          type,
          time,
          favoriteOnly,
          favoriteOnlyPoiIdSelections,
      )
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor = this.constructorRef
    if (localConstructor == null) {
      // The parameter list mirrors the Kotlin defaults constructor: seven properties, the Int mask
      // and the marker type.
      localConstructor =
          TrafficPoiSearchFilter::class.java.getDeclaredConstructor(GeographicSelections::class.java,
          PoiValuesData::class.java, List::class.java, TrafficTimeFilter::class.java,
          Boolean::class.javaObjectType, FavoriteOnlyPoiIdSelections::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Call the synthetic constructor with a potentially-partial mask and a null for the last
    // DefaultConstructorMarker parameter
    return localConstructor.newInstance(
        geographic,
        category,
        type,
        time,
        favoriteOnly,
        favoriteOnlyPoiIdSelections,
        /* includeCameras */ false,
        mask0,
        null
    )
  }

  /**
   * Writes all six properties under their JSON names and hands nulls to each nullable adapter;
   * includeCameras is not written.
   */
  override fun toJson(writer: JsonWriter, value_: TrafficPoiSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
    writer.name("category")
    nullablePoiValuesDataOfTrafficBroadcastTypeAdapter.toJson(writer, value_.category)
    writer.name("type")
    nullableListOfTrafficPoiTypeAdapter.toJson(writer, value_.type)
    writer.name("time")
    nullableTrafficTimeFilterAdapter.toJson(writer, value_.time)
    writer.name("favoriteOnly")
    nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
    writer.name("ids")
    nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
    writer.endObject()
  }
}
