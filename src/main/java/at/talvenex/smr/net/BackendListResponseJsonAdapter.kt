/*
 * Converts BackendListResponse to and from JSON, reading and writing only the "results" key. The
 * constructor checks that exactly one type argument was supplied. It then builds, from the given
 * Moshi, a list adapter for BackendResponseItem of that type, and fromJson and toJson both
 * delegate the list to it. Unknown keys are skipped, and a missing or null "results" leaves items
 * null.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class BackendListResponseJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<BackendListResponse<T>>() {
    public override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("BackendListResponse").append(')')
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
     * Lets selectName match keys by index: 0 for "results" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    /**
     * This initializer reads types[0], so it must stay below the init block, whose size check then
     * runs first.
     */
    private val nullableListOfBackendResponseItemOfTNullableAnyAdapter:
            JsonAdapter<List<BackendResponseItem<T>>?> = moshi.adapter(
                Types.newParameterizedType(List::class.java,
                    Types.newParameterizedType(BackendResponseItem::class.java, types[0])),
                emptySet(), "items")

    override fun fromJson(reader: JsonReader): BackendListResponse<T> {
        var items: List<BackendResponseItem<T>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "results" appears twice, the later value overwrites the earlier one.
                0 -> items = nullableListOfBackendResponseItemOfTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BackendListResponse<T>(
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value_: BackendListResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        nullableListOfBackendResponseItemOfTNullableAnyAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
