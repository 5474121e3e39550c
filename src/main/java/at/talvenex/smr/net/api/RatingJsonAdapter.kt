/*
 * Converts a Rating to and from a JSON object with the keys talvenexPartner and oeccPartner. Both
 * values go through one PartnerRating adapter, which is taken from Moshi when this adapter is
 * built. fromJson starts both fields as null, so a missing key stays null, and a repeated key
 * keeps its last value. toJson writes both names in a fixed order and passes each value, null or
 * not, to the inner adapter.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RatingJsonAdapter(moshi: Moshi) : JsonAdapter<Rating>() {
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Rating").append(')')
  }

  /**
   * Index order here must match the when branches in fromJson: 0 is talvenexPartner, 1 is
   * oeccPartner.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("talvenexPartner",
      "oeccPartner")

  private val nullablePartnerRatingAdapter: JsonAdapter<PartnerRating?> =
      moshi.adapter<PartnerRating?>(PartnerRating::class.java,
      emptySet(), "talvenexPartner")

  public override fun fromJson(reader: JsonReader): Rating {
    var talvenexPartner: PartnerRating? = null
    var oeccPartner: PartnerRating? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> talvenexPartner = nullablePartnerRatingAdapter.fromJson(reader)
        1 -> oeccPartner = nullablePartnerRatingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName drops the unmatched name, and skipValue moves past its
          // value so the loop resumes at the next name.
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    return Rating(
        talvenexPartner = talvenexPartner,
        oeccPartner = oeccPartner,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Rating?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("talvenexPartner")
    nullablePartnerRatingAdapter.toJson(writer, value_.talvenexPartner)
    writer.name("oeccPartner")
    nullablePartnerRatingAdapter.toJson(writer, value_.oeccPartner)
    writer.endObject()
  }
}
