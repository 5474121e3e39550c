/*
 * Serializes BackendResponse as a JSON object with a single optional "data" key holding a list of
 * T. It checks that one type argument was supplied, then builds a list adapter for that type,
 * which fromJson and toJson share. Reading tolerates extra keys and a missing or null "data", and
 * both of these leave data null.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class BackendResponseJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<BackendResponse<T>>() {
    public override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("BackendResponse").append(')')
        }

    init {
        require(types.size == 1) {
            buildString {
                append("TypeVariable mismatch: ")
                append("Expecting ").append(1).append(" type for ")
                append("generic type variables").append(" [")
                append("T").append("], ")
                append("but received ").append(types.size)
            }
        }
    }

    /**
     * selectName returns 0 when the current key equals "data" and -1 otherwise.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
                    "data")

    override fun fromJson(reader: JsonReader): BackendResponse<T> {
        var data: List<T>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableListOfTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader at the next key, so
                    // {"meta": {}, "data": []} still yields the empty list.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BackendResponse<T>(
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value_: BackendResponse<T>?) {
        // Only a non-null wrapper can be written, but its data field may still be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
