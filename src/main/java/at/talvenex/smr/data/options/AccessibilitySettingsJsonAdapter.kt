/*
 * Reads and writes AccessibilitySettings JSON for Moshi. fromJson matches each key against options
 * by index and records which of the three keys appeared in a bit mask. When all three appeared, it
 * calls the primary constructor; otherwise it reflectively calls the synthetic defaults
 * constructor with the mask, so missing fields get their declared defaults. toJson always writes
 * all three keys.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessibilitySettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessibilitySettings>() {
    /**
     * The index order here decides the when branches in fromJson: 0 is noStairs, 1 is noEscalators
     * and 2 is noElevators.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("noStairs", "noEscalators", "noElevators")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "noStairs")

    /**
     * Cached after the first lookup and Volatile so other threads see the stored reference; a race
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AccessibilitySettings>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AccessibilitySettings)"


    override fun fromJson(reader: JsonReader): AccessibilitySettings {
        var noStairs = false
        var noEscalators = false
        var noElevators = false
        // Each read property clears its bit; any bit still set means that property takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a present key throws instead of falling back to the default.
                    noStairs = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noStairs", "noStairs", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    noEscalators = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noEscalators", "noEscalators", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    noElevators = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noElevators", "noElevators", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with all three keys read, -1 loses bits 1, 2 and 4, leaving 0xfffffff8. With
        // only noStairs read, the mask is -2 and the other two fields take their defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            AccessibilitySettings(noStairs, noEscalators, noElevators)
        } else {

            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                localConstructorRef = AccessibilitySettings::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            localConstructorRef.newInstance(noStairs, noEscalators, noElevators, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AccessibilitySettings?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("noStairs")
        booleanAdapter.toJson(writer, value_.noStairs)
        writer.name("noEscalators")
        booleanAdapter.toJson(writer, value_.noEscalators)
        writer.name("noElevators")
        booleanAdapter.toJson(writer, value_.noElevators)
        writer.endObject()
    }
}
