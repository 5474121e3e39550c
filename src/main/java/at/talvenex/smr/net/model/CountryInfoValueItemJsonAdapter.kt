/*
 * Converts the generic CountryInfoValueItem<T> between JSON and objects, with T supplied at
 * runtime. The factory passes the concrete type arguments in, and both child adapters are built
 * from that single type, one for the base value and one for the list of dated overrides. fromJson
 * collects the two keys in any order and builds the item after the object closes.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class CountryInfoValueItemJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<CountryInfoValueItem<T>>() {
  init {
    // Exactly one type argument must be given. For
    // CountryInfoValueItem<CountryInfoStructuredTextItem>, the array holds only
    // CountryInfoStructuredTextItem.
    require(types.size == 1) {
      ("TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
          "but received ${types.size}")
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("value", "overrides")

  /**
   * T is erased at runtime, so this reflective Type is the only way the adapter learns the
   * concrete value type.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(),
      "value")

  /**
   * The override element type reuses types[0], so overrides always carry the same T as the base
   * value.
   */
  private val nullableListOfCountryInfoOverriddenValueOfTNullableAnyAdapter:
      JsonAdapter<List<CountryInfoOverriddenValue<T>>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Types.newParameterizedType(CountryInfoOverriddenValue::class.java,
      types[0])), emptySet(), "overrides")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CountryInfoValueItem").append(')') }

  override fun fromJson(reader: JsonReader): CountryInfoValueItem<T> = reader.let {
    var value: T? = null
    var overrides: List<CountryInfoOverriddenValue<T>>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Neither key is checked for null or absence, so whatever the adapters return is kept
        // unchanged.
        0 -> value = nullableTNullableAnyAdapter.fromJson(reader)
        1 -> overrides =
            nullableListOfCountryInfoOverriddenValueOfTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because T is erased, the cast to T checks nothing, and a missing or null value reaches the
    // constructor as null.
    CountryInfoValueItem<T>(
        value = value as T,
        overrides = overrides as List<CountryInfoOverriddenValue<T>>?
    )
  }

  override fun toJson(writer: JsonWriter, value_: CountryInfoValueItem<T>?): Unit = writer.let {
    if (value_ == null) {
      // A null item is rejected here, and callers that may hold null wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableTNullableAnyAdapter.toJson(writer, value_.value)
    writer.name("overrides")
    nullableListOfCountryInfoOverriddenValueOfTNullableAnyAdapter.toJson(writer, value_.overrides)
    writer.endObject()
  }
}
