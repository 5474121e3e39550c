/*
 * Reads and writes SearchHeader as a JSON object with the keys etag, start, count and totalCount.
 * Reading collects each value into a local, then builds the object in one of two ways. If start
 * was present, the constructor is called directly. If not, a constructor found by reflection
 * receives a bit mask so that start falls back to its default of 0, and that constructor is cached
 * in constructorRef after the first lookup. Writing always emits all four keys in a fixed order.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchHeader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("etag", "start", "count",
      "totalCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "etag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "start")

  /**
   * Volatile so that a constructor found on one thread is seen by other threads. Two threads may
   * both look it up, and each finds the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SearchHeader>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SearchHeader").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchHeader = reader.run {
      // Every bit starts set. Bit 1 (value 2) stands for start and is cleared once start is read,
      // so -1 means start was missing and -3 means it was present.
      var mask0 = -1
      beginObject()
      var etag: String? = null
      var start: Int? = 0
      var count: Int? = null
      var totalCount: Int? = null
      while (hasNext()) {
        when (selectName(options)) {
          // etag stays null whether the key is absent or its value is null.
          0 -> etag = nullableStringAdapter.fromJson(this)

          1 -> {
            start = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("start", "start", this)
            // Clear the default bit for start
            mask0 = mask0 and -3
          }

          2 -> count = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("count", "count", this)
          3 -> totalCount = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("totalCount",
              "totalCount", this)

          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
        }
      }
      endObject()
      // Example: {"start":10,"count":5,"totalCount":20} gives mask -3 and takes this branch.
      // {"count":5,"totalCount":20} leaves the mask at -1 and goes to the reflective branch, so
      // start ends up as 0.
      if (mask0 == 0xfffffffd.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        return SearchHeader(
            etag = etag,
            start = start!!,
            count = count ?: throw Util.missingProperty("count", "count", reader),
            totalCount = totalCount ?: throw Util.missingProperty("totalCount",
                "totalCount", reader)
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor (...args, DefaultConstructorMarker)
        val localConstructorRef: Constructor<SearchHeader> = this@SearchHeaderJsonAdapter.constructorRef ?:
            SearchHeader::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this@SearchHeaderJsonAdapter.constructorRef = it
        }
        // The mask tells the constructor which parameters to replace with their defaults, and the
        // trailing null fills the marker parameter.
        return localConstructorRef.newInstance(
            etag,
            start,
            count ?: throw Util.missingProperty("count", "count", reader),
            totalCount ?: throw Util.missingProperty("totalCount", "totalCount", reader),
            mask0,
            null
        )
      }
    }

    override fun toJson(writer: JsonWriter, value_: SearchHeader?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("etag")
        nullableStringAdapter.toJson(writer, value_.etag)
        writer.name("start")
        intAdapter.toJson(writer, value_.start)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.endObject()
    }
}
