/*
 * Converts CameraSearchFilter to and from JSON, where every constructor parameter has a default.
 * fromJson records in the bit mask mask0 which of the four keys appeared. When any key is missing,
 * it builds the object through Kotlin's synthetic defaults constructor, so the absent parameters
 * take their declared defaults. That constructor is found by reflection once and cached in
 * constructorRef. toJson writes all four keys, with favoriteOnlyPoiIdSelections under the name
 * ids.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CameraSearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<CameraSearchFilter>() {

    /**
     * Set after the first reflective lookup. Volatile makes the cached constructor visible to
     * other threads, though two first calls that race may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CameraSearchFilter>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "geographic", "time",
            "favoriteOnly", "ids"
    )
    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
        moshi.adapter(
            GeographicSelections::class.java, emptySet(),
            "geographic"
        )
    private val nullableTrafficTimeFilterAdapter: JsonAdapter<TrafficTimeFilter?> = moshi.adapter(
        TrafficTimeFilter::class.java, emptySet(),
        "time"
    )
    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null reads as null instead of failing
     * as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(),
        "favoriteOnly"
    )
    private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
            JsonAdapter<FavoriteOnlyPoiIdSelections?> = moshi.adapter(
        FavoriteOnlyPoiIdSelections::class.java, emptySet(),
        "favoriteOnlyPoiIdSelections"
    )

    /**
     * 40 is 21 characters for GeneratedJsonAdapter( plus 18 for CameraSearchFilter plus the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CameraSearchFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): CameraSearchFilter {
        var geographic: GeographicSelections? = null
        var time: TrafficTimeFilter? = null
        var favoriteOnly: Boolean? = null
        var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
        // All 32 bits start set, and reading a key clears its bit: 1 for geographic, 2 for time, 4
        // for favoriteOnly and 8 for ids. The bit is cleared even when the value read is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    time = nullableTrafficTimeFilterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    favoriteOnly = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    favoriteOnlyPoiIdSelections =
                        nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits were cleared, so every key was present. For example,
        // JSON with only time gives -1 and not 2, which is 0xfffffffd, so the defaults constructor
        // runs and geographic, favoriteOnly and ids take their defaults. That constructor takes
        // the four values, then the mask as a primitive int, then a marker passed as null.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CameraSearchFilter(
                geographic = geographic,
                time = time,
                favoriteOnly = favoriteOnly,
                favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?: CameraSearchFilter::class.java.getDeclaredConstructor(
                GeographicSelections::class.java, TrafficTimeFilter::class.java,
                Boolean::class.javaObjectType, FavoriteOnlyPoiIdSelections::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it })
                .newInstance(
                    geographic, time, favoriteOnly, favoriteOnlyPoiIdSelections,
                    mask0, null
                )
        }
    }

    /**
     * Writes every key whether or not it holds the default, so the output carries an explicit
     * value for all four; null values follow the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CameraSearchFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geographic")
        nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("time")
        nullableTrafficTimeFilterAdapter.toJson(writer, value_.time)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
        writer.endObject()
    }
}
