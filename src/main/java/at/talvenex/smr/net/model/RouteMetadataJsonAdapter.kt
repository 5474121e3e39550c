/*
 * Converts RouteMetadata to and from a JSON object with Moshi. The constructor looks up one
 * delegate adapter per property type, and fromJson and toJson both reuse those delegates along
 * with the options name table. Reading puts each value into a local chosen by the table index that
 * selectName returns and skips unknown keys. It then rejects any required value that is missing or
 * null before it builds the RouteMetadata. Writing emits all fifteen names in a fixed order and
 * passes each property to its delegate.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class RouteMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<RouteMetadata>() {
  /**
   * The position in this list is the index selectName returns, so the list must stay in step with
   * the cases in fromJson. For example, "timeOfDeparture" is index 4, which fills departure. The
   * JSON keys timeOfArrival and timeOfDeparture differ from the property names arrival and
   * departure.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("journeyCode", "distance",
      "duration", "timeOfArrival", "timeOfDeparture", "time", "countries", "delays", "tolls",
      "transitions", "fare", "greenzones", "routingHints", "eco", "metrics")

  /**
   * Moshi puts the third argument into its error message only if it finds no adapter for the type;
   * the argument does not change parsing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "journeyCode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "arrival")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "departure")

  private val routeMetadataTimesAdapter: JsonAdapter<RouteMetadataTimes> =
      moshi.adapter(RouteMetadataTimes::class.java, emptySet(), "time")

  private val nullableListOfCountryAdapter: JsonAdapter<List<Country>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Country::class.java), emptySet(),
      "countries")

  private val nullableDelaysAdapter: JsonAdapter<Delays?> = moshi.adapter(Delays::class.java,
      emptySet(), "delays")

  private val nullableTollsAdapter: JsonAdapter<Tolls?> = moshi.adapter(Tolls::class.java,
      emptySet(), "tolls")

  /**
   * javaObjectType asks for the boxed Integer, so a JSON null for transitions reads as null.
   * Long::class.java for distance asks for the primitive long instead.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "transitions")

  private val nullableTransportNetworksAdapter: JsonAdapter<TransportNetworks?> =
      moshi.adapter(TransportNetworks::class.java, emptySet(), "fare")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "greenzones")

  private val nullableRoutingHintsAdapter: JsonAdapter<RoutingHints?> =
      moshi.adapter(RoutingHints::class.java, emptySet(), "routingHints")

  private val nullableEcoRouteAdapter: JsonAdapter<EcoRoute?> = moshi.adapter(EcoRoute::class.java,
      emptySet(), "eco")

  private val nullableRouteMetricsAdapter: JsonAdapter<RouteMetrics?> =
      moshi.adapter(RouteMetrics::class.java, emptySet(), "metrics")

  override fun toString(): String {
    // The capacity 35 is exactly the length of the result, GeneratedJsonAdapter(RouteMetadata), so
    // the builder never has to grow.
    val sb = StringBuilder(35)
    sb.append("GeneratedJsonAdapter(").append("RouteMetadata").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): RouteMetadata {
    // Every local starts as null, so after the loop a null means the key was absent. A repeated
    // key overwrites its earlier value.
    var journeyCode: String? = null
    var distance: Long? = null
    var duration: Duration? = null
    var arrival: Instant? = null
    var departure: Instant? = null
    var time: RouteMetadataTimes? = null
    var countries: List<Country>? = null
    var delays: Delays? = null
    var tolls: Tolls? = null
    var transitions: Int? = null
    var fare: TransportNetworks? = null
    var greenzones: List<String>? = null
    var routingHints: RoutingHints? = null
    var eco: EcoRoute? = null
    var metrics: RouteMetrics? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> journeyCode = nullableStringAdapter.fromJson(reader)
        1 -> {
          distance = longAdapter.fromJson(reader)
          // An explicit JSON null for a required field fails at once with unexpectedNull, which
          // names the property first and its JSON key second.
          if (distance == null) {
            throw Util.unexpectedNull("distance", "distance", reader)
          }
        }
        2 -> {
          duration = durationAdapter.fromJson(reader)
          if (duration == null) {
            throw Util.unexpectedNull("duration", "duration", reader)
          }
        }
        3 -> arrival = nullableInstantAdapter.fromJson(reader)
        4 -> {
          departure = instantAdapter.fromJson(reader)
          if (departure == null) {
            throw Util.unexpectedNull("departure", "timeOfDeparture", reader)
          }
        }
        5 -> {
          time = routeMetadataTimesAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time", reader)
          }
        }
        6 -> countries = nullableListOfCountryAdapter.fromJson(reader)
        7 -> delays = nullableDelaysAdapter.fromJson(reader)
        8 -> tolls = nullableTollsAdapter.fromJson(reader)
        9 -> transitions = nullableIntAdapter.fromJson(reader)
        10 -> fare = nullableTransportNetworksAdapter.fromJson(reader)
        11 -> greenzones = nullableListOfStringAdapter.fromJson(reader)
        12 -> routingHints = nullableRoutingHintsAdapter.fromJson(reader)
        13 -> eco = nullableEcoRouteAdapter.fromJson(reader)
        14 -> metrics = nullableRouteMetricsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key, however
          // deeply the unknown value is nested.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace before the required-field checks run, so those checks
    // see every key the object held.
    reader.endObject()

    // A required key that never appeared fails with missingProperty. For example, an object with
    // distance, duration and time but no timeOfDeparture fails at the departure check and is
    // reported under timeOfDeparture.
    if (distance == null) {
        throw Util.missingProperty("distance", "distance", reader)
    }

    if (duration == null) {
        throw Util.missingProperty("duration", "duration", reader)
    }

    if (departure == null) {
        throw Util.missingProperty("departure", "timeOfDeparture", reader)
    }

    if (time == null) {
        throw Util.missingProperty("time", "time", reader)
    }

    // Optional properties that were absent from the JSON are passed as null. The checks above
    // smart-cast the four required ones to non-null.
    return RouteMetadata(
        journeyCode = journeyCode,
        distance = distance,
        duration = duration,
        arrival = arrival,
        departure = departure,
        time = time,
        countries = countries,
        delays = delays,
        tolls = tolls,
        transitions = transitions,
        fare = fare,
        greenzones = greenzones,
        routingHints = routingHints,
        eco = eco,
        metrics = metrics
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are written in the options table's order, and each one matches its table entry, so the
    // output reads back through fromJson. A null optional property still gets its name written;
    // the writer's serializeNulls setting decides whether that pair appears in the output.
    writer.name("journeyCode")
    nullableStringAdapter.toJson(writer, value_.journeyCode)
    writer.name("distance")
    longAdapter.toJson(writer, value_.distance)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("timeOfArrival")
    nullableInstantAdapter.toJson(writer, value_.arrival)
    writer.name("timeOfDeparture")
    instantAdapter.toJson(writer, value_.departure)
    writer.name("time")
    routeMetadataTimesAdapter.toJson(writer, value_.time)
    writer.name("countries")
    nullableListOfCountryAdapter.toJson(writer, value_.countries)
    writer.name("delays")
    nullableDelaysAdapter.toJson(writer, value_.delays)
    writer.name("tolls")
    nullableTollsAdapter.toJson(writer, value_.tolls)
    writer.name("transitions")
    nullableIntAdapter.toJson(writer, value_.transitions)
    writer.name("fare")
    nullableTransportNetworksAdapter.toJson(writer, value_.fare)
    writer.name("greenzones")
    nullableListOfStringAdapter.toJson(writer, value_.greenzones)
    writer.name("routingHints")
    nullableRoutingHintsAdapter.toJson(writer, value_.routingHints)
    writer.name("eco")
    nullableEcoRouteAdapter.toJson(writer, value_.eco)
    writer.name("metrics")
    nullableRouteMetricsAdapter.toJson(writer, value_.metrics)
    writer.endObject()
  }
}
