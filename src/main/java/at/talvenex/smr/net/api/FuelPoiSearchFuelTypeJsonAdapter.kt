/*
 * Moshi adapter that reads and writes FuelPoiSearchFuelType as a JSON object with one "fuels" key.
 * The key's value is passed to an adapter for PoiValuesData of FuelType. On reading, it tracks
 * whether the key appeared and picks a constructor to match.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.options.FuelType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FuelPoiSearchFuelTypeJsonAdapter(moshi: Moshi) : JsonAdapter<FuelPoiSearchFuelType>() {

  private val options: JsonReader.Options = JsonReader.Options.of("fuels")

  private val nullablePoiValuesDataOfFuelTypeAdapter: JsonAdapter<PoiValuesData<FuelType>?> =
      moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java, FuelType::class.java),
      emptySet(), "fuels")

  @Volatile
  private var constructorRef: Constructor<FuelPoiSearchFuelType>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FuelPoiSearchFuelType)"

  override fun fromJson(reader: JsonReader): FuelPoiSearchFuelType {
    var fuels: PoiValuesData<FuelType>? = null
    // Bit mask of constructor parameters not yet seen: -1 sets every bit, and -2 clears bit 0 to
    // mark fuels as read, even when its value was JSON null.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fuels = nullablePoiValuesDataOfFuelTypeAdapter.fromJson(reader)
          mask0 = -2
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"fuels":null} gives -2 and calls the plain constructor with null, while {} keeps
    // -1 and takes the constructor that accepts the mask.
    return if (mask0 ==  -2) {
      FuelPoiSearchFuelType(
        fuels = fuels
      )
    } else {
      // The reflective lookup is cached in the volatile field, so two threads racing here only
      // repeat it.
      val localConstructor: Constructor<FuelPoiSearchFuelType> = this.constructorRef ?:
          FuelPoiSearchFuelType::class.java.getDeclaredConstructor(PoiValuesData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
       localConstructor.newInstance(fuels, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: FuelPoiSearchFuelType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fuels")
    nullablePoiValuesDataOfFuelTypeAdapter.toJson(writer, value_.fuels)
    writer.endObject()
  }
}
