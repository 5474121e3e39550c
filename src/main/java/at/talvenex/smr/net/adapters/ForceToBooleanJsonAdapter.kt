/*
 * Moshi adapter that turns any JSON token into a non-null Boolean. Strings "yes" or "ja" in any
 * case, the number 1 and true give true. Other strings, other numbers, false and every skipped
 * token, including null, objects and arrays, give false. Writing passes the Boolean straight to
 * the writer.
 */
package at.talvenex.smr.net.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.util.Locale

/**
 * this class forces a JSON value into a boolean
 */
class ForceToBooleanJsonAdapter : JsonAdapter<Boolean>() {

    @FromJson
    override fun fromJson(reader: JsonReader): Boolean? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> {
                when (reader.nextString().lowercase(Locale.getDefault())) {
                    "yes", "ja" -> true
                    else -> false
                }
            }
            JsonReader.Token.NUMBER -> {
                // Only exactly 1 gives true, so 0 and 2 both give false.
                reader.nextInt() == 1
            }
            JsonReader.Token.BOOLEAN -> {
                reader.nextBoolean()
            }
            else -> {
                // any other value is skipped and treated as false
                reader.skipValue()
                false
            }
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Boolean?) {
        writer.value(value)
    }
}
