/*
 * Reads and writes TrafficSettings with Moshi's streaming API, using the same JSON keys as the
 * @Json annotations on the class. fromJson records which keys were present in a bit mask, with one
 * bit per constructor parameter in declaration order. When all seven keys are present, it calls
 * the constructor directly. Otherwise it passes the mask to the Kotlin defaults constructor
 * through reflection, so the missing fields take their declared defaults. toJson always writes all
 * seven keys, and one Boolean adapter serves every field.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrafficSettings>() {
  /**
   * The index order here must match the when branches 0 to 6 in fromJson and the mask bit each
   * branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("congestion", "roadBlock",
      "snowChain", "roadworks", "webcams", "trafficFlow", "favouriteOnly")

  /**
   * One Boolean adapter is shared by all seven fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "congestion")

  /**
   * Looked up lazily and cached. Volatile makes a stored reference visible to other threads; two
   * threads may both look it up and store equivalent constructors.
   */
  @Volatile
  private var constructorRef: Constructor<TrafficSettings>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TrafficSettings)"

  override fun fromJson(reader: JsonReader): TrafficSettings {
    // The locals start as false rather than null. For keys that never appear, these values are not
    // used, because the mask bit stays set and the constructor applies the declared default
    // instead (true for the categories).
    var congestion: Boolean? = false
    var roadBlock: Boolean? = false
    var snowChain: Boolean? = false
    var roadworks: Boolean? = false
    var webcams: Boolean? = false
    var trafficFlow: Boolean? = false
    var favoritesOnly: Boolean? = false
    // All bits start set. Each key that is read clears its own bit, so a set bit means the
    // parameter is absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          congestion = booleanAdapter.fromJson(reader)
          if (congestion == null) {
            throw Util.unexpectedNull("congestion", "congestion", reader)
          }
          // Clears bit 0 (value 1), which belongs to congestion. The later branches clear bits 1
          // to 6 in the same way. A duplicate key overwrites the value, and clearing its bit again
          // changes nothing.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          roadBlock = booleanAdapter.fromJson(reader)
          if (roadBlock == null) {
            throw Util.unexpectedNull("roadBlock", "roadBlock", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          snowChain = booleanAdapter.fromJson(reader)
          if (snowChain == null) {
            throw Util.unexpectedNull("snowChain", "snowChain", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          roadworks = booleanAdapter.fromJson(reader)
          if (roadworks == null) {
            throw Util.unexpectedNull("roadworks", "roadworks", reader)
          }
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          webcams = booleanAdapter.fromJson(reader)
          if (webcams == null) {
            throw Util.unexpectedNull("webcams", "webcams", reader)
          }
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          trafficFlow = booleanAdapter.fromJson(reader)
          if (trafficFlow == null) {
            throw Util.unexpectedNull("trafficFlow", "trafficFlow", reader)
          }
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          favoritesOnly = booleanAdapter.fromJson(reader)
          if (favoritesOnly == null) {
            // The property name and the JSON key differ here, so both are passed for the error
            // message.
            throw Util.unexpectedNull("favoritesOnly", "favouriteOnly", reader)
          }
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means the low seven bits are all cleared, so every key was present. For example,
    // JSON holding only "webcams": false leaves mask 0xffffffef, which takes the reflective path;
    // webcams becomes false and the other six fields get their defaults.
    if (mask == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrafficSettings(
          congestion = congestion!!,
          roadBlock = roadBlock!!,
          snowChain = snowChain!!,
          roadworks = roadworks!!,
          webcams = webcams!!,
          trafficFlow = trafficFlow!!,
          favoritesOnly = favoritesOnly!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<TrafficSettings> = this.constructorRef ?:
        TrafficSettings::class.java.getDeclaredConstructor(Boolean::class.java, Boolean::class.java,
        Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
        Boolean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The mask tells the defaults constructor which parameters to replace with defaults. The
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
        congestion,
        roadBlock,
        snowChain,
        roadworks,
        webcams,
        trafficFlow,
        favoritesOnly,
        mask,
        null
    )
  }

  /**
   * A null value is rejected here. Nullable values must be written through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TrafficSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("congestion")
    booleanAdapter.toJson(writer, value_.congestion)
    writer.name("roadBlock")
    booleanAdapter.toJson(writer, value_.roadBlock)
    writer.name("snowChain")
    booleanAdapter.toJson(writer, value_.snowChain)
    writer.name("roadworks")
    booleanAdapter.toJson(writer, value_.roadworks)
    writer.name("webcams")
    booleanAdapter.toJson(writer, value_.webcams)
    writer.name("trafficFlow")
    booleanAdapter.toJson(writer, value_.trafficFlow)
    // Written under "favouriteOnly", the same key that fromJson reads.
    writer.name("favouriteOnly")
    booleanAdapter.toJson(writer, value_.favoritesOnly)
    writer.endObject()
  }
}
