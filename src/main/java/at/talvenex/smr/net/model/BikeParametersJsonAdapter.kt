/*
 * Reads and writes BikeParameters as a JSON object with the optional boolean fields avoidInclines
 * and preferCyclingInfrastructure, both handled by one nullable Boolean adapter from Moshi.
 * fromJson records in a bitmask which fields appeared. When both appeared it calls the
 * two-argument constructor directly. Otherwise it calls the Kotlin defaults constructor, which it
 * looks up by reflection once and caches in constructorRef.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BikeParametersJsonAdapter(moshi: Moshi) : JsonAdapter<BikeParameters>() {
    private val options: JsonReader.Options = JsonReader.Options.of("avoidInclines",
        "preferCyclingInfrastructure")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "avoidInclines")

    /**
     * Volatile, so a constructor stored by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BikeParameters>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BikeParameters").append(')')
    }

    override fun fromJson(reader: JsonReader): BikeParameters {
        var avoidInclines: Boolean? = null
        var preferCyclingInfrastructure: Boolean? = null
        // Starts with every bit set: bit 0 stands for avoidInclines and bit 1 for
        // preferCyclingInfrastructure, and a bit is cleared once its field is read, even when the
        // value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    avoidInclines = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    preferCyclingInfrastructure = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so both fields were present; with only avoidInclines
        // present the mask stays -2.
        if (mask0 == -4) {
            return BikeParameters(avoidInclines, preferCyclingInfrastructure)
        }
        val localConstructor: Constructor<BikeParameters> = this.constructorRef ?:
        BikeParameters::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // Each set bit in the mask makes the defaults constructor use that parameter's declared
        // default, and the trailing null fills the marker slot.
        return localConstructor.newInstance(avoidInclines, preferCyclingInfrastructure, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: BikeParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avoidInclines")
        nullableBooleanAdapter.toJson(writer, value_.avoidInclines)
        writer.name("preferCyclingInfrastructure")
        nullableBooleanAdapter.toJson(writer, value_.preferCyclingInfrastructure)
        writer.endObject()
    }
}
