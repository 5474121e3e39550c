/*
 * Reads and writes a GPXJourney as a JSON object whose one recognized key, sections, holds an
 * array of RouteSection objects. Each array goes through an adapter obtained from Moshi. Reading
 * accepts the key anywhere among other keys and skips the others, while writing emits only that
 * one key.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GPXJourneyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GPXJourney>() {

    private val options: JsonReader.Options = JsonReader.Options.of("sections")

    /**
     * Built from a parameterized List type, so Moshi returns a list adapter that handles each
     * element with its RouteSection adapter.
     */
    private val listOfRouteSectionAdapter: JsonAdapter<List<RouteSection>> =
        moshi.adapter<List<RouteSection>>(
            Types.newParameterizedType(
                MutableList::class.java,
                RouteSection::class.java
            ), emptySet(), "sections"
        )

    override fun toString(): String =
        buildString(32) { append("GeneratedJsonAdapter(").append("GPXJourney").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): GPXJourney {
        var sections: List<RouteSection>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here fails at once, and a repeated sections key keeps
                    // the last value read.
                    sections = listOfRouteSectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If sections never appeared, this throws a missing-property error rather than defaulting
        // to an empty list.
        return GPXJourney(
            sections = sections ?: throw Util.missingProperty("sections", "sections", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GPXJourney?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sections")
        listOfRouteSectionAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}
