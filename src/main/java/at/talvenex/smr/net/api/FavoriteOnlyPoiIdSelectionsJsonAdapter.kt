/*
 * Converts FavoriteOnlyPoiIdSelections to and from a JSON object with a single "list" key,
 * delegating the string list itself to an adapter obtained from Moshi. fromJson records in a bit
 * mask whether "list" was read, then builds the object either through the normal constructor or
 * through a cached defaults constructor that fills the missing property. toJson always writes the
 * "list" name and passes the value, which may be null, to the list adapter.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class FavoriteOnlyPoiIdSelections(
 *   val list: kotlin.collections.List<kotlin.String>? = null)
 * ```
 */
@Suppress(
    "ArrayInDataClass",
    "EnumEntryName",
    "RedundantVisibilityModifier",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "SpellCheckingInspection",
    "LocalVariableName",
    "LocalVariableName",
  )
public class FavoriteOnlyPoiIdSelectionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<FavoriteOnlyPoiIdSelections>() {
  /**
   * Index 0 from selectName means the "list" key; any other name yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<FavoriteOnlyPoiIdSelections>? = null

  /**
   * The capacity 49 is the exact length of "GeneratedJsonAdapter(FavoriteOnlyPoiIdSelections)": 21
   * + 27 + 1.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("FavoriteOnlyPoiIdSelections").append(')') }

  public override fun fromJson(reader: JsonReader): FavoriteOnlyPoiIdSelections {
    var list: List<String>? = null
    // Every bit starts set; clearing bit 0 records that "list" was present, even when its JSON
    // value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the mask is exactly -1 with bit 0 cleared, every defaulted parameter was read, so no
    // defaults are needed.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FavoriteOnlyPoiIdSelections(
        list = list
      )
    }
    // If the lookup runs twice in a race, both threads just find the same constructor, so the
    // volatile cache needs no lock.
    val localConstructor: Constructor<FavoriteOnlyPoiIdSelections> = this.constructorRef ?:
        FavoriteOnlyPoiIdSelections::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Bit 0 still set tells the defaults constructor to use the declared default for list; the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
      list,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FavoriteOnlyPoiIdSelections?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("list")
    nullableListOfStringAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
