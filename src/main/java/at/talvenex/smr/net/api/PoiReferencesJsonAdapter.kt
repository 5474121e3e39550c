/*
 * Reads and writes PoiReferences as a JSON object with the keys type and id, both required.
 * fromJson loops over the keys, hands type to the PartnerPoiCategory adapter and id to a string
 * adapter, and skips unknown keys. Only after endObject does it check that both were set. toJson
 * writes type, then id.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class PoiReferencesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PoiReferences>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id")

    private val partnerPoiCategoryAdapter: JsonAdapter<PartnerPoiCategory> =
        moshi.adapter(PartnerPoiCategory::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The capacity of 35 is 21 characters for "GeneratedJsonAdapter(", 13 for "PoiReferences" and
     * 1 for ")".
     */
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("PoiReferences").append(')')
        }

    override fun fromJson(reader: JsonReader): PoiReferences {
        var type: PartnerPoiCategory? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails at once with unexpectedNull, unlike an absent key,
                    // which fails later with missingProperty.
                    type = partnerPoiCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is reported only at this point, so an object like {"id":"x"} is read in
        // full before it fails on type.
        return PoiReferences(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PoiReferences?,
    ) {
        // Null is rejected, as in the operator adapter, so callers wrap this adapter in nullSafe
        // when null must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        partnerPoiCategoryAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
