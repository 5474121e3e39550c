/*
 * Converts RouteBikeNoteInfrastructure to and from a JSON object with the keys "type" and "text".
 * Reading matches each key against a prebuilt options table and hands the value to a nullable
 * adapter taken from the Moshi instance. Writing names both keys for every value.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RouteBikeNoteInfrastructureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteBikeNoteInfrastructure>() {
    /**
     * selectName returns the position in this list, so 0 means type and 1 means text in fromJson.
     * Reordering these names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "text")

    private val nullableInfrastructureTypeAdapter: JsonAdapter<InfrastructureType?> =
            moshi.adapter(InfrastructureType::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "text")

    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("RouteBikeNoteInfrastructure").append(')') }

    override fun fromJson(reader: JsonReader): RouteBikeNoteInfrastructure {
        var type: InfrastructureType? = null
        var text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A missing key leaves its field null. When a key repeats, the later value overwrites
            // the earlier one.
            when (reader.selectName(options)) {
                0 -> type = nullableInfrastructureTypeAdapter.fromJson(reader)
                1 -> text = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteBikeNoteInfrastructure(
            type = type,
            text = text
        )
    }

    /**
     * A null value is rejected rather than written as JSON null. Callers that need null output
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RouteBikeNoteInfrastructure?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableInfrastructureTypeAdapter.toJson(writer, value_.type)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
