/*
 * Reads and writes a Route as a JSON object with four keys, passing each value to a Moshi adapter
 * obtained once from the Moshi given to the constructor. fromJson fills local variables as keys
 * arrive in any order, then builds the Route after endObject, so absent required fields are
 * checked only once the whole object has been read.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RouteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Route>() {
  /**
   * Option indices 0 to 3 follow this order and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metadata", "sections",
      "operationMessages", "deeplinks")

  private val routeMetadataAdapter: JsonAdapter<RouteMetadata> =
      moshi.adapter(RouteMetadata::class.java, emptySet(), "metadata")

  private val listOfRouteSectionAdapter: JsonAdapter<List<RouteSection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteSection::class.java),
      emptySet(), "sections")

  private val nullableOperationMessagesAdapter: JsonAdapter<OperationMessages?> =
      moshi.adapter(OperationMessages::class.java, emptySet(), "operationMessages")

  private val nullableRouteDeeplinksAdapter: JsonAdapter<RouteDeeplinks?> =
      moshi.adapter(RouteDeeplinks::class.java, emptySet(), "deeplinks")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter").append("(").append("Route").append(")")
  }

  override fun fromJson(reader: JsonReader): Route {
    var metadata: RouteMetadata? = null
    var sections: List<RouteSection>? = null
    var operationMessages: OperationMessages? = null
    var deeplinks: RouteDeeplinks? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for a required key fails at once with JsonDataException,
            // unlike an absent key, which fails only after the loop.
            metadata = routeMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
                "metadata", reader)
        }
        1 -> {
            sections = listOfRouteSectionAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("sections", "sections", reader)
        }
        // operationMessages and deeplinks accept null, so a JSON null stays null instead of
        // failing.
        2 ->
            operationMessages = nullableOperationMessagesAdapter.fromJson(reader)
        3 -> deeplinks = nullableRouteDeeplinksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with only "sections" gets through the loop and then throws here for
    // the missing "metadata".
    return Route(
        metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
        sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
        operationMessages = operationMessages,
        deeplinks = deeplinks
    )
  }

  override fun toJson(writer: JsonWriter, value_: Route?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    routeMetadataAdapter.toJson(writer, value_.metadata)
    writer.name("sections")
    listOfRouteSectionAdapter.toJson(writer, value_.sections)
    writer.name("operationMessages")
    // Null optional values are still written by name, which produces explicit JSON nulls.
    nullableOperationMessagesAdapter.toJson(writer, value_.operationMessages)
    writer.name("deeplinks")
    nullableRouteDeeplinksAdapter.toJson(writer, value_.deeplinks)
    writer.endObject()
  }
}
