/*
 * Reads and writes BikeRouteOptions JSON for Moshi, following the same pattern as the
 * accessibility adapter but with two keys. fromJson records the keys it reads in a mask. With both
 * present it calls the primary constructor; otherwise it calls the synthetic defaults constructor,
 * so missing keys take their declared defaults. toJson always writes both keys.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BikeRouteOptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BikeRouteOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("avoidInclines",
            "preferCyclingInfrastructure")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "avoidInclines")

    @Volatile
    private var constructorRef: Constructor<BikeRouteOptions>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BikeRouteOptions)"


    override fun fromJson(reader: JsonReader): BikeRouteOptions {
        var avoidInclines = false
        // This local false is only a placeholder when the key is missing: the mask bit stays set
        // and the defaults constructor substitutes true.
        var preferCyclingInfrastructure = false
        // Each read property clears its bit; any bit still set means that property takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a present key throws rather than using the default.
                    avoidInclines = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidInclines", "avoidInclines", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    preferCyclingInfrastructure = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferCyclingInfrastructure", "preferCyclingInfrastructure", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 1 and 2 cleared, meaning both keys were read. Example:
        // {"avoidInclines":true} leaves the mask at -2, so the reflective path yields
        // avoidInclines true and preferCyclingInfrastructure true.
        return if (mask0 == 0xfffffffc.toInt()) {
            BikeRouteOptions(avoidInclines, preferCyclingInfrastructure)
        } else {

            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // Looked up once and cached; the trailing Int and marker parameters receive the
                // mask and the null passed by newInstance below.
                localConstructorRef = BikeRouteOptions::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            localConstructorRef.newInstance(avoidInclines, preferCyclingInfrastructure, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BikeRouteOptions?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("avoidInclines")
        booleanAdapter.toJson(writer, value_.avoidInclines)
        writer.name("preferCyclingInfrastructure")
        booleanAdapter.toJson(writer, value_.preferCyclingInfrastructure)
        writer.endObject()
    }
}
