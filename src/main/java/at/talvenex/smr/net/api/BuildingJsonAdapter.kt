/*
 * Reads and writes Building JSON by hand, in the form of a Moshi generated adapter. fromJson walks
 * the object once, matches each key against a fixed option list by index, and hands each value to
 * a boxed Long or Int adapter taken from the Moshi instance. Unknown keys are skipped and missing
 * keys stay null. For any non-null Building, toJson writes all three keys, null values included,
 * through the same delegates.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuildingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Building?>() {

    /**
     * selectName returns the position of the matching name, so cases 0, 1 and 2 in fromJson must
     * stay in step with length, pipes and year here.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("length", "pipes", "year")

    /**
     * javaObjectType asks Moshi for the boxed Long adapter, which accepts JSON null where a
     * primitive long would not.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "length")

    /**
     * pipes and year share this adapter because both are nullable Ints.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "pipes")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Building").append(')')
    }

    override fun fromJson(reader: JsonReader): Building? {
        var length: Long? = null
        var pipes: Int? = null
        var year: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice and the later value wins, so
            // {"year":1990,"year":2001} gives year 2001.
            when (reader.selectName(options)) {
                0 -> length = nullableLongAdapter.fromJson(reader)
                1 -> pipes = nullableIntAdapter.fromJson(reader)
                2 -> year = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Building(
            length = length,
            pipes = pipes,
            year = year
        )
    }

    /**
     * A null Building cannot be written here. Callers that need JSON null must use the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Building?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("length")
        nullableLongAdapter.toJson(writer, value.length)
        writer.name("pipes")
        nullableIntAdapter.toJson(writer, value.pipes)
        writer.name("year")
        nullableIntAdapter.toJson(writer, value.year)
        writer.endObject()
    }
}
