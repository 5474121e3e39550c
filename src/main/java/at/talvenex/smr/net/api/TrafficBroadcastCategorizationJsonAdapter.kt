/*
 * Reads and writes TrafficBroadcastCategorization as a JSON object with the keys type, category
 * and isCancellation. fromJson walks the object once. It matches each name by index against the
 * options table and hands the value to an adapter obtained from Moshi in the constructor. Values
 * collect in nullable locals, and the object is built only after endObject, so an absent type or
 * isCancellation raises an error instead of taking a default.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ReplaceGetOrSet")
class TrafficBroadcastCategorizationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficBroadcastCategorization>() {

    /**
     * Key order fixes the indexes that selectName returns: 0 type, 1 category, 2 isCancellation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "category",
        "isCancellation")

    private val trafficBroadcastTypeAdapter: JsonAdapter<TrafficBroadcastType> =
        moshi.adapter(TrafficBroadcastType::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "category")

    /**
     * The primitive boolean adapter rejects JSON null, so the elvis below only guards a null
     * result.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "isCancelled")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TrafficBroadcastCategorization" + ")"
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): TrafficBroadcastCategorization {
        // Null here means "not seen yet"; a repeated key overwrites the earlier value.
        var type: TrafficBroadcastType? = null
        var category: String? = null
        var isCancelled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = trafficBroadcastTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                // JSON null is accepted here and leaves category null.
                1 -> category = nullableStringAdapter.fromJson(reader)
                2 -> {
                    isCancelled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCancelled", "isCancellation", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after the whole object is read, so a key's position in the JSON never
        // matters.
        return TrafficBroadcastCategorization(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            category = category,
            isCancelled = isCancelled ?: throw Util.missingProperty("isCancelled",
                "isCancellation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficBroadcastCategorization?) {
        if (value_ == null) {
            // Null objects must go through nullSafe(), which writes null before reaching this
            // adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        trafficBroadcastTypeAdapter.toJson(writer, value_.type)
        // For a null category, whether this key is written depends on the writer's serializeNulls
        // setting.
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("isCancellation")
        booleanAdapter.toJson(writer, value_.isCancelled)
        writer.endObject()
    }
}
