package at.talvenex.smr.net.adapters

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class WktLocationListAdapter : JsonAdapter<WktLocations>() {
    @FromJson
    override fun fromJson(reader: JsonReader): WktLocations {
        // Lenient reading accepts values that strict JSON parsing would reject.
        reader.isLenient = true

        // Worked example: "LINESTRING (16.3 48.2, 16.4 48.3)" loses its leading tag, stays as one
        // group, has its brackets removed, and splits into "16.3 48.2" and "16.4 48.3".
        val result = "${reader.readJsonValue()}"

            // We're only looking for LINESTRINGs, so cut the LINESTRING at the front of the
            // string, taking into account that it might be like MULTILINESTRING or something
            .replace(START_REGEX, "")
            // isolate the individual linestring groups
            .let {
                // "((1 2, 3 4), (5 6, 7 8))" splits into "((1 2, 3 4" and "5 6, 7 8))". The
                // brackets left over are removed per group.
                if (it.contains(GROUP_SEPARATOR_REGEX)) {
                    it.split(GROUP_SEPARATOR_REGEX)
                } else {
                    listOf(it)
                }
            }
            // go through each linestring group
            .map { linestringGroup ->
                linestringGroup // cut open tag
                    .replace(OPEN_REGEX, "")
                    // cut closing tag
                    .replace(CLOSE_REGEX, "")
                    // separate the coordinates, convert them to doubles and create LocationWrappers
                    .split(VALUE_SEPARATOR_REGEX)
                    .mapNotNull {
                        // The coordinates are split on a single space, so doubled spaces give an
                        // empty entry, and that point is dropped.
                        val coords = it.split(" ")
                        val lon = coords.getOrNull(0)
                        val lat = coords.getOrNull(1)
                        if (lon.isNullOrEmpty() || lat.isNullOrEmpty()) {
                            null
                        } else {
                            // The first number goes to lon and the second to lat, giving lon 16.3
                            // and lat 48.2 in the example. A value that is not a number throws
                            // NumberFormatException.
                            LocationWrapper(
                                lat = lat.toDouble(),
                                lon = lon.toDouble()
                            )
                        }
                    }

            }

        return WktLocations(result)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: WktLocations?) {
        if (value == null) return
        if (value.locations.size == 1) {
            // Each point is written lon first, as fromJson expects, e.g. LINESTRING(16.3 48.2,16.4
            // 48.3).
            val string = LINESTRING_TAG +
                    OPEN_TAG +
                    // only a single linestring is supported, written as one WKT string
                    value.locations.first()
                        .map {
                            "${it.lon} ${it.lat}"
                        }
                        .joinToString(",") +
                    CLOSE_TAG
            writer.value(string)
        } else {
            throw Exception("error: json conversion is only supported for linestrings")
        }
    }


    companion object {
        // leading letters and spaces in front of the first bracket
        val START_REGEX = "^[A-z ]*".toRegex()

        // one or more open brackets
        val OPEN_REGEX = "\\(+".toRegex()

        // one or more closing brackets
        val CLOSE_REGEX = "\\)+".toRegex()

        // a comma between a closing and an opening bracket, ignoring surrounding whitespace
        val GROUP_SEPARATOR_REGEX = "\\)\\s*,\\s*\\(".toRegex()

        // commas separating values while ignoring any whitespace before or after the comma
        val VALUE_SEPARATOR_REGEX = "\\s*,\\s*".toRegex()

        // just the tags
        const val LINESTRING_TAG = "LINESTRING"
        const val OPEN_TAG = "("
        const val CLOSE_TAG = ")"
    }
}
