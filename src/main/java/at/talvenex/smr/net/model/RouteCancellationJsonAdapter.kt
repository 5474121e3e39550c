/*
 * Converts RouteCancellation to and from a JSON object with three boolean keys. Reading records in
 * a bit mask which keys were present. When all three appeared, it calls the ordinary constructor.
 * Otherwise it calls, through reflection, a constructor that takes the mask and fills each missing
 * flag from the class's default. That reflective constructor is looked up once and cached in
 * constructorRef. Writing always emits all three keys.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteCancellationJsonAdapter(moshi: Moshi) : JsonAdapter<RouteCancellation>() {

    /**
     * Volatile so that a constructor cached by one thread is seen by other threads; two threads
     * racing here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RouteCancellation>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "isCancelled",
        "cancelledArrival",
        "cancelledDeparture",
    )

    /**
     * One boolean adapter serves all three keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isCancelled",
    )

    override fun toString(): String = "GeneratedJsonAdapter(RouteCancellation)"

    override fun fromJson(reader: JsonReader): RouteCancellation {
        reader.beginObject()
        var isCancelled: Boolean = false
        var cancelledArrival: Boolean = false
        var cancelledDeparture: Boolean = false
        // Each cleared bit marks a property read from the JSON; set bits fall back to the defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a flag is an error and does not fall back to the default.
                    isCancelled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCancelled", "isCancelled", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    cancelledArrival = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelledArrival", "cancelledArrival", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    cancelledDeparture = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelledDeparture", "cancelledDeparture", reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is the mask with its low three bits cleared, meaning all three keys were read. For
        // example, if only isCancelled is present, the mask is -1 and ~1 = -2. Bits 1 and 2 stay
        // set, so the other two flags take their defaults.
        if (mask == -8) {
            return RouteCancellation(isCancelled, cancelledArrival, cancelledDeparture)
        }
        val localConstructor: Constructor<RouteCancellation> = this.constructorRef
            ?: RouteCancellation::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that sets this constructor apart from the
        // primary one.
        return localConstructor.newInstance(isCancelled, cancelledArrival, cancelledDeparture, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: RouteCancellation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isCancelled")
        booleanAdapter.toJson(writer, value_.isCancelled)
        writer.name("cancelledArrival")
        booleanAdapter.toJson(writer, value_.cancelledArrival)
        writer.name("cancelledDeparture")
        booleanAdapter.toJson(writer, value_.cancelledDeparture)
        writer.endObject()
    }
}
