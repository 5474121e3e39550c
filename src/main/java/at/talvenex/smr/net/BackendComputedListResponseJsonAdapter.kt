/*
 * Reads and writes BackendComputedListResponse as a JSON object whose only known key is "results".
 * The list is handled by a Moshi adapter that init builds from the two supplied type arguments.
 * Unknown keys are skipped. A missing or null "results" gives null items rather than an error.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class BackendComputedListResponseJsonAdapter<T, V>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<BackendComputedListResponse<T, V>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val itemsAdapter: JsonAdapter<List<BackendComputedResponse<T, V>>?>

  init {
    // types must hold exactly the arguments for T and V, in that order; they are combined into
    // List<BackendComputedResponse<T, V>>.
    require(types.size == 2) {
        "TypeVariable mismatch: Expecting 2 types for generic type variables [T, V], but received ${types.size}"
    }
    itemsAdapter =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, Types.newParameterizedType(BackendComputedResponse::class.java,
            types[0], types[1])), emptySet(), "items")
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("BackendComputedListResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): BackendComputedListResponse<T, V> {
    var items1: List<BackendComputedResponse<T, V>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here: items is nullable, so an explicit JSON null is kept as
        // null.
        0 -> items1 = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BackendComputedListResponse<T, V>(
        items= items1
    )
  }

  override fun toJson(writer: JsonWriter, value: BackendComputedListResponse<T, V>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
