/*
 * Converts Waypoint objects to and from JSON objects with the keys coordinate, name and type,
 * passing each value to a Moshi adapter fetched once at construction. Reading gathers the three
 * fields and records in a bit mask whether name appeared. It then builds the Waypoint through the
 * plain constructor or through the reflective default-argument constructor. Writing emits all
 * three keys in a fixed order.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class WaypointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Waypoint>() {
    /**
     * The key order sets the indices that selectName returns: 0 for coordinate, 1 for name and 2
     * for type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinate", "name", "type")

    private val locationWrapperAdapter: JsonAdapter<LocationWrapper> =
        moshi.adapter(LocationWrapper::class.java, emptySet(), "coordinate")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableLocationTypeAdapter: JsonAdapter<LocationType?> =
        moshi.adapter(LocationType::class.java, emptySet(), "type")

    /**
     * Caches the reflective constructor lookup; concurrent readers may each look it up, which only
     * stores the same constructor again.
     */
    @Volatile
    private var constructorRef: Constructor<Waypoint>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Waypoint").append(')')
    }

    override fun fromJson(reader: JsonReader): Waypoint {
        var coordinate: LocationWrapper? = null
        var name: String? = null
        var type: LocationType? = null
        // All bits set means no defaultable value was read; bit 1 stands for name. Reading name
        // gives -1 and 0xfffffffd = 0xfffffffd, so the plain constructor is used; without name the
        // mask stays -1.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for coordinate fails here, while an absent coordinate
                // fails later as a missing property.
                0 -> coordinate = locationWrapperAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coordinate", "coordinate", reader)

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    type = nullableLocationTypeAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffffd.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Waypoint(
                coordinate = coordinate ?: throw Util.missingProperty(
                    "coordinate",
                    "coordinate",
                    reader
                ),
                name = name,
                type = type
            )
        } else {
            // The synthetic constructor takes the mask plus a marker argument and uses Waypoint's
            // declared default for each parameter whose bit is set.
            val localConstructor: Constructor<Waypoint> = this.constructorRef ?:
                    Waypoint::class.java.getDeclaredConstructor(LocationWrapper::class.java,
                        String::class.java, LocationType::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader),
                name,
                type,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Waypoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinate")
        locationWrapperAdapter.toJson(writer, value_.coordinate)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("type")
        nullableLocationTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
