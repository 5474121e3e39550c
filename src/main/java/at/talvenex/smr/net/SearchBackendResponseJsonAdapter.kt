/*
 * Reads and writes SearchBackendResponse for two type arguments supplied at construction. The
 * arguments are passed on to the list adapter for results. header is required, and results may be
 * absent or null. Unknown keys are skipped while reading. When writing, both keys are always
 * named.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("unused", "MemberVisibilityCanBePrivate")
class SearchBackendResponseJsonAdapter<T, V>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<SearchBackendResponse<T, V>>() {

    init {
        // types[0] and types[1] are read below to build the element type, so any other count is
        // rejected before those reads.
        require(types.size == 2) { "TypeVariable mismatch: Expecting 2 types for generic type variables [T, V], but received ${types.size}" }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("header", "results")

    private val searchHeaderAdapter: JsonAdapter<SearchHeader> =
        moshi.adapter<SearchHeader>(SearchHeader::class.java, emptySet(), "header")

    /**
     * Builds the runtime type List<BackendComputedResponse<types[0], types[1]>> so that Moshi can
     * pick adapters for the generic payload.
     */
    private val nullableListOfBackendComputedResponseOfTNullableAnyVNullableAnyAdapter:
            JsonAdapter<List<BackendComputedResponse<T, V>>?> =
        moshi.adapter<List<BackendComputedResponse<T, V>>?>(
            Types.newParameterizedType(List::class.java,
                Types.newParameterizedType(BackendComputedResponse::class.java, types[0], types[1])),
            emptySet(), "results")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SearchBackendResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchBackendResponse<T, V> {
        var header: SearchHeader? = null
        var results: List<BackendComputedResponse<T, V>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null header fails right away, while a header that is absent fails in the
                // constructor call below.
                0 -> header = searchHeaderAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("header_", "header", reader)
                // results is assigned as read, so a JSON null leaves it null.
                1 -> results =
                    nullableListOfBackendComputedResponseOfTNullableAnyVNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The error names the property as header_.
        return SearchBackendResponse(header = header ?: throw Util.missingProperty("header_",
                "header", reader), results = results)
    }

    /**
     * A null response is rejected; results is written even when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: SearchBackendResponse<T, V>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        searchHeaderAdapter.toJson(writer, value_.header)
        writer.name("results")
        nullableListOfBackendComputedResponseOfTNullableAnyVNullableAnyAdapter.toJson(writer,
                value_.results)
        writer.endObject()
    }
}
