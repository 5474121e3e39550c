/*
 * Reads and writes BackendComputedResponse as a JSON object with required "data" and "computed"
 * keys. Each key is parsed by its own Moshi adapter, built from the two type arguments in order.
 * Keys may arrive in any order, and unknown keys are skipped. A null or missing value for either
 * key makes fromJson throw.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class BackendComputedResponseJsonAdapter<T, V>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<BackendComputedResponse<T, V>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "computed")

  private val dataAdapter: JsonAdapter<T>

  private val computedAdapter: JsonAdapter<V>

  init {
    require(types.size == 2) {
        "TypeVariable mismatch: Expecting 2 types for generic type variables [T, V], but received ${types.size}"
    }
    // types[0] is for T and types[1] is for V; swapping them would parse each field with the
    // other's adapter.
    dataAdapter =
        moshi.adapter(types[0]!!, emptySet(), "data")
    computedAdapter =
        moshi.adapter(types[1]!!, emptySet(), "computed")
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BackendComputedResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): BackendComputedResponse<T, V> {
    var data1: T? = null
    var computed1: V? = null
    // Each flag marks a key that was seen with a non-null value. If a key repeats, the later value
    // replaces the earlier one.
    var dataSet: Boolean = false
    var computedSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data1 = dataAdapter.fromJson(reader)
          if (data1 == null) {
            throw Util.unexpectedNull("data_", "data", reader)
          }
          dataSet = true
        }
        1 -> {
          computed1 = computedAdapter.fromJson(reader)
          if (computed1 == null) {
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
    // When both keys are missing, only the "data" error is thrown, because data is evaluated
    // first.
    return BackendComputedResponse<T, V>(
        data= if (dataSet) data1!! else throw Util.missingProperty("data_", "data", reader),
        computed = if (computedSet) computed1!! else throw
            Util.missingProperty("computed", "computed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BackendComputedResponse<T, V>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes data before computed, in the declared order, whatever order was read.
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("computed")
    computedAdapter.toJson(writer, value.computed)
    writer.endObject()
  }
}
