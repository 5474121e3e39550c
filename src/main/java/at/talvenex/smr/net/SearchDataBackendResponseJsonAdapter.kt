/*
 * Converts a SearchDataBackendResponse<T> to and from a JSON object with a "header" key and a
 * "data" key. T comes at runtime from the single element of the types array. The header goes
 * through the Moshi adapter for SearchHeader, and the data goes through an adapter for List<T>
 * built from that type; both adapters are resolved once, at construction. Reading accepts the keys
 * in any order and skips unknown ones. It checks for missing keys only after the closing brace.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class SearchDataBackendResponseJsonAdapter<T>(moshi: Moshi,
        types: Array<out Type>
) : JsonAdapter<SearchDataBackendResponse<T>>() {
  init {
    // types[0] is read below to build the list type, so exactly one element is required; for
    // SearchDataBackendResponse<Item> that element is Item's type.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

    private val options: JsonReader.Options = JsonReader.Options.of("header", "data")

  private val searchHeaderAdapter: JsonAdapter<SearchHeader> =
      moshi.adapter(SearchHeader::class.java, emptySet(), "header")

  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> = moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SearchDataBackendResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchDataBackendResponse<T> = reader.run {
      beginObject()
      var header_: SearchHeader? = null
      var data_: List<T>? = null
      while (hasNext()) {
        when (selectName(options)) {
          0 -> header_ = searchHeaderAdapter.fromJson(this) ?: throw Util.unexpectedNull("header_"
              , "header", this)

          1 -> data_ = listOfTNullableAnyAdapter.fromJson(this) ?: throw Util.unexpectedNull("data_"
              , "data", this)

          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
        }
      }
      endObject()
      // Both fields are required. A key that never appeared throws here, while an explicit JSON
      // null already threw inside the loop. A repeated key keeps its last value.
      return SearchDataBackendResponse<T>(
          header = header_ ?: throw Util.missingProperty("header_", "header", reader),
          data = data_ ?: throw Util.missingProperty("data_", "data", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value_: SearchDataBackendResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        searchHeaderAdapter.toJson(writer, value_.header)
        writer.name("data")
        listOfTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
