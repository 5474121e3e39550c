/*
 * Converts FuelsSelections to and from JSON by handing each field to a Moshi adapter that is
 * fetched once in the constructor. fromJson walks the object's keys against a fixed option list,
 * keeps each value in a local, and builds the object only after the whole object is consumed, so
 * key order in the input does not matter. toJson writes the three fields in one fixed order.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.options.FuelType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [FuelsSelections]
 */
class FuelsSelectionsJsonAdapter(moshi: Moshi) : JsonAdapter<FuelsSelections>() {
  /**
   * selectName returns 0, 1 or 2 by position in this list, so reordering these names would send
   * values into the wrong when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price",
            "fuel",
            "comment")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "price")

  private val fuelTypeAdapter: JsonAdapter<FuelType> = moshi.adapter(FuelType::class.java,
      emptySet(), "fuel")

  private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(),
      "comment")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FuelsSelections").append(')')
  }

  override fun fromJson(reader: JsonReader): FuelsSelections {
    var price: Double? = null
    var fuel: FuelType? = null
    var comment: List<Comment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for price fails right here, because the model field is a non-null Double.
          price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
        }
        1 -> {
          fuel = fuelTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fuel", "fuel", reader)
        }
        2 -> {
          comment = nullableListOfCommentAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null, which throws missingProperty for price or
    // fuel; comment simply stays null.
    return FuelsSelections(
        price = price ?: throw Util.missingProperty("price", "price", reader),
        fuel = fuel ?: throw Util.missingProperty("fuel", "fuel", reader),
        comment = comment
    )
  }

  override fun toJson(writer: JsonWriter, value_: FuelsSelections?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("fuel")
    fuelTypeAdapter.toJson(writer, value_.fuel)
    writer.name("comment")
    nullableListOfCommentAdapter.toJson(writer, value_.comment)
    writer.endObject()
  }
}
