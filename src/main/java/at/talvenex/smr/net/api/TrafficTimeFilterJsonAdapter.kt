/*
 * Reads and writes a TrafficTimeFilter as a JSON object keyed periodFrom, periodTo, prediction and
 * futureOnly. fromJson requires both instants and tracks in a bit mask whether prediction and
 * futureOnly appeared. When either is missing, it falls back to the reflective defaults
 * constructor so the data class defaults apply. toJson always writes all four keys.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class TrafficTimeFilterJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficTimeFilter>() {

    private val options: JsonReader.Options = JsonReader.Options.of("periodFrom", "periodTo",
            "prediction", "futureOnly")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
            "periodFrom")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "prediction")

    /**
     * Holds the defaults constructor once it has been looked up by the first object that lacks
     * prediction or futureOnly.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficTimeFilter>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TrafficTimeFilter)"

    override fun fromJson(reader: JsonReader): TrafficTimeFilter? {
        var periodFrom: Instant? = null
        var periodTo: Instant? = null
        // These false values are placeholders only. When a key is absent its mask bit stays set
        // and the constructor substitutes the real default, so a missing prediction still becomes
        // true.
        var prediction: Boolean? = false
        var futureOnly: Boolean? = false
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // periodFrom and periodTo accept no JSON null: an explicit null fails here with
                // the JSON path, while an absent key fails later through missingProperty.
                0 -> periodFrom = instantAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("periodFrom", "periodFrom", reader)
                1 -> periodTo = instantAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("periodTo", "periodTo", reader)
                2 -> {
                    // An explicit null counts as an error, not as absence, so it never falls back
                    // to the default.
                    prediction = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("prediction", "prediction", reader)
                    // Clears bit 2, the position of prediction among the constructor parameters;
                    // bit 3 below is futureOnly.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    futureOnly = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("futureOnly", "futureOnly", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 means bits 2 and 3 are both cleared. For an object with periodFrom, periodTo
        // and futureOnly true, the mask is 0xfffffff7, so the reflective call runs and prediction
        // becomes true.
        if (mask == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return TrafficTimeFilter(
                periodFrom = periodFrom ?: throw Util.missingProperty("periodFrom", "periodFrom", reader),
                periodTo = periodTo ?: throw Util.missingProperty("periodTo", "periodTo", reader),
                prediction = prediction!!,
                futureOnly = futureOnly!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            val localConstructor: Constructor<TrafficTimeFilter> = this.constructorRef ?:
                    TrafficTimeFilter::class.java.getDeclaredConstructor(Instant::class.java,
                    Instant::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                periodFrom ?: throw Util.missingProperty("periodFrom", "periodFrom", reader),
                periodTo ?: throw Util.missingProperty("periodTo", "periodTo", reader),
                prediction,
                futureOnly,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficTimeFilter?) {
        // Callers needing null output must wrap the adapter with nullSafe(), which writes JSON
        // null instead of reaching this check.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("periodFrom")
        instantAdapter.toJson(writer, value_.periodFrom)
        writer.name("periodTo")
        instantAdapter.toJson(writer, value_.periodTo)
        writer.name("prediction")
        booleanAdapter.toJson(writer, value_.prediction)
        writer.name("futureOnly")
        booleanAdapter.toJson(writer, value_.futureOnly)
        writer.endObject()
    }
}
