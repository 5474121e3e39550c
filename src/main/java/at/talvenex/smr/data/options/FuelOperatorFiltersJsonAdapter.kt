/*
 * Converts FuelOperatorFilters to and from a JSON object with Moshi. fromJson walks the object's
 * keys, matches them against options, reads each matched value through booleanAdapter, and records
 * in mask0 which of the three fields appeared. When all three appeared it calls the plain
 * constructor; otherwise it calls Kotlin's default-argument constructor, looked up by reflection
 * and cached in constructorRef, so missing fields take their declared defaults. toJson always
 * writes all three keys.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UnsafeCallOnNullableType")
class FuelOperatorFiltersJsonAdapter(moshi: Moshi) : JsonAdapter<FuelOperatorFilters?>() {

    /**
     * selectName returns the index of a key in this list, so the order here must match the when
     * branches 0, 1 and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("automatic",
            "selfService",
            "service")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "vendingMachine")

    @Volatile
    private var constructorRef: Constructor<FuelOperatorFilters>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FuelOperatorFilters)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): FuelOperatorFilters? {
        var vendingMachine: Boolean? = false
        var selfService: Boolean? = false
        var service: Boolean? = false
        // All bits start set; reading a key clears its bit (automatic bit 0, selfService bit 1,
        // service bit 2), and a repeated key just overwrites the value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped with their values rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than falling back to the default.
                    vendingMachine = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendingMachine",
                            "automatic", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    selfService = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfService",
                            "selfService", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    service = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("service", "service",
                            reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()

        // Example: {"automatic":true} leaves mask0 as 0xfffffffe, so the reflective branch runs
        // with bits 1 and 2 set, giving selfService and service their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return FuelOperatorFilters(
                    vendingMachine!!,
                    selfService!!,
                    service!!)
        } else {
            val localConstructor: Constructor<FuelOperatorFilters> = this.constructorRef ?:
                    FuelOperatorFilters::class.java.getDeclaredConstructor(
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    vendingMachine,
                    selfService,
                    service,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FuelOperatorFilters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("automatic")
        booleanAdapter.toJson(writer, value_.vendingMachine)
        writer.name("selfService")
        booleanAdapter.toJson(writer, value_.selfService)
        writer.name("service")
        booleanAdapter.toJson(writer, value_.service)
        writer.endObject()
    }
}
