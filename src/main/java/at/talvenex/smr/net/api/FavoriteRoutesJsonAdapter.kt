/*
 * Converts FavoriteRoutes to and from a JSON object whose only known key is routes, reading the
 * list through one list adapter obtained from Moshi.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FavoriteRoutesJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteRoutes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routes")

  private val listOfFavoriteRouteAdapter: JsonAdapter<List<FavoriteRoute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FavoriteRoute::class.java),
      emptySet(), "routes")

  override fun toString(): String = "GeneratedJsonAdapter(FavoriteRoutes)"

  override fun fromJson(reader: JsonReader): FavoriteRoutes {
    var routes: List<FavoriteRoute>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null list throws here; if routes appears more than once, the last value
        // wins.
        0 -> routes = listOfFavoriteRouteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routes",
            "routes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Unlike a null value, a missing routes key is caught only after the whole object is read, and
    // then throws a missing-property error.
    return FavoriteRoutes(
        routes = routes ?: throw Util.missingProperty("routes", "routes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavoriteRoutes?) {
    // A null object throws instead of writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routes")
    listOfFavoriteRouteAdapter.toJson(writer, value_.routes)
    writer.endObject()
  }
}
