/*
 * Reads and writes GeocodedLocation as a JSON object, using one adapter per field type; id and
 * comment share the nullable String adapter. fromJson fills nullable locals as keys arrive in any
 * order and skips unknown keys. Only after endObject does it check that name, lat, lon and type
 * were present, throwing a missing-property error that names both the Kotlin property and the JSON
 * key. toJson calls name for all six keys in declaration order and passes a null id or comment to
 * the nullable adapter.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.LocationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeocodedLocationJsonAdapter(moshi: Moshi) : JsonAdapter<GeocodedLocation>() {

    /**
     * selectName returns the position in this list, so the when branches in fromJson must be
     * renumbered if this order changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "lat", 
        "lon",
        "type",
        "comment"
    )
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")
    private val locationTypeAdapter: JsonAdapter<LocationType> = moshi.adapter(LocationType::class.java, emptySet(), "type")
    
    override fun fromJson(reader: JsonReader): GeocodedLocation {
        reader.beginObject()
        
        var id: String? = null
        var name: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var type: LocationType? = null
        var comment: String? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For id and comment, an explicit JSON null and an absent key both leave the field
                // null.
                0 -> id = nullableStringAdapter.fromJson(reader)
                // For a required field, an explicit null fails here with unexpectedNull, while an
                // absent key is reported later as missingProperty. For example, {"name":null}
                // fails at this line.
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "lat", reader)
                3 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "lon", reader)
                4 -> type = locationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> comment = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        // The closing brace is consumed before validation, so the reader is already past this
        // object when a missing-property error is raised.
        reader.endObject()
        
        return GeocodedLocation(
            id = id,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "lat", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "lon", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            comment = comment
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: GeocodedLocation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name") 
        stringAdapter.toJson(writer, value_.name)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("type")
        locationTypeAdapter.toJson(writer, value_.type)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
    
    override fun toString(): String = "GeneratedJsonAdapter(GeocodedLocation)"
}
