/*
 * Converts a paged stream response between JSON and StreamBackendResponse<T, V>, handing each
 * field to an adapter that Moshi supplies at construction. The two runtime types fill the T and V
 * slots of the results element type, so list items are read as nested StreamResultsBackendResponse
 * objects. Reading accepts keys in any order, skips unknown keys and requires only header. Writing
 * emits all four keys in a fixed order.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class StreamBackendResponseJsonAdapter<T, V>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<StreamBackendResponse<T, V>>() {
    init {
        // Index 0 binds T and index 1 binds V. Any other array length throws
        // IllegalArgumentException before any adapter is built.
        require(types.size == 2) { "TypeVariable mismatch: Expecting 2 types for generic type variables [T, V], but received ${types.size}" }
    }

    /**
     * selectName returns a position in this list, so the order here must match the when branches
     * in fromJson. For example, header is 0 and nextElements is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "header",
        "results",
        "hasMoreElements",
        "nextElements"
    )

    private val streamHeaderAdapter: JsonAdapter<StreamHeader> =
        moshi.adapter(StreamHeader::class.java, emptySet(), "header")

    /**
     * The element type is built from the runtime types so Moshi can resolve the nested adapter.
     * For example, String and Int give List<StreamResultsBackendResponse<String, Int>>.
     */
    private val nullableListOfStreamResultsBackendResponseOfTNullableAnyVNullableAnyAdapter:
            JsonAdapter<List<StreamResultsBackendResponse<T, V>>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Types.newParameterizedType(StreamResultsBackendResponse::class.java, types[0], types[1])),
        emptySet(),
        "results"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMoreElements")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextElements")

    override fun toString(): String = "GeneratedJsonAdapter(StreamBackendResponse)".replaceFirst("StreamBackendResponse",
        "StreamBackendResponse")

    override fun fromJson(reader: JsonReader): StreamBackendResponse<T, V> {
        var header_: StreamHeader? = null
        var results: List<StreamResultsBackendResponse<T, V>>? = null
        var hasMoreElements: Boolean? = null
        var nextElements: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for header throws here with the JSON path. An absent
                // header is caught only after the object has been read.
                0 -> header_ = streamHeaderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_", "header", reader)
                1 -> results = nullableListOfStreamResultsBackendResponseOfTNullableAnyVNullableAnyAdapter.fromJson(reader)
                2 -> hasMoreElements = nullableBooleanAdapter.fromJson(reader)
                3 -> nextElements = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped too, nested content included, so the loop stays
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only header is mandatory; the other three stay null when they are absent or null. A
        // repeated key keeps its last value, because each branch overwrites its variable.
        return StreamBackendResponse<T, V>(
            header = header_ ?: throw Util.missingProperty("header_", "header", reader),
            results = results,
            hasMoreElements = hasMoreElements,
            nextElements = nextElements
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamBackendResponse<T, V>?) {
        // A null root throws instead of writing JSON null. Callers that need null output wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are passed to their adapters like any other value. Whether they appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("header")
        streamHeaderAdapter.toJson(writer, value_.header)
        writer.name("results")
        nullableListOfStreamResultsBackendResponseOfTNullableAnyVNullableAnyAdapter.toJson(writer,
            value_.results)
        writer.name("hasMoreElements")
        nullableBooleanAdapter.toJson(writer, value_.hasMoreElements)
        writer.name("nextElements")
        nullableStringAdapter.toJson(writer, value_.nextElements)
        writer.endObject()
    }
}
