/*
 * Reads and writes FavoritePoiFilter as a JSON object with the keys "disabledFavoriteCategories"
 * and "disabledFavoriteListsIds". Each set is handled by its own Moshi adapter, built once in the
 * constructor. fromJson clears one mask bit per key it meets and unknown keys are skipped. It
 * calls the plain constructor only when both keys appeared, and otherwise calls a reflected
 * defaults constructor, cached in a volatile field. toJson writes both names in a fixed order,
 * passing null sets through to the set adapters.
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
 * data class FavoritePoiFilter(
 *   val disabledFavoriteCategories: kotlin.collections.Set<at.talvenex.smr.net.api.FavoriteType>? = null,
 *   val disabledFavoriteListsIds: kotlin.collections.Set<kotlin.String>? = null)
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
public class FavoritePoiFilterJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritePoiFilter>() {
  /**
   * The order of names fixes the indices: 0 is the category set and 1 is the list-id set.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabledFavoriteCategories",
      "disabledFavoriteListsIds")

  private val nullableSetOfFavoriteTypeAdapter: JsonAdapter<Set<FavoriteType>?> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, FavoriteType::class.java),
      emptySet(), "disabledFavoriteCategories")

  private val nullableSetOfStringAdapter: JsonAdapter<Set<String>?> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java)
      , emptySet(), "disabledFavoriteListsIds")

  @Volatile
  private var constructorRef: Constructor<FavoritePoiFilter>? = null

  /**
   * 39 is the length of "GeneratedJsonAdapter(FavoritePoiFilter)": 21 + 17 + 1.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FavoritePoiFilter").append(')') }

  public override fun fromJson(reader: JsonReader): FavoritePoiFilter {
    var disabledFavoriteCategories: Set<FavoriteType>? = null
    var disabledFavoriteListsIds: Set<String>? = null
    // Bit 0 tracks disabledFavoriteCategories and bit 1 tracks disabledFavoriteListsIds; a set bit
    // means the key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          disabledFavoriteCategories = nullableSetOfFavoriteTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          disabledFavoriteListsIds = nullableSetOfStringAdapter.fromJson(reader)
          // Clearing bit 1 turns, for example, 0xfffffffe (categories already seen) into
          // 0xfffffffc.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when both bits are cleared does the mask equal 0xfffffffc. An object with just the
    // category key leaves 0xfffffffe and falls through to the defaults path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FavoritePoiFilter(
        disabledFavoriteCategories = disabledFavoriteCategories,
        disabledFavoriteListsIds = disabledFavoriteListsIds
      )
    }
    // The reflected signature is both Set parameters, then the int mask, then the marker type,
    // matching the arguments passed to newInstance below.
    val localConstructor: Constructor<FavoritePoiFilter> = this.constructorRef ?:
        FavoritePoiFilter::class.java.getDeclaredConstructor(Set::class.java, Set::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Any still-set bit makes the constructor substitute that parameter's declared default instead
    // of the null passed here.
    return localConstructor.newInstance(
      disabledFavoriteCategories,
      disabledFavoriteListsIds,
      mask0,
      null
    )
  }

  /**
   * A null value is rejected outright; nullable handling has to come from wrapping this adapter
   * with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: FavoritePoiFilter?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("disabledFavoriteCategories")
    nullableSetOfFavoriteTypeAdapter.toJson(writer, value_.disabledFavoriteCategories)
    writer.name("disabledFavoriteListsIds")
    nullableSetOfStringAdapter.toJson(writer, value_.disabledFavoriteListsIds)
    writer.endObject()
  }
}
