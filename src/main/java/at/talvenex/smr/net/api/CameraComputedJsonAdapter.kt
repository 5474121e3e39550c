/*
 * Converts CameraComputed to and from JSON with its single nullable string field. fromJson scans
 * the object, fills displayName when that key matches, and skips any other key along with its
 * value. An empty object therefore yields a CameraComputed with a null displayName. toJson writes
 * the key even when its value is null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CameraComputedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CameraComputed?>() {

    /**
     * Index 0 in fromJson refers to this single name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("displayName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CameraComputed").append(')')
    }

    override fun fromJson(reader: JsonReader): CameraComputed? {
        var displayName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name it does not match. The name must be skipped before
            // its value, or the reader would be out of position for the next key.
            when (reader.selectName(options)) {
                0 -> displayName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CameraComputed(
            displayName = displayName
        )
    }

    override fun toJson(writer: JsonWriter, value: CameraComputed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.endObject()
    }
}
