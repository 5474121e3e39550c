/*
 * Reads and writes a TrafficReportWorkflow as a JSON object with the keys type, interval, count,
 * position_info_text and status_info_text. fromJson collects each known key into a local and
 * records in a bit mask which of the two text fields appeared. If both text fields appeared it
 * calls the constructor directly; otherwise it calls the defaults constructor through reflection
 * so their defaults apply. toJson writes all five keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficReportWorkflowJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficReportWorkflow>() {

    /**
     * Key order matters: selectName returns the index of the matched key in this list, and the
     * branches in fromJson switch on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "interval", "count", "position_info_text", "status_info_text")

    private val workflowTypeAdapter: JsonAdapter<WorkflowType> = moshi.adapter(
        WorkflowType::class.java, emptySet(), "type")

    /**
     * Shared by interval and count, so a JSON null for either is kept as null rather than
     * rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "interval")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "positionInfoText")

    @Volatile
    private var constructorRef: Constructor<TrafficReportWorkflow>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TrafficReportWorkflow)"

    override fun fromJson(reader: JsonReader): TrafficReportWorkflow? {
        var type: WorkflowType? = null
        var interval: Int? = null
        var count: Int? = null
        var positionInfoText: String? = null
        var statusInfoText: String? = null
        // Bit i stands for constructor parameter i, and a set bit asks for that parameter's
        // default. Only bits 3 and 4, the two text fields, are ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for type throws here with the reader's path. A missing type only
                // fails after the whole object has been read.
                0 -> type = workflowTypeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("type", "type", reader)
                1 -> interval = nullableIntAdapter.fromJson(reader)
                2 -> count = nullableIntAdapter.fromJson(reader)
                3 -> {
                    positionInfoText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    statusInfoText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 cleared, meaning both texts were present. With only
        // type and position_info_text, mask is 0xfffffff7, so the reflective path runs and
        // status_info_text takes its default.
        if (mask == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return TrafficReportWorkflow(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                interval = interval,
                count = count,
                positionInfoText = positionInfoText,
                statusInfoText = statusInfoText
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            val localConstructor: Constructor<TrafficReportWorkflow> = this.constructorRef ?:
                    TrafficReportWorkflow::class.java.getDeclaredConstructor(WorkflowType::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter, which only serves to
            // give this constructor a distinct signature.
            return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                interval,
                count,
                positionInfoText,
                statusInfoText,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficReportWorkflow?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        workflowTypeAdapter.toJson(writer, value_.type)
        writer.name("interval")
        nullableIntAdapter.toJson(writer, value_.interval)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("position_info_text")
        nullableStringAdapter.toJson(writer, value_.positionInfoText)
        writer.name("status_info_text")
        nullableStringAdapter.toJson(writer, value_.statusInfoText)
        writer.endObject()
    }
}
