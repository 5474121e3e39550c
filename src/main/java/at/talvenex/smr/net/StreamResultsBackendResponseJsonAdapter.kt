/*
 * Converts StreamResultsBackendResponse<T, V> to and from JSON, with T and V resolved from the
 * runtime types given at construction. Each field is handled by the Moshi adapter for its type.
 * data is required, while computed may be missing or null.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class StreamResultsBackendResponseJsonAdapter<T, V>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<StreamResultsBackendResponse<T, V>>() {
    init {
        // Index 0 binds T and index 1 binds V. Any other array length fails before any adapter is
        // built.
        require(types.size == 2) { "TypeVariable mismatch: Expecting 2 types for generic type variables [T, V], but received ${types.size}" }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data",
        "computed")

    /**
     * types[0] picks the adapter for data and types[1] picks the one for computed.
     */
    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    private val nullableVNullableAnyAdapter: JsonAdapter<V> =
        moshi.adapter(types[1], emptySet(), "computed")

    override fun toString(): String = "GeneratedJsonAdapter(StreamResultsBackendResponse)".replaceFirst("StreamResultsBackendResponse",
        "StreamResultsBackendResponse")

    override fun fromJson(reader: JsonReader): StreamResultsBackendResponse<T, V> {
        var _data: T? = null
        var _computed: V? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for data throws here. An absent data key throws missingProperty
                // after endObject.
                0 -> _data = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                    "data", reader)
                // No null check is applied here, so computed stays null when the JSON value is
                // null or the key is absent.
                1 -> _computed = nullableVNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The cast to V passes whatever was read, null included, because generic type arguments
        // are erased at runtime.
        return StreamResultsBackendResponse<T, V>(
            data = _data ?: throw Util.missingProperty("data_", "data", reader),
            computed = _computed as V
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamResultsBackendResponse<T, V>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.name("computed")
        // computed is written even when it is null. Whether it appears in the output then depends
        // on the writer's serializeNulls setting.
        nullableVNullableAnyAdapter.toJson(writer, value_.computed)
        writer.endObject()
    }
}
