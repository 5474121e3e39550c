/*
 * Reads and writes BackendComputedResponseItems as a JSON object with a single required "computed"
 * key. It uses a Moshi adapter for the one type argument supplied at construction. Other keys are
 * skipped. A null or absent "computed" value makes fromJson throw.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class BackendComputedResponseItemsJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<BackendComputedResponseItems<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("computed")

  private val computedAdapter: JsonAdapter<T>

  init {
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
    computedAdapter =
        moshi.adapter(types[0]!!, emptySet(), "computed")
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("BackendComputedResponseItems").append(')')
  }

  override fun fromJson(reader: JsonReader): BackendComputedResponseItems<T> {
    var computed1: T? = null
    // computedSet tells a key that was never seen from one that was read earlier. Together with
    // the null check below, a set flag means computed1 is non-null.
    var computedSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          computed1 = computedAdapter.fromJson(reader)
          if (computed1 == null) {
            // Failing at once on null keeps the non-null T that the data class promises.
            throw Util.unexpectedNull("computed", "computed", reader)
          }
          computedSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property error is raised only after endObject, so the whole object has been
    // consumed first.
    return BackendComputedResponseItems<T>(
        computed = if (computedSet) computed1!! else throw
            Util.missingProperty("computed", "computed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BackendComputedResponseItems<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("computed")
    computedAdapter.toJson(writer, value.computed)
    writer.endObject()
  }
}
