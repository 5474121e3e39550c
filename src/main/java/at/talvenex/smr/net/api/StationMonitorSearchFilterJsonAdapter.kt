/*
 * Converts StationMonitorSearchFilter to and from a JSON object with the keys externalId, type,
 * startTime and intervalTime, where externalId holds the publicTransportStopId property. Each
 * value goes through a per-type adapter taken from Moshi when this adapter is built. Reading
 * gathers the values into locals and tracks in a bit mask which of the two defaulted parameters
 * appeared. It then calls either the primary constructor or a defaults constructor that is found
 * by reflection and cached.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class StationMonitorSearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<StationMonitorSearchFilter>() {
  /**
   * selectName returns a key's position in this list, so the order must match the when branches in
   * fromJson; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalId", "type", "startTime",
      "intervalTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "publicTransportStopId")

  private val stationMonitoringTypeAdapter:
      JsonAdapter<StationMonitoringType> = moshi.adapter(StationMonitoringType::class.java,
      emptySet(), "type")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "startTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "intervalTime")

  /**
   * Holds the defaults constructor after its first reflective lookup; volatile makes the stored
   * value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<StationMonitorSearchFilter>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("StationMonitorSearchFilter").append(')')
    }

  override fun fromJson(reader: JsonReader): StationMonitorSearchFilter {
    var publicTransportStopId: String? = null
    var type: StationMonitoringType? = null
    var startTime: Instant? = null
    var intervalTime: Int? = 0
    // Bits are cleared for every defaulted parameter that was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          publicTransportStopId = stringAdapter.fromJson(reader)
          // An explicit JSON null fails here at once, while a missing key is reported only after
          // the whole object is read.
          if (publicTransportStopId == null) {
            throw Util.unexpectedNull("publicTransportStopId", "externalId", reader)
          }
        }
        1 -> {
          type = stationMonitoringTypeAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          // Bit 1 stands for type, the second constructor parameter; clearing it tells the
          // defaults constructor to keep the value read instead of its default.
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          startTime = instantAdapter.fromJson(reader)
          if (startTime == null) {
            throw Util.unexpectedNull("startTime", "startTime", reader)
          }
        }
        3 -> {
          intervalTime = intAdapter.fromJson(reader)
          if (intervalTime == null) {
            throw Util.unexpectedNull("intervalTime", "intervalTime", reader)
          }
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their whole value, nested objects included, so
          // extra fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals ~0b1010, which is -11, only when both type and intervalTime were read.
    // Example: only externalId and startTime leave it at -1, and adding type gives -3, so both
    // cases use the defaults constructor.
    if (mask0 == ((1 shl 1) or (1 shl 3)).inv()) {
      // All parameters with defaults are present, so the primary constructor can be used.
      return StationMonitorSearchFilter(
          publicTransportStopId = publicTransportStopId ?:
              throw Util.missingProperty("publicTransportStopId", "externalId", reader),
          type = type as StationMonitoringType,
          startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          intervalTime = intervalTime as Int
      )
    }
    // Otherwise go through the synthetic defaults constructor.
    val localConstructor: Constructor<StationMonitorSearchFilter> = this.constructorRef
        ?: StationMonitorSearchFilter::class.java.getDeclaredConstructor(String::class.java,
            StationMonitoringType::class.java, Instant::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
    // The mask marks which parameters take their defaults, and null fills the marker slot;
    // publicTransportStopId and startTime are outside the mask, so a missing one throws on either
    // path.
    return localConstructor.newInstance(
        publicTransportStopId ?:
            throw Util.missingProperty("publicTransportStopId", "externalId", reader),
        type,
        startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        intervalTime,
        mask0,
        null
    )
  }

  /**
   * Writes all four keys in fixed order, including type and intervalTime; a null value throws, so
   * nullable fields need nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: StationMonitorSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalId")
    stringAdapter.toJson(writer, value_.publicTransportStopId)
    writer.name("type")
    stationMonitoringTypeAdapter.toJson(writer, value_.type)
    writer.name("startTime")
    instantAdapter.toJson(writer, value_.startTime)
    writer.name("intervalTime")
    intAdapter.toJson(writer, value_.intervalTime)
    writer.endObject()
  }
}
