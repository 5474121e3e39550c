/*
 * Converts SavedMultiTrafficReport objects to and from JSON objects with Moshi. fromJson matches
 * each property name to an index and stores the value in a local variable, using one delegate
 * adapter per value type. It then rejects any missing required property. Finally it builds the
 * object, either by calling the constructor directly or through a reflective constructor. That
 * constructor gets a bitmask telling it which defaulted parameters were absent. toJson writes all
 * thirteen properties in a fixed order. The reflective constructor is looked up once and cached in
 * a field shared by all calls.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SavedMultiTrafficReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SavedMultiTrafficReport>() {
  /**
   * selectName returns the position of the matched name in this list, so the order here must match
   * the numeric branches in fromJson; for example "lat" is 6 and "count" is 12.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("variant",
      "type", "geoHash", "email", "description", "timestamp", "lat", "long", "accuracy",
      "velocity", "direction", "interval", "count")

  private val workflowTypeAdapter: JsonAdapter<WorkflowType> =
      moshi.adapter(WorkflowType::class.java, emptySet(), "variant")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * This is used for geoHash and email, so a JSON null becomes null. The non-null stringAdapter
   * callers instead turn a null result into unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "geoHash")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  /**
   * Boxed Float rather than primitive, so a JSON null reads as null for accuracy, velocity and
   * direction.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "accuracy")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "interval")

  /**
   * Volatile so a constructor found on one thread is visible to others; if two threads race, both
   * look up the same constructor and one store wins harmlessly.
   */
  @Volatile
  private var constructorRef: Constructor<SavedMultiTrafficReport>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SavedMultiTrafficReport)"

  override fun fromJson(reader: JsonReader): SavedMultiTrafficReport {
    reader.beginObject()
    var variant: WorkflowType? = null
    var type: String? = null
    var geoHash: String? = null
    var email: String? = null
    var description: String? = null
    var timestamp: String? = null
    var lat: Double? = null
    var long: Double? = null
    var accuracy: Float? = null
    var velocity: Float? = null
    var direction: Float? = null
    var interval: Long? = null
    var count: Long? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    // Each branch overwrites its variable, so when a name appears twice the last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the unmatched name; skipValue drops its entire value,
          // including nested objects or arrays, so the loop resumes at the next name.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here at once, while an absent property is only detected
          // after the loop by missingProperty.
          variant = workflowTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant",
              "variant", reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          geoHash = nullableStringAdapter.fromJson(reader)
          // Bit 2 is cleared even when the value is JSON null, so an explicit null overrides the
          // default: -1 becomes -5.
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        // Unlike geoHash and email, these required properties touch no mask bit and are checked
        // for absence after endObject.
        4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "description", "description", reader)
        5 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        6 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        7 -> long = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("long", "long",
            reader)
        // Properties 8 to 12 take no mask bit: absent or explicit null both leave null.
        8 -> accuracy = nullableFloatAdapter.fromJson(reader)
        9 -> velocity = nullableFloatAdapter.fromJson(reader)
        10 -> direction = nullableFloatAdapter.fromJson(reader)
        11 -> interval = nullableLongAdapter.fromJson(reader)
        12 -> count = nullableLongAdapter.fromJson(reader)
      }
    }
    reader.endObject()

    if (variant == null) {
      throw Util.missingProperty("variant", "variant", reader)
    }
    if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    if (description == null) {
      throw Util.missingProperty("description", "description", reader)
    }
    if (timestamp == null) {
      throw Util.missingProperty("timestamp", "timestamp", reader)
    }
    if (lat == null) {
      throw Util.missingProperty("lat", "lat", reader)
    }
    if (long == null) {
      throw Util.missingProperty("long", "long", reader)
    }
    // Only when both geoHash and email were present does mask0 equal -13 (bits 2 and 3 cleared).
    // If only geoHash was present, mask0 is -5 and the reflective path runs.
    if (mask0 == (1 shl 2).inv() and (1 shl 3).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SavedMultiTrafficReport(
          variant = variant,
          type = type,
          geoHash = geoHash,
          email = email,
          description = description,
          timestamp = timestamp,
          lat = lat,
          long = long,
          accuracy = accuracy,
          velocity = velocity,
          direction = direction,
          interval = interval,
          count = count
      )
    }
    // Let the synthetic constructor fill in the defaults of the missing parameters
    val localConstructor: Constructor<SavedMultiTrafficReport> = this.constructorRef
        ?: SavedMultiTrafficReport::class.java.getDeclaredConstructor(WorkflowType::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
            Float::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // mask0 travels as the extra int argument; set bits make the constructor use defaults. For -5,
    // bit 3 is still set, so email takes its default while geoHash keeps the parsed value. The
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
        variant,
        type,
        geoHash,
        email,
        description,
        timestamp,
        lat,
        long,
        accuracy,
        velocity,
        direction,
        interval,
        count,
        mask0,
        null
    )
  }

  /**
   * Every property is written, in this fixed order, including null ones. Whether a null appears as
   * JSON null or is dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: SavedMultiTrafficReport?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("variant")
    workflowTypeAdapter.toJson(writer, value.variant)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("geoHash")
    nullableStringAdapter.toJson(writer, value.geoHash)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("long")
    doubleAdapter.toJson(writer, value.long)
    writer.name("accuracy")
    nullableFloatAdapter.toJson(writer, value.accuracy)
    writer.name("velocity")
    nullableFloatAdapter.toJson(writer, value.velocity)
    writer.name("direction")
    nullableFloatAdapter.toJson(writer, value.direction)
    writer.name("interval")
    nullableLongAdapter.toJson(writer, value.interval)
    writer.name("count")
    nullableLongAdapter.toJson(writer, value.count)
    writer.endObject()
  }
}
