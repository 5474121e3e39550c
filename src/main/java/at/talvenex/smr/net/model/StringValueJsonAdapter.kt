/*
 * Reads and writes StringValue as a JSON object whose only recognised key is "value", delegating
 * the string itself to an adapter taken from Moshi. Any other key is skipped along with its value,
 * and a missing "value" yields a StringValue holding null.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StringValueJsonAdapter(moshi: Moshi) : JsonAdapter<StringValue>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "value")

    override fun toString(): String {
        // The capacity of 33 is the length of the built text: 21 for the prefix, 11 for the class
        // name and 1 for the parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("StringValue").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): StringValue {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StringValue(
                value = value_
        )
    }

    /**
     * A null argument throws rather than producing a JSON null.
     */
    override fun toJson(writer: JsonWriter, `value_`: StringValue?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableStringAdapter.toJson(writer, `value_`.value)
        writer.endObject()
    }
}
