/*
 * Converts a JSON object keyed by seven weekday names plus "holiday" into WeekOpeningHours and
 * back. Every key uses one Moshi adapter for List<OpeningHour>. fromJson walks the object once and
 * matches each name against a prebuilt options table. It skips names it does not know, and any key
 * missing from the JSON leaves that day null. toJson writes all eight keys in a fixed order and
 * hands each nullable list to the shared list adapter.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WeekOpeningHoursJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WeekOpeningHours>() {
  /**
   * The option indices 0 to 7 follow this order and must match the branches in fromJson;
   * reordering the names here would put values on the wrong day.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("monday",
      "tuesday",
      "wednesday",
      "thursday",
      "friday",
      "saturday",
      "sunday",
      "holiday")

  /**
   * One adapter serves all eight keys because every day has the same list type.
   */
  private val nullableListOfOpeningHourAdapter: JsonAdapter<List<OpeningHour>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OpeningHour::class.java),
      emptySet(), "monday")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WeekOpeningHours").append(')') }

  override fun fromJson(reader: JsonReader): WeekOpeningHours {
    var monday: List<OpeningHour>? = null
    var tuesday: List<OpeningHour>? = null
    var wednesday: List<OpeningHour>? = null
    var thursday: List<OpeningHour>? = null
    var friday: List<OpeningHour>? = null
    var saturday: List<OpeningHour>? = null
    var sunday: List<OpeningHour>? = null
    var holiday: List<OpeningHour>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a listed name or -1 for any other name; for example
      // "sunday" gives 6. A key that appears twice overwrites its earlier value.
      when (reader.selectName(options)) {
        0 -> monday = nullableListOfOpeningHourAdapter.fromJson(reader)
        1 -> tuesday = nullableListOfOpeningHourAdapter.fromJson(reader)
        2 -> wednesday = nullableListOfOpeningHourAdapter.fromJson(reader)
        3 -> thursday = nullableListOfOpeningHourAdapter.fromJson(reader)
        4 -> friday = nullableListOfOpeningHourAdapter.fromJson(reader)
        5 -> saturday = nullableListOfOpeningHourAdapter.fromJson(reader)
        6 -> sunday = nullableListOfOpeningHourAdapter.fromJson(reader)
        7 -> holiday = nullableListOfOpeningHourAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is required, so days absent from the JSON are passed on as null.
    return WeekOpeningHours(
      monday = monday,
      tuesday = tuesday,
      wednesday = wednesday,
      thursday = thursday,
      friday = friday,
      saturday = saturday,
      sunday = sunday,
      holiday = holiday
    )
  }

  override fun toJson(writer: JsonWriter, value_: WeekOpeningHours?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight names are written even when a list is null, so the output always carries the full
    // set of keys.
    writer.beginObject()
    writer.name("monday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.monday)
    writer.name("tuesday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.tuesday)
    writer.name("wednesday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.wednesday)
    writer.name("thursday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.thursday)
    writer.name("friday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.friday)
    writer.name("saturday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.saturday)
    writer.name("sunday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.sunday)
    writer.name("holiday")
    nullableListOfOpeningHourAdapter.toJson(writer, value_.holiday)
    writer.endObject()
  }
}
