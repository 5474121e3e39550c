/*
 * Reads and writes PoisAlongRouteSettings through Moshi as a JSON object with one radius field.
 * fromJson records in a bit mask whether radius was present. If it was, it calls the primary
 * constructor; if not, it reflectively calls the Kotlin default-argument constructor so the
 * declared default of 1.0 applies.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PoisAlongRouteSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<PoisAlongRouteSettings>() {
    private val options = JsonReader.Options.of("radius")
    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "radius")
    /**
     * Caches the reflective constructor once it has been looked up. Volatile makes the cached
     * value visible to other threads.
     */
    @Volatile private var constructorRef: Constructor<PoisAlongRouteSettings>? = null

    override fun fromJson(reader: JsonReader): PoisAlongRouteSettings? {
        var radius = 0.0
        // Bit 0 stands for radius, and a set bit means the default is used. Starting at -1 marks
        // every field as defaulted; clearing bit 0 after reading radius leaves -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    radius = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("radius", "radius", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask == -2) {
            PoisAlongRouteSettings(radius = radius)
        } else {
            val ctor = constructorRef ?: PoisAlongRouteSettings::class.java.getDeclaredConstructor(
                Double::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
            ctor.newInstance(radius, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PoisAlongRouteSettings?) {
        // Nullable values need the nullSafe() wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("radius")
        doubleAdapter.toJson(writer, value.radius)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PoisAlongRouteSettings)"
}
