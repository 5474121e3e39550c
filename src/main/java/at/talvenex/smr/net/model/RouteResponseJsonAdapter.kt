/*
 * Converts RouteResponse to and from JSON by matching the six wire keys to properties and handing
 * each value to a Moshi adapter for its type. The adapters are built once from the given Moshi
 * instance and reused by fromJson and toJson. Reading gathers values into local nullables and
 * checks the two required ones only after the whole object is consumed. Writing emits every key in
 * a fixed order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RouteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RouteResponse>() {

  /**
   * selectName returns the index in this list, so the when branches 0 to 5 in fromJson must keep
   * this order; for example "greenzones" is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("journeys",
      "inputParameters", "scrollInformation", "tollInformations", "greenzones", "countryInfos")

  /**
   * The last argument is the property name used in error messages, and the empty set means no
   * qualifier annotations.
   */
  private val listOfRouteAdapter: JsonAdapter<List<Route>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java), emptySet(),
      "routes")

  private val routeRequestAdapter: JsonAdapter<RouteRequest> =
      moshi.adapter(RouteRequest::class.java, emptySet(), "request")

  private val nullableScrollInformationAdapter: JsonAdapter<ScrollInformation?> =
      moshi.adapter(ScrollInformation::class.java, emptySet(), "connections")

  private val nullableTollInformationsAdapter: JsonAdapter<TollInformations?> =
      moshi.adapter(TollInformations::class.java, emptySet(), "tollInformations")

  private val nullableListOfEnvironmentalZoneAdapter:
      JsonAdapter<List<EnvironmentalZone>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EnvironmentalZone::class.java),
      emptySet(), "environmentalZones")

  private val nullableRouteCountryInfoAdapter: JsonAdapter<RouteCountryInfo?> =
      moshi.adapter(RouteCountryInfo::class.java, emptySet(), "countryInfo")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RouteResponse)")
  }

  /**
   * A key seen twice keeps its last value, since each branch simply overwrites the local.
   */
  override fun fromJson(reader: JsonReader): RouteResponse {
    var routes: List<Route>? = null
    var request: RouteRequest? = null
    var connections: ScrollInformation? = null
    var tollInformations: TollInformations? = null
    var environmentalZones: List<EnvironmentalZone>? = null
    var countryInfo: RouteCountryInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for journeys fails here at once, while an absent key is caught later by
          // missingProperty.
          routes = listOfRouteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routes",
              "journeys", reader)
        }
        1 -> {
          request = routeRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request",
              "inputParameters", reader)
        }
        // Optional keys accept null and stay null when absent.
        2 -> connections = nullableScrollInformationAdapter.fromJson(reader)
        3 -> tollInformations = nullableTollInformationsAdapter.fromJson(reader)
        4 -> environmentalZones = nullableListOfEnvironmentalZoneAdapter.fromJson(reader)
        5 -> countryInfo = nullableRouteCountryInfoAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run after endObject, so the object is fully consumed before a missing
    // journeys or inputParameters throws.
    return RouteResponse(
        routes = routes ?: throw Util.missingProperty("routes", "journeys", reader),
        request = request ?: throw Util.missingProperty("request", "inputParameters", reader),
        connections = connections,
        tollInformations = tollInformations,
        environmentalZones = environmentalZones,
        countryInfo = countryInfo
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in options order, with null optional values passed to their adapters as
    // they are.
    writer.beginObject()
    writer.name("journeys")
    listOfRouteAdapter.toJson(writer, value_.routes)
    writer.name("inputParameters")
    routeRequestAdapter.toJson(writer, value_.request)
    writer.name("scrollInformation")
    nullableScrollInformationAdapter.toJson(writer, value_.connections)
    writer.name("tollInformations")
    nullableTollInformationsAdapter.toJson(writer, value_.tollInformations)
    writer.name("greenzones")
    nullableListOfEnvironmentalZoneAdapter.toJson(writer, value_.environmentalZones)
    writer.name("countryInfos")
    nullableRouteCountryInfoAdapter.toJson(writer, value_.countryInfo)
    writer.endObject()
  }
}
