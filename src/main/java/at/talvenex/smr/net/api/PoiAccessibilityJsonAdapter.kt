/*
 * Reads and writes `PoiAccessibility` as JSON for Moshi. `fromJson` loops over the object's names
 * and matches them against an options table by position. The two nested accessibility objects go
 * to Moshi's adapter for `PoiDetailAccessibility`, and the lot count goes to a nullable Int
 * adapter. Absent or unknown keys leave a field null. `toJson` writes the three fields in a fixed
 * order and passes null values on to those adapters.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PoiAccessibilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PoiAccessibility>() {
    /**
     * `selectName` returns the position in this list: "handicappedParking" yields 1, and a name
     * not listed yields -1.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("accessible", "handicappedParking", "handicappedParkingLots")

    /**
     * A single adapter serves both nested fields, since they share the type
     * `PoiDetailAccessibility`.
     */
    private val nullablePoiDetailAccessibilityAdapter: JsonAdapter<PoiDetailAccessibility?> =
            moshi.adapter(PoiDetailAccessibility::class.java, emptySet(), "accessible")

    /**
     * Requesting the boxed Integer type gives an adapter that accepts a JSON null, which the
     * primitive int adapter would reject.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "handicappedParkingLots")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PoiAccessibility").append(')')
    }

    override fun fromJson(reader: JsonReader): PoiAccessibility {
        var accessible: PoiDetailAccessibility? = null
        var handicappedParking: PoiDetailAccessibility? = null
        var handicappedParkingLots: Int? = null

        // `beginObject` throws if the next token is not an object start, for example when the
        // field is a bare string.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> accessible = this.nullablePoiDetailAccessibilityAdapter.fromJson(reader)
                1 ->
                    handicappedParking = this.nullablePoiDetailAccessibilityAdapter.fromJson(reader)
                2 -> handicappedParkingLots = this.nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole unknown value is consumed, including any nested content, so the
                    // next `hasNext` sees the following name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that appeared several times keeps its last value, because each match simply
        // overwrites the variable.
        return PoiAccessibility(
                accessible = accessible,
                handicappedParking = handicappedParking,
                handicappedParkingLots = handicappedParkingLots
        )
    }

    override fun toJson(writer: JsonWriter, value_: PoiAccessibility?): Unit {
        if (value_ == null) {
            // A null must be handled by wrapping this adapter with `nullSafe()` rather than passed
            // in here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessible")
        this.nullablePoiDetailAccessibilityAdapter.toJson(writer, value_.accessible)
        writer.name("handicappedParking")
        this.nullablePoiDetailAccessibilityAdapter.toJson(writer, value_.handicappedParking)
        writer.name("handicappedParkingLots")
        this.nullableIntAdapter.toJson(writer, value_.handicappedParkingLots)
        writer.endObject()
    }
}
