/*
 * Reads and writes TrafficReportResponse as a JSON object with a single report_causes array, and
 * hands each element to the adapter Moshi supplies for TrafficReportCauses.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ktlint:standard:class-naming", "NAME_SHADOWING")
public class TrafficReportResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrafficReportResponse>() {
  /**
   * selectName returns 0 for report_causes and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("report_causes")

  private val listOfTrafficReportCausesAdapter: JsonAdapter<List<TrafficReportCauses>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TrafficReportCauses::class.java), emptySet(), "reportCauses")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TrafficReportResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): TrafficReportResponse {
    reader.beginObject()
    var reportCauses: List<TrafficReportCauses>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for report_causes throws here; if the key appears twice, the
          // last value wins.
          reportCauses = listOfTrafficReportCausesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("reportCauses", "report_causes", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra server fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing report_causes key throws missingProperty, so a parsed response never has a null
    // list.
    return TrafficReportResponse(
        reportCauses = reportCauses ?: throw Util.missingProperty("reportCauses", "report_causes",
            reader)
    )
  }

  /**
   * A null value throws; wrapping the adapter with nullSafe() writes JSON null instead.
   */
  public override fun toJson(writer: JsonWriter, value_: TrafficReportResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("report_causes")
    listOfTrafficReportCausesAdapter.toJson(writer, value_.reportCauses)
    writer.endObject()
  }
}
