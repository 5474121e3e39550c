/*
 * Maps BackendResponseItems to a JSON object whose "results" key holds a plain list of T, without
 * the per-element "data" wrapper that BackendListResponse uses. After checking for exactly one
 * type argument, it builds one list adapter from Moshi and routes both reading and writing through
 * it. A missing or null "results" gives a null list, and other keys are skipped.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class BackendResponseItemsJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<BackendResponseItems<T>>() {
    public override fun toString(): String =
            buildString(42) {
                append("GeneratedJsonAdapter(").append("BackendResponseItems").append(')')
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
    
    private val options: JsonReader.Options = JsonReader.Options.of("results")
    
    /**
     * This is declared after init, so types[0] is read only once the size check has passed. "data"
     * is the Kotlin property name passed for error messages, not the JSON key.
     */
    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")
    
    override fun fromJson(reader: JsonReader): BackendResponseItems<T> {
        var data: List<T>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "results" appears twice, the last value wins.
                    data = nullableListOfTNullableAnyAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BackendResponseItems<T>(
                data = data
                )
    }
    
    override fun toJson(writer: JsonWriter, value_: BackendResponseItems<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when data is null, and the null is handed to the list adapter.
        writer.name("results")
        nullableListOfTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
