/*
 * Reads and writes SectionLineInformation as a JSON object for Moshi. fromJson walks the object
 * keys and dispatches on the index that selectName returns against options. Five keys go to a
 * nullable string adapter and "additional" goes to a List<StringValue> adapter, while unknown keys
 * are skipped. Missing keys simply leave their local null, and every property is nullable, so no
 * presence mask or defaults constructor is needed. toJson writes the same six names in the same
 * order, including "iconText" for iconName.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SectionLineInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SectionLineInformation>() {
    /**
     * The position of each name is its index in the when branches of fromJson, so inserting or
     * reordering names here shifts the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "destination", "operator",
        "iconText", "type", "additional")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")
    /**
     * The parameterized type lets Moshi resolve StringValue as the element adapter instead of
     * treating the list as raw.
     */
    private val nullableListOfStringValueAdapter: JsonAdapter<List<StringValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StringValue::class.java),
            emptySet(), "additional")


    override fun fromJson(reader: JsonReader): SectionLineInformation {
        var name: String? = null
        var destination: String? = null
        var operator: String? = null
        var iconName: String? = null
        var type: String? = null
        var additional: List<StringValue>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the JSON simply overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(this.options)) {
                0 -> name = this.nullableStringAdapter.fromJson(reader)
                1 -> destination = this.nullableStringAdapter.fromJson(reader)
                2 -> operator = this.nullableStringAdapter.fromJson(reader)
                3 -> iconName = this.nullableStringAdapter.fromJson(reader)
                4 -> type = this.nullableStringAdapter.fromJson(reader)
                // An explicit JSON null and an absent key both leave additional as null.
                5 -> additional = this.nullableListOfStringValueAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SectionLineInformation(
            name = name,
            destination = destination,
            operator = operator,
            iconName = iconName,
            type = type,
            additional = additional
        )
    }

    override fun toJson(writer: JsonWriter, value_: SectionLineInformation?) {
        // A null object is rejected here, so callers that need null support wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("destination")
        this.nullableStringAdapter.toJson(writer, value_.destination)
        writer.name("operator")
        this.nullableStringAdapter.toJson(writer, value_.operator)
        // The JSON name "iconText" is written rather than the property name, so output read back
        // by fromJson lands in iconName again.
        writer.name("iconText")
        this.nullableStringAdapter.toJson(writer, value_.iconName)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("additional")
        this.nullableListOfStringValueAdapter.toJson(writer, value_.additional)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SectionLineInformation)"
}
