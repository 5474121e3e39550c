/*
 * Converts a RoadConnection to and from a JSON object whose keys roadName and roadNumber differ
 * from the property names name and number. The four value adapters are fetched from Moshi once,
 * when this adapter is built, and one String adapter serves all three text fields. fromJson fills
 * locals that start as null, so absent keys give null properties. toJson writes all six names in
 * the same order as options.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RoadConnectionJsonAdapter(moshi: Moshi) : JsonAdapter<RoadConnection>() {
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RoadConnection").append(')')
  }

  /**
   * Positions in this list are the numbers matched in fromJson. For example, the key toll selects
   * 4 and is read by the Toll adapter, so reordering the list without changing the branches sends
   * values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("roadName", "roadNumber", "fromTo",
      "restrictions", "toll", "roadKm")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  private val nullableListOfRoadRestrictionAdapter: JsonAdapter<List<RoadRestriction>?> =
      moshi.adapter<List<RoadRestriction>?>(Types.newParameterizedType(List::class.java,
      RoadRestriction::class.java), emptySet(), "restrictions")

  private val nullableTollAdapter: JsonAdapter<Toll?> = moshi.adapter<Toll?>(Toll::class.java,
      emptySet(), "toll")

  /**
   * javaObjectType requests the boxed Double, so roadKm can hold null instead of needing a
   * primitive number.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "roadKm")

  public override fun fromJson(reader: JsonReader): RoadConnection {
    var name: String? = null
    var number: String? = null
    var fromTo: String? = null
    var restrictions: List<RoadRestriction>? = null
    var toll: Toll? = null
    var roadKm: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> number = nullableStringAdapter.fromJson(reader)
        2 -> fromTo = nullableStringAdapter.fromJson(reader)
        3 -> restrictions = nullableListOfRoadRestrictionAdapter.fromJson(reader)
        4 -> toll = nullableTollAdapter.fromJson(reader)
        5 -> roadKm = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value lets unknown keys pass without failing the parse.
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    return RoadConnection(
        name = name,
        number = number,
        fromTo = fromTo,
        restrictions = restrictions,
        toll = toll,
        roadKm = roadKm,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RoadConnection?) {
    if (value_ == null) {
      // Callers with a possibly null RoadConnection need the nullSafe wrapper, because this method
      // writes only non-null objects.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("roadName")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("roadNumber")
    nullableStringAdapter.toJson(writer, value_.number)
    writer.name("fromTo")
    nullableStringAdapter.toJson(writer, value_.fromTo)
    writer.name("restrictions")
    nullableListOfRoadRestrictionAdapter.toJson(writer, value_.restrictions)
    writer.name("toll")
    nullableTollAdapter.toJson(writer, value_.toll)
    writer.name("roadKm")
    nullableDoubleAdapter.toJson(writer, value_.roadKm)
    writer.endObject()
  }
}
