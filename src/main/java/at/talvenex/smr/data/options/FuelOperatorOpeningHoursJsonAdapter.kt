/*
 * Converts FuelOperatorOpeningHours to and from a JSON object with Moshi; fromJson matches keys
 * via options, reads values with booleanAdapter and clears one mask0 bit per key found. Only when
 * both keys appeared does it call the plain constructor; otherwise the default-argument
 * constructor cached in constructorRef fills the missing ones. toJson writes both keys in a fixed
 * order.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UnsafeCallOnNullableType")
class FuelOperatorOpeningHoursJsonAdapter(moshi: Moshi) : JsonAdapter<FuelOperatorOpeningHours?>() {

    /**
     * Index 0 is openNextHour and 1 is open24h, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("openNextHour",
            "open24h")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "openNextHour")

    @Volatile
    private var constructorRef: Constructor<FuelOperatorOpeningHours>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FuelOperatorOpeningHours)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): FuelOperatorOpeningHours? {
        var openNextHour: Boolean? = false
        var open24h: Boolean? = false
        // Bit 0 tracks openNextHour and bit 1 open24h; a set bit after the loop means the key
        // never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys and their whole values, nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null value throws, naming the property and the key, instead of using
                    // the default.
                    openNextHour = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openNextHour",
                            "openNextHour", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    open24h = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("open24h", "open24h",
                            reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()

        // Both bits cleared gives 0xfffffffc; with only open24h in the JSON, mask0 stays
        // 0xfffffffd and openNextHour takes its default through the reflective constructor.
        if (mask0 == 0xfffffffc.toInt()) {
            return FuelOperatorOpeningHours(
                    openNextHour!!,
                    open24h!!)
        } else {
            val localConstructor: Constructor<FuelOperatorOpeningHours> = this.constructorRef ?:
                    FuelOperatorOpeningHours::class.java.getDeclaredConstructor(
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    openNextHour,
                    open24h,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FuelOperatorOpeningHours?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("openNextHour")
        booleanAdapter.toJson(writer, value_.openNextHour)
        writer.name("open24h")
        booleanAdapter.toJson(writer, value_.open24h)
        writer.endObject()
    }
}
