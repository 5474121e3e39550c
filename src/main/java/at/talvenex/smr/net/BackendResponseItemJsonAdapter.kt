/*
 * Reads and writes BackendResponseItem as a JSON object with one required "data" key. The
 * constructor requires exactly one type argument and asks Moshi for the adapter of that type,
 * which fromJson and toJson both delegate to. Unlike the list wrappers, reading fails when "data"
 * is absent or explicitly null, so a returned item always carries a value.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class BackendResponseItemJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<BackendResponseItem<T>>() {
    public override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("BackendResponseItem").append(')')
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

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * This is built after the init check, which guarantees that types[0] exists.
     */
    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    override fun fromJson(reader: JsonReader): BackendResponseItem<T> {
        var data_: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null stops parsing at once with an unexpected-null error, as
                // with {"data": null}.
                0 -> data_ = tNullableAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // data_ is still null here only if no "data" key appeared, so input such as {} throws a
        // missing-property error.
        return BackendResponseItem<T>(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BackendResponseItem<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
