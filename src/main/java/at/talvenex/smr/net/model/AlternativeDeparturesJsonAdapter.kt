/*
 * Converts AlternativeDepartures to and from JSON, mapping minFrequency and maxFrequency to the
 * JSON keys minIntervalFrequency and maxIntervalFrequency. fromJson records in a bitmask which
 * keys appeared, then calls either the plain constructor or a reflectively found constructor that
 * fills in defaults, caching that lookup in constructorRef.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlternativeDeparturesJsonAdapter(moshi: Moshi) : JsonAdapter<AlternativeDepartures>() {

    /**
     * Positions in this list are the indexes selectName returns in fromJson, so the when branches
     * must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "alternativesCount", "minIntervalFrequency", "maxIntervalFrequency"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "alternativesCount"
    )

    @Volatile
    private var constructorRef: Constructor<AlternativeDepartures>? = null

    override fun toString() = StringBuilder(43)
        .append("GeneratedJsonAdapter").append("(").append("AlternativeDepartures").append(")")
        .toString()

    override fun fromJson(reader: JsonReader): AlternativeDepartures {
        var alternativesCount = 0
        var minFrequency = 0
        var maxFrequency = 0
        // All bits start set; reading key i clears bit i, so a bit still set marks a field that
        // must take its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws, naming both the property and its JSON key.
                    alternativesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alternativesCount",
                        "alternativesCount",
                        reader
                    )
                    mask = mask and 1.inv()
                }
                1 -> {
                    minFrequency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minFrequency",
                        "minIntervalFrequency",
                        reader
                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    maxFrequency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxFrequency",
                        "maxIntervalFrequency",
                        reader
                    )
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were present;
        // if only alternativesCount was given, mask is 0xfffffffe and the else branch runs.
        if (mask == 0xfffffff8.toInt()) {
            return AlternativeDepartures(alternativesCount, minFrequency, maxFrequency)
        } else {
            val localConstructor: Constructor<AlternativeDepartures> = constructorRef ?:
            AlternativeDepartures::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // In that example bits 1 and 2 are still set, so minFrequency and maxFrequency take
            // their declared default of 0.
            return localConstructor.newInstance(
                alternativesCount,
                minFrequency,
                maxFrequency,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlternativeDepartures?) {
        if (value_ == null) {
            // Nullable values must be written through nullSafe(), which deals with null before
            // this method is reached.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alternativesCount")
        intAdapter.toJson(writer, value_.alternativesCount)
        writer.name("minIntervalFrequency")
        intAdapter.toJson(writer, value_.minFrequency)
        writer.name("maxIntervalFrequency")
        intAdapter.toJson(writer, value_.maxFrequency)
        writer.endObject()
    }
}
