/*
 * Moshi adapter that reads a JSON object into TrafficReportCauses and writes it back. fromJson
 * reads id, title and workflow through non-null adapters and info_placeholder through a nullable
 * one, and it skips unknown keys. A required field throws unexpectedNull when it holds JSON null
 * and missingProperty when it is absent. Only info_placeholder is tracked in a bit mask, which
 * chooses between the direct constructor and a cached reflective one that applies its default.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficReportCausesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrafficReportCauses>() {
  /**
   * The index order must match the when branches in fromJson. "info_placeholder" is the JSON key
   * for infoPlaceholder.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "title", "info_placeholder", "workflow")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "infoPlaceholder")

  private val trafficReportWorkflowAdapter: JsonAdapter<TrafficReportWorkflow> =
      moshi.adapter(TrafficReportWorkflow::class.java, emptySet(), "workflow")

  @Volatile
  private var constructorRef: Constructor<TrafficReportCauses>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TrafficReportCauses").append(')')
  }

  override fun fromJson(reader: JsonReader): TrafficReportCauses {
    // Only bit 2, for infoPlaceholder, is ever cleared. The other bits stay set in every outcome.
    var mask0 = -1
    var id: Int? = null
    var title: String? = null
    var infoPlaceholder: String? = null
    var workflow: TrafficReportWorkflow? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id throws here instead of being stored. The same holds for
        // title and workflow.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          infoPlaceholder = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          workflow = trafficReportWorkflowAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("workflow", "workflow", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask holds 0xfffffffb only if info_placeholder appeared, even as null, and then the
    // plain constructor runs. If the key was absent, mask0 stays -1.
    return if (mask0 == 0xfffffffb.toInt()) {
      TrafficReportCauses(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          infoPlaceholder = infoPlaceholder,
          workflow = workflow ?: throw Util.missingProperty("workflow", "workflow", reader)
      )
    } else {
      // This branch is reached when info_placeholder was absent. Because bit 2 is still set, the
      // defaults constructor gives infoPlaceholder its default null. The lookup runs once and is
      // then cached in constructorRef.
      val localConstructor: Constructor<TrafficReportCauses> =
          this.constructorRef ?:
              TrafficReportCauses::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, String::class.java, TrafficReportWorkflow::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The required fields are checked again in the arguments, so a missing id, title or workflow
      // throws missingProperty before the constructor is called.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          infoPlaceholder,
          workflow ?: throw Util.missingProperty("workflow", "workflow", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes all four keys in declaration order. A null value_ throws.
   */
  override fun toJson(writer: JsonWriter, value_: TrafficReportCauses?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)

    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("info_placeholder")
    nullableStringAdapter.toJson(writer, value_.infoPlaceholder)

    writer.name("workflow")
    trafficReportWorkflowAdapter.toJson(writer, value_.workflow)

    writer.endObject()
  }
}
