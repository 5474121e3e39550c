/*
 * Converts FuelOperatorServices to and from a JSON object with Moshi. fromJson reads the carwash,
 * shop and repair keys through booleanAdapter, ignoring any other key, and clears one bit of mask0
 * per key it reads. If all three were read it builds the object directly; otherwise it hands the
 * values and mask0 to the default-argument constructor, whose set bits make Kotlin use the
 * declared defaults. toJson writes every property regardless of value.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UnsafeCallOnNullableType")
class FuelOperatorServicesJsonAdapter(moshi: Moshi) : JsonAdapter<FuelOperatorServices?>() {

    private val options: JsonReader.Options = JsonReader.Options.of("carwash",
            "shop",
            "repair")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "carwash")

    /**
     * Starts null and is set on the first fromJson call with a missing key; Volatile makes the
     * stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<FuelOperatorServices>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FuelOperatorServices)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): FuelOperatorServices? {
        var carwash: Boolean? = false
        var shop: Boolean? = false
        var repair: Boolean? = false
        // Bits 0, 1 and 2 stand for carwash, shop and repair; -1 means none has been read yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    carwash = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carwash", "carwash",
                            reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    shop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shop", "shop", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    repair = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repair", "repair",
                            reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 is -1 with the low three bits cleared; for {"shop":true,"repair":false} mask0
        // ends as 0xfffffff9, so carwash is defaulted.
        if (mask0 == 0xfffffff8.toInt()) {
            return FuelOperatorServices(
                    carwash!!,
                    shop!!,
                    repair!!)
        } else {
            // The lookup signature is the three booleans, the int mask and the marker type,
            // matching Kotlin's default-argument constructor.
            val localConstructor: Constructor<FuelOperatorServices> = this.constructorRef ?:
                    FuelOperatorServices::class.java.getDeclaredConstructor(
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    carwash,
                    shop,
                    repair,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FuelOperatorServices?) {
        // Null input is rejected; callers needing null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("carwash")
        booleanAdapter.toJson(writer, value_.carwash)
        writer.name("shop")
        booleanAdapter.toJson(writer, value_.shop)
        writer.name("repair")
        booleanAdapter.toJson(writer, value_.repair)
        writer.endObject()
    }
}
