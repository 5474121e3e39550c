/*
 * Reads and writes AccessibleSelections as a JSON object by matching keys against a fixed option
 * list and passing each flag to one shared nullable boolean adapter. Reading ignores unknown keys,
 * and writing emits both keys every time.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessibleSelectionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessibleSelections>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("accessible", "handicappedParking")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "accessible")

  override fun toString(): String = "GeneratedJsonAdapter(AccessibleSelections)"

  override fun fromJson(reader: JsonReader): AccessibleSelections {
    var accessible: Boolean? = null
    var handicappedParking: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key, whose name and
      // value are both skipped so parsing stays aligned.
      when (reader.selectName(options)) {
        0 -> accessible = nullableBooleanAdapter.fromJson(reader)
        1 -> handicappedParking = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input leave their field null.
    return AccessibleSelections(
        accessible = accessible,
        handicappedParking = handicappedParking,
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccessibleSelections?) {
    // A null object cannot be written directly by this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessible")
    nullableBooleanAdapter.toJson(writer, value_.accessible)
    writer.name("handicappedParking")
    nullableBooleanAdapter.toJson(writer, value_.handicappedParking)
    writer.endObject()
  }
}
