/*
 * Converts a Location to and from a JSON object whose short keys (lat, lon, highlight) map onto
 * the longer property names. fromJson reads keys in any order into nullable locals and skips
 * unknown keys. Once the object closes, it builds the Location and rejects any missing required
 * field. id, comment and distance may be absent or null. toJson always writes all eight keys in a
 * fixed order, using the same per-type adapters that reading uses.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "MemberVisibilityCanBePrivate")
class LocationJsonAdapter (
    moshi: Moshi
) : JsonAdapter<Location>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * branches 0 to 7 in fromJson; a new key has to be appended and given its own branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "lat",
            "lon", "name", "highlight", "comment", "distance")

    /**
     * Shared by id and comment, the two optional text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "id")

    private val locationTypeAdapter: JsonAdapter<LocationType> =
            moshi.adapter<LocationType>(LocationType::class.java, emptySet(), "type")

    /**
     * Shared by lat and lon, which are both required.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "latitude")

    /**
     * Shared by name and highlight, which are both required non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    /**
     * Uses the boxed Double so that distance can be read as null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
            emptySet(), "distance")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }

    /**
     * If a key appears twice, the later value overwrites the earlier one, because each branch
     * simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): Location {
        var id: String? = null
        var type: LocationType? = null
        var lat: Double? = null
        var lon: Double? = null
        var name: String? = null
        var highlight: String? = null
        var comment: String? = null
        var distance: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required key fails here with unexpectedNull, while a
                // key that is absent fails later with missingProperty, so the two cases give
                // different errors.
                1 -> type = locationTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> lat = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude", "lat", reader)
                3 -> lon = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude", "lon", reader)
                4 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                5 -> highlight = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("highlightedName", "highlight", reader)
                6 -> comment = nullableStringAdapter.fromJson(reader)
                7 -> distance = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped so the reader lands on the next
                    // key or on the end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"type":"POI_GENERAL","lat":1.0,"lon":2.0,"name":"x"} has no highlight, so
        // this throws missingProperty for highlightedName even though all other required fields
        // are present.
        return Location(
                id = id,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                latitude = lat ?: throw Util.missingProperty("latitude", "lat", reader),
                longitude = lon ?: throw Util.missingProperty("longitude", "lon", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                highlightedName = highlight ?: throw Util.missingProperty("highlightedName",
                        "highlight", reader),
                comment = comment,
                distance = distance
        )
    }

    override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            // A null Location is rejected, not written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // id, comment and distance are passed to their nullable adapters even when null, so their
        // keys are still named.
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        locationTypeAdapter.toJson(writer, value_.type)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("highlight")
        stringAdapter.toJson(writer, value_.highlightedName)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("distance")
        nullableDoubleAdapter.toJson(writer, value_.distance)
        writer.endObject()
    }
}
