/*
 * Converts TravelAlertData to and from a JSON object of ten keys, passing each value to a nullable
 * adapter taken from the Moshi instance at construction. fromJson matches keys against an options
 * table and tracks which keys appeared in a bit mask. When all ten keys were present it builds the
 * result with the plain constructor. Otherwise it uses a reflected constructor that receives the
 * mask, so absent properties keep their declared defaults. toJson writes the same ten keys in the
 * same order.
 */
package at.talvenex.smr.net.api.model

import at.talvenex.smr.net.adapters.WktLocations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

internal class TravelAlertDataJsonAdapter(moshi: Moshi) : JsonAdapter<TravelAlertData>() {
  /**
   * Position is the contract here: selectName returns a key's index in this list, and that index
   * picks the when branch and the mask bit 1 shl index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "firstAvailable",
      "timeStart", "timeEnd", "timeValid", "polygonWKT", "polygon2WKT", "polygon3WKT", "source",
      "administrativeLevel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * Shared by the four time fields, just as the WktLocations adapter serves all three polygon
   * fields.
   */
  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "firstAvailable")

  private val nullableWktLocationsAdapter: JsonAdapter<WktLocations?> =
      moshi.adapter(WktLocations::class.java, emptySet(), "polygonWKT")

  private val nullableTravelAlertSourceAdapter: JsonAdapter<TravelAlertSource?> =
      moshi.adapter(TravelAlertSource::class.java, emptySet(), "source")

  private val nullableTravelAlertAdministrativeLevelAdapter:
      JsonAdapter<TravelAlertAdministrativeLevel?> =
      moshi.adapter(TravelAlertAdministrativeLevel::class.java, emptySet(), "administrativeLevel")

  /**
   * Holds the constructor after the first reflective lookup. Concurrent first calls may each look
   * it up, and the last store wins.
   */
  @Volatile
  private var constructorRef: Constructor<TravelAlertData>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TravelAlertData").append(')') }

  override fun fromJson(reader: JsonReader): TravelAlertData {
    reader.beginObject()
    // All bits start set and each key read clears its bit, so a bit still set means that key was
    // absent. An explicit JSON null still clears the bit, so it overrides any default.
    var mask0 = -1
    var description: String? = null
    var firstAvailable: Instant? = null
    var timeStart: Instant? = null
    var timeEnd: Instant? = null
    var timeValid: Instant? = null
    var polygonWKT: WktLocations? = null
    var polygon2WKT: WktLocations? = null
    var polygon3WKT: WktLocations? = null
    var source: TravelAlertSource? = null
    var administrativeLevel: TravelAlertAdministrativeLevel? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value.
        0 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          firstAvailable = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          timeStart = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          timeEnd = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          timeValid = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          polygonWKT = nullableWktLocationsAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          polygon2WKT = nullableWktLocationsAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          polygon3WKT = nullableWktLocationsAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          source = nullableTravelAlertSourceAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          administrativeLevel = nullableTravelAlertAdministrativeLevelAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with bits 0 to 9 cleared, meaning every key came. Example: only description and
    // source give -1 & ~0x1 & ~0x100 = -258, so the reflective branch runs.
    return if (mask0 == -1024) {
      @Suppress("UNCHECKED_CAST")
      TravelAlertData(
        description = description,
        firstAvailable = firstAvailable,
        timeStart = timeStart,
        timeEnd = timeEnd,
        timeValid = timeValid,
        polygonWKT = polygonWKT,
        polygon2WKT = polygon2WKT,
        polygon3WKT = polygon3WKT,
        source = source,
        administrativeLevel = administrativeLevel
      )
    } else {
      // The ten property types are followed by the Int mask and the marker, the shape of Kotlin's
      // default-arguments constructor. This list must follow TravelAlertData's property order and
      // types.
      val localConstructor: Constructor<TravelAlertData> = this.constructorRef ?:
          TravelAlertData::class.java.getDeclaredConstructor(String::class.java, Instant::class.java,
          Instant::class.java, Instant::class.java, Instant::class.java,
          WktLocations::class.java, WktLocations::class.java, WktLocations::class.java,
          TravelAlertSource::class.java, TravelAlertAdministrativeLevel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Each bit still set in mask makes the constructor use that property's default instead of
      // the null passed here. The trailing null fills the marker slot.
      localConstructor.newInstance(
          description,
          firstAvailable,
          timeStart,
          timeEnd,
          timeValid,
          polygonWKT,
          polygon2WKT,
          polygon3WKT,
          source,
          administrativeLevel,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all ten names even for null fields, leaving null handling to the delegate adapters and
   * the writer.
   */
  override fun toJson(writer: JsonWriter, value_: TravelAlertData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("firstAvailable")
    nullableInstantAdapter.toJson(writer, value_.firstAvailable)
    writer.name("timeStart")
    nullableInstantAdapter.toJson(writer, value_.timeStart)
    writer.name("timeEnd")
    nullableInstantAdapter.toJson(writer, value_.timeEnd)
    writer.name("timeValid")
    nullableInstantAdapter.toJson(writer, value_.timeValid)
    writer.name("polygonWKT")
    nullableWktLocationsAdapter.toJson(writer, value_.polygonWKT)
    writer.name("polygon2WKT")
    nullableWktLocationsAdapter.toJson(writer, value_.polygon2WKT)
    writer.name("polygon3WKT")
    nullableWktLocationsAdapter.toJson(writer, value_.polygon3WKT)
    writer.name("source")
    nullableTravelAlertSourceAdapter.toJson(writer, value_.source)
    writer.name("administrativeLevel")
    nullableTravelAlertAdministrativeLevelAdapter.toJson(writer, value_.administrativeLevel)
    writer.endObject()
  }
}
