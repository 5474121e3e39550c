/*
 * Parses and writes FavoriteResponse as a JSON object with the keys "id", "name", "note" and
 * "favorites". One nullable string adapter is shared by the three text fields, and a separate list
 * adapter handles favorites. fromJson uses a mask only for the three defaulted strings. Favorites
 * has no default, so it is checked separately: an explicit JSON null and a missing key each throw,
 * on either construction path. toJson emits all four keys in declaration order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FavoriteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteResponse>() {
  /**
   * Indices 0 to 2 map to the defaulted strings and 3 to the required favorites list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "note", "favorites")

  /**
   * The "id" label only names the field in error messages; the same adapter also reads name and
   * note.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val listOfFavoriteAdapter: JsonAdapter<List<Favorite>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Favorite::class.java), emptySet(),
      "favorites")

  @Volatile
  private var constructorRef: Constructor<FavoriteResponse>? = null

  /**
   * 38 is the length of "GeneratedJsonAdapter(FavoriteResponse)": 21 + 16 + 1.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FavoriteResponse").append(')') }

  public override fun fromJson(reader: JsonReader): FavoriteResponse {
    var id: String? = null
    var name: String? = null
    var note: String? = null
    var favorites: List<Favorite>? = null
    // Bits 0, 1 and 2 stand for id, name and note; favorites gets no bit because it has no
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          note = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        // A present but null favorites value fails here with unexpectedNull, unlike the string
        // fields, which accept null.
        3 -> favorites = listOfFavoriteAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("favorites", "favorites", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing the three low bits gives 0xfffffff8 (-8), so all of id, name and note were present.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FavoriteResponse(
        id = id,
        name = name,
        note = note,
        favorites = favorites ?: throw Util.missingProperty("favorites", "favorites", reader)
      )
    }
    val localConstructor: Constructor<FavoriteResponse> = this.constructorRef ?:
        FavoriteResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Favorites must be non-null before reflection is used, because the defaults constructor has
    // no fallback for it.
    return localConstructor.newInstance(
      id,
      name,
      note,
      favorites ?: throw Util.missingProperty("favorites", "favorites", reader),
      mask0,
      null
    )
  }

  /**
   * Values are written through the same adapters used for reading, so a null string field is
   * written as whatever the string adapter produces for null.
   */
  public override fun toJson(writer: JsonWriter, value_: FavoriteResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.name("favorites")
    listOfFavoriteAdapter.toJson(writer, value_.favorites)
    writer.endObject()
  }
}
