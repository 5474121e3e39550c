/*
 * Converts ComputedFavoriteTypes to and from a JSON object that holds the single key types,
 * handing the list itself to a Moshi adapter built for a List of FavoriteType.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

class ComputedFavoriteTypesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ComputedFavoriteTypes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("types")

  /**
   * Building a parameterized type keeps the element type FavoriteType, so Moshi can resolve an
   * adapter for each list item.
   */
  private val nullableListOfFavoriteTypeAdapter: JsonAdapter<List<FavoriteType>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FavoriteType::class.java), emptySet(),
      "types")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ComputedFavoriteTypes").append(')') }

  override fun fromJson(reader: JsonReader): ComputedFavoriteTypes? {
    var types: List<FavoriteType>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the types key is missing, the list stays null.
        0 -> types = nullableListOfFavoriteTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ComputedFavoriteTypes(
        types = types
    )
  }

  override fun toJson(writer: JsonWriter, value_: ComputedFavoriteTypes?) {
    // A null value is rejected here. Callers that need to write null must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("types")
    nullableListOfFavoriteTypeAdapter.toJson(writer, value_.types)
    writer.endObject()
  }
}
