/*
 * Reads and writes FavoriteList JSON objects, using a shared nullable String adapter for the text
 * fields and a List<Favorite> adapter from Moshi for the favorites array. fromJson skips unknown
 * keys and tracks id, name and note in a bit mask. favorites is required: a JSON null and an
 * absent key each raise a different Moshi error. When all three optional keys appeared, it calls
 * the constructor directly; otherwise it uses the cached reflective default-argument constructor.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FavoriteListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "note", "favorites")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val listOfFavoriteAdapter: JsonAdapter<List<Favorite>> = moshi.adapter(Types.newParameterizedType(List::class.java, Favorite::class.java), emptySet(), "favorites")

    @Volatile
    private var constructorRef: Constructor<FavoriteList>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteList)"

    override fun fromJson(reader: JsonReader): FavoriteList {
        var result: FavoriteList? = null
        // Bits 0 to 2 stand for id, name and note; favorites has no bit because it has no default
        // and must always be supplied.
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        var note: String? = null
        var favorites: List<Favorite>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    note = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffb).toInt()
                }
                3 -> {
                    // A favorites key whose value is JSON null fails here with unexpectedNull,
                    // which is a different error from an absent key.
                    favorites = this.listOfFavoriteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorites", "favorites", reader)
                }
            }
        }

        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared (1+2+4 = 7), so all three optional keys appeared.
        // If only favorites is present, mask0 stays -1 and id, name and note all take their
        // defaults.
        if (mask0 == -8) {
            return FavoriteList(
                id = id,
                name = name,
                note = note,
                favorites = favorites ?: throw Util.missingProperty("favorites", "favorites", reader)
            )
        } else {
            // Looked up once and then cached; the signature is the four property types plus the
            // Int mask and the marker that the synthetic constructor takes. An absent favorites
            // key is still reported by missingProperty on this path.
            val localConstructorRef: Constructor<FavoriteList> =
                this.constructorRef ?: FavoriteList::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            result = localConstructorRef.newInstance(
                id,
                name,
                note,
                favorites ?: throw Util.missingProperty("favorites", "favorites", reader),
                mask0,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: FavoriteList?) {
        // Null input is refused; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            this.nullableStringAdapter.toJson(writer, value.id)
            writer.name("name")
            this.nullableStringAdapter.toJson(writer, value.name)
            writer.name("note")
            this.nullableStringAdapter.toJson(writer, value.note)
            writer.name("favorites")
            this.listOfFavoriteAdapter.toJson(writer, value.favorites)
            writer.endObject()
        }
    }
}
