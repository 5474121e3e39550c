/*
 * Converts TollroadSearchFilter to and from a JSON object with Moshi. Each of the four keys is
 * handled by its own nested adapter, built once from the Moshi instance passed in. fromJson
 * collects values into locals in any key order and builds the filter after the closing brace.
 * toJson writes the keys in a fixed order. Every property is optional, so a missing key or JSON
 * null simply leaves that property null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TollroadSearchFilterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TollroadSearchFilter>() {
  /**
   * The index of each name here is the number selectName returns, so the order must match the
   * branches in fromJson; "ids" is the key for favoriteOnlyPoiIdSelections.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geographic", "roadConnection",
      "favoriteOnly", "ids")

  private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
      moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

  private val nullableTollroadRoadConnectionAdapter: JsonAdapter<TollroadRoadConnection?> =
      moshi.adapter(TollroadRoadConnection::class.java, emptySet(), "roadConnection")

  /**
   * The boxed Boolean type lets a JSON null come back as null rather than failing as a primitive
   * would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "favoriteOnly")

  private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
      JsonAdapter<FavoriteOnlyPoiIdSelections?> = moshi.adapter(FavoriteOnlyPoiIdSelections::class.java,
      emptySet(), "favoriteOnlyPoiIdSelections")

  override fun toString(): String = "GeneratedJsonAdapter(TollroadSearchFilter)"

  override fun fromJson(reader: JsonReader): TollroadSearchFilter {
    var geographic: GeographicSelections? = null
    var roadConnection: TollroadRoadConnection? = null
    var favoriteOnly: Boolean? = null
    var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
        1 -> roadConnection = nullableTollroadRoadConnectionAdapter.fromJson(reader)
        2 -> favoriteOnly = nullableBooleanAdapter.fromJson(reader)
        3 -> favoriteOnlyPoiIdSelections =
            nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their whole value, nested objects included, so
          // extra fields sent by the server do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TollroadSearchFilter(
        geographic = geographic,
        roadConnection = roadConnection,
        favoriteOnly = favoriteOnly,
        favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections
    )
  }

  /**
   * A null property is still given its name and passed to its adapter; whether that key reaches
   * the output depends on the writer's null setting.
   */
  override fun toJson(writer: JsonWriter, value_: TollroadSearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geographic")
    nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
    writer.name("roadConnection")
    nullableTollroadRoadConnectionAdapter.toJson(writer, value_.roadConnection)
    writer.name("favoriteOnly")
    nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
    writer.name("ids")
    nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer,
        value_.favoriteOnlyPoiIdSelections)
    writer.endObject()
  }
}
