/*
 * Reads and writes PartnerSettings as one flat JSON object of nine booleans. fromJson matches each
 * key to an index in the options table, skips unknown keys, and throws on an explicit JSON null.
 * toJson always writes all nine keys in a fixed order. The Kotlin property favoritesOnly is stored
 * under the JSON key "favouriteOnly".
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PartnerSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerSettings>() {
  /**
   * The position of each name here is the index that the when in fromJson matches, so reordering
   * this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("festivals",
      "shopping", "restaurants", "leisure", "hotel", "mobility", "sport",
      "openNextHour", "favouriteOnly")

  /**
   * One Boolean adapter serves all nine fields; the trailing name only labels it for Moshi's
   * messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "festivals")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("PartnerSettings").append(')')
  }

  override fun fromJson(reader: JsonReader): PartnerSettings {
    // Missing properties keep the constructor defaults
    var festivals: Boolean = true
    var shopping: Boolean = true
    var restaurants: Boolean = true
    var leisure: Boolean = true
    var hotel: Boolean = true
    var mobility: Boolean = true
    var sport: Boolean = true
    var openNextHour: Boolean = false
    var favoritesOnly: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for a key that is not listed.
      when (reader.selectName(options)) {
        // A key that is present but null throws a JsonDataException instead of falling back to the
        // default.
        0 -> festivals = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("festivals",
            "festivals", reader)
        1 -> shopping = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopping",
            "shopping", reader)
        2 -> restaurants = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restaurants", "restaurants",
            reader)
        3 -> leisure = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leisure",
            "leisure", reader)
        4 -> hotel = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hotel", "hotel",
            reader)
        5 -> mobility = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobility",
            "mobility", reader)
        6 -> sport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sport", "sport",
            reader)
        7 -> openNextHour = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openNextHour", "openNextHour",
            reader)
        // The error names both the Kotlin property and its different JSON key.
        8 -> favoritesOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favoritesOnly",
            "favouriteOnly", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PartnerSettings(
        festivals = festivals,
        shopping = shopping,
        restaurants = restaurants,
        leisure = leisure,
        hotel = hotel,
        mobility = mobility,
        sport = sport,
        openNextHour = openNextHour,
        favoritesOnly = favoritesOnly,
    )
  }

  /**
   * Null is rejected here, so nullable values need a nullSafe() wrapper around this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: PartnerSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Defaults are written too, so the output reads back through fromJson to an equal object.
    writer.beginObject()
    writer.name("festivals")
    booleanAdapter.toJson(writer, value_.festivals)
    writer.name("shopping")
    booleanAdapter.toJson(writer, value_.shopping)
    writer.name("restaurants")
    booleanAdapter.toJson(writer, value_.restaurants)
    writer.name("leisure")
    booleanAdapter.toJson(writer, value_.leisure)
    writer.name("hotel")
    booleanAdapter.toJson(writer, value_.hotel)
    writer.name("mobility")
    booleanAdapter.toJson(writer, value_.mobility)
    writer.name("sport")
    booleanAdapter.toJson(writer, value_.sport)
    writer.name("openNextHour")
    booleanAdapter.toJson(writer, value_.openNextHour)
    // This key must match "favouriteOnly" in options, or reading would skip it as unknown and
    // reset the flag to false.
    writer.name("favouriteOnly")
    booleanAdapter.toJson(writer, value_.favoritesOnly)
    writer.endObject()
  }
}
