/*
 * Converts RoadhouseFacilities to and from a JSON object with the optional keys child and parking,
 * handing each value to a Moshi adapter that is built once when this adapter is created. fromJson
 * reads the keys in any order and skips unknown ones. It tracks in a bit mask whether parking
 * appeared, and that mask picks between the plain constructor and a cached reflective one that
 * fills the declared default. toJson writes both keys in a fixed order and passes null values
 * through to their adapters.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.model.ParkingExtraFacility
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RoadhouseFacilitiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RoadhouseFacilities>() {
  /**
   * The order of the names fixes the indices that selectName returns: 0 for child, 1 for parking
   * and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("child", "parking")

  private val nullableChildFacilitiesAdapter: JsonAdapter<ChildFacilities?> =
      moshi.adapter(ChildFacilities::class.java, emptySet(), "child")

  private val nullableListOfParkingExtraFacilityAdapter:
      JsonAdapter<List<ParkingExtraFacility>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ParkingExtraFacility::class.java), emptySet(), "parking")

  /**
   * Cached after the first reflective lookup; volatile so other threads see the stored
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RoadhouseFacilities>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RoadhouseFacilities").append(')') }

  override fun fromJson(reader: JsonReader): RoadhouseFacilities {
    var child: ChildFacilities? = null
    var parking: List<ParkingExtraFacility>? = null
    // Every bit starts set, and only the parking branch clears one, so whether child is present
    // never changes which constructor runs.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> child = nullableChildFacilitiesAdapter.fromJson(reader)
        1 -> {
          parking = nullableListOfParkingExtraFacilityAdapter.fromJson(reader)
          // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, the value tested after the loop.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      return RoadhouseFacilities(
          child = child,
          parking = parking
      )
    } else {
      // Without parking, bit 1 stays set, so the constructor that takes an int mask and a marker
      // applies the declared default for parking.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RoadhouseFacilities> =
          this.constructorRef ?:
          RoadhouseFacilities::class.java.getDeclaredConstructor(
              ChildFacilities::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      return localConstructor.newInstance(
          child,
          parking,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RoadhouseFacilities?): Unit {
    // A null top-level value throws instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("child")
    nullableChildFacilitiesAdapter.toJson(writer, value_.child)
    writer.name("parking")
    nullableListOfParkingExtraFacilityAdapter.toJson(writer, value_.parking)
    writer.endObject()
  }
}
