/*
 * Moshi adapter that converts a WKT geometry string to WktLocations and back. Reading drops the
 * leading geometry name, splits the text into parenthesised groups and turns each "x y" pair into
 * a LatLng. Writing emits a single group as a LINESTRING string.
 */
package at.talvenex.trafficinformationservices.snapshot.api.adapters

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class WktLocationListAdapter : JsonAdapter<WktLocations>() {
  @FromJson
  override fun fromJson(reader: JsonReader): WktLocations? {
    // Lenient reading accepts any JSON value, and its toString text is what gets parsed.
    reader.isLenient = true
    val raw = reader.readJsonValue().toString()
    val coordinates = raw.replace(START_REGEX, "")
    // For example, "MULTILINESTRING((1 2, 3 4),(5 6))" splits into two groups, while text without
    // a ")," "(" boundary stays one group.
    val coordinateGroups = if (coordinates.contains(GROUP_SEPARATOR_REGEX)) {
      coordinates.split(GROUP_SEPARATOR_REGEX)
    } else {
      listOf(coordinates)
    }
    val wktLocations = coordinateGroups.map {
      val stripped = it.replace(OPEN_REGEX, "").replace(CLOSE_REGEX, "")
      val locations = stripped.split(VALUE_SEPARATOR_REGEX)
        .map { value -> value.split(" ") }
        .mapNotNull { parts ->
          val lat = parts.getOrNull(0)
          val lon = parts.getOrNull(1)
          if (lat != null && lon != null) {
            // The first number becomes the longitude and the second the latitude; shorter pairs
            // are dropped, and non-numeric text throws NumberFormatException.
            LatLng(lon.toDouble(), lat.toDouble())
          } else null
        }

      locations
    }

    return WktLocations(wktLocations)
  }

  @ToJson
  override fun toJson(writer: JsonWriter, wktLocations: WktLocations?) {
    if (wktLocations != null) {
      // Only exactly one group is written; zero or several groups throw.
      if (wktLocations.locations.size == 1) {
        val locations = wktLocations.locations
          .first()
          .map { "${it.longitude} ${it.latitude}" }

        val linestring = "$LINESTRING_TAG$OPEN_TAG${locations.joinToString(",")}"
        writer.value("$linestring$CLOSE_TAG")
      } else {
        throw Exception("error: json conversion is only supported for linestrings")
      }
    }
  }

  companion object {
    val START_REGEX: Regex = Regex("^[A-z ]*")
    val OPEN_REGEX = Regex("\\(+")
    val CLOSE_REGEX = Regex("\\)+")
    val GROUP_SEPARATOR_REGEX = Regex("\\)\\s*,\\s*\\(")
    val VALUE_SEPARATOR_REGEX = Regex("\\s*,\\s*")

    const val LINESTRING_TAG = "LINESTRING"
    const val OPEN_TAG = "("
    const val CLOSE_TAG = ")"
  }
}
