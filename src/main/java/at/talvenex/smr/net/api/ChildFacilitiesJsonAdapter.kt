/*
 * Reads and writes ChildFacilities as a JSON object with the keys changingTableAvailable and
 * playground, passing each value to one shared nullable Boolean adapter. While reading, fromJson
 * records in a bit mask which keys appeared. When both appeared, it calls the constructor
 * directly. Otherwise it calls a cached defaults constructor, so each absent field takes its
 * declared default.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class ChildFacilitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChildFacilities>() {
  private val options: JsonReader.Options = JsonReader.Options.of("changingTableAvailable",
      "playground")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "changingTable")

  @Volatile
  private var constructorRef: Constructor<ChildFacilities>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChildFacilities").append(')') }

  override fun fromJson(reader: JsonReader): ChildFacilities? {
    var changingTable: Boolean? = null
    var playground: Boolean? = null
    // Starts with every bit set. Reading changingTable clears bit 0, and reading playground clears
    // bit 1.
    var _mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          changingTable = nullableBooleanAdapter.fromJson(reader)
          _mask = _mask and 0xfffffffe.toInt()
        }
        1 -> {
          playground = nullableBooleanAdapter.fromJson(reader)
          _mask = _mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffc only when both low bits are cleared. For example, if only
    // playground is present the mask is 0xfffffffd, so this branch is skipped.
    if (_mask == 0xfffffffc.toInt()) {
      // All parameters were read: invoke the constructor directly.
      return ChildFacilities(
          changingTable = changingTable,
          playground = playground
      )
    }
    // Reflectively invoke the synthetic defaults constructor, which must tell Kotlin which parameters are absent.
    val localConstructor: Constructor<ChildFacilities> = this.constructorRef ?:
        ChildFacilities::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
        changingTable,
        playground,
        _mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChildFacilities?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("changingTableAvailable")
    nullableBooleanAdapter.toJson(writer, value_.changingTable)
    writer.name("playground")
    nullableBooleanAdapter.toJson(writer, value_.playground)
    writer.endObject()
  }
}
