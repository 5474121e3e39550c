/*
 * Reads and writes FavoriteRoutePoint as a JSON object with the keys id, name and geoLocation,
 * handing each field value to an adapter obtained from the Moshi instance. fromJson records in a
 * bit mask whether id was present. When id is missing, the object is built through Kotlin's
 * defaults constructor, which is found by reflection and cached in constructorRef for later calls.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FavoriteRoutePointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteRoutePoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "geoLocation")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableGeoLocationAdapter: JsonAdapter<at.talvenex.smr.net.api.GeoLocation?> =
        moshi.adapter(at.talvenex.smr.net.api.GeoLocation::class.java, emptySet(), "geoLocation")

    @Volatile
    private var constructorRef: Constructor<FavoriteRoutePoint>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FavoriteRoutePoint").append(')')
    }

    override fun fromJson(reader: JsonReader): FavoriteRoutePoint {
        var id: String? = null
        var name: String? = null
        var geoLocation: at.talvenex.smr.net.api.GeoLocation? = null
        // All bits start set, and reading id clears bit 0, leaving 0xfffffffe. name and
        // geoLocation are not tracked because they declare no default values.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options (id 0, name 1, geoLocation 2), or -1
            // for any other key, whose name and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> geoLocation = nullableGeoLocationAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A mask of 0xfffffffe means id was present, so the regular constructor can receive all
        // three values directly.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters are of non-primitive type, so we can use the "fast" constructor
            return FavoriteRoutePoint(
                id = id,
                name = name,
                geoLocation = geoLocation
            )
        } else {
            // When id was absent, bit 0 stays set, and the defaults constructor, called with the
            // mask and a null marker, substitutes the declared default of null for id.
            val localConstructor: Constructor<FavoriteRoutePoint> = this.constructorRef ?:
            FavoriteRoutePoint::class.java.getDeclaredConstructor(String::class.java, String::class.java, GeoLocation::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(id, name, geoLocation, mask0, null)
        }
    }

    /**
     * Rejects a null object outright, then writes the three fields in a fixed order through their
     * nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: FavoriteRoutePoint?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("geoLocation")
        nullableGeoLocationAdapter.toJson(writer, value.geoLocation)
        writer.endObject()
    }
}
