/*
 * Converts TransportationModeSettings to and from a JSON object whose only known key is
 * "settings", and hands the array itself to a Moshi adapter for List<TransportationModeSetting>.
 * Reading walks the object's keys into a nullable local and builds the settings only after
 * endObject. Writing emits an object with just that one key.
 */
package at.talvenex.smr.data.transportation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransportationModeSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<TransportationModeSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("settings")

    private val listOfTransportationModeSettingAdapter: JsonAdapter<List<TransportationModeSetting>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                TransportationModeSetting::class.java
            ), emptySet(), "modes"
        )

    override fun toString(): String =
        StringBuilder(48).append("GeneratedJsonAdapter(TransportationModeSettings)").toString()

    override fun fromJson(reader: JsonReader): TransportationModeSettings {
        reader.beginObject()
        var modes: List<TransportationModeSetting>? = null
        while (reader.hasNext()) {
            // selectName gives 0 for "settings" and -1 for any other key, so for
            // {"settings":[],"x":1} the list is read and x is skipped along with its value. A
            // repeated "settings" key overwrites the earlier list.
            when (reader.selectName(options)) {
                0 -> modes =
                    listOfTransportationModeSettingAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "modes",
                        "settings",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here, just as an explicit null does above, so a returned object
        // always holds a list.
        return TransportationModeSettings(
            modes = modes ?: throw Util.missingProperty("modes", "settings", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TransportationModeSettings?) {
        // Null values are refused; callers needing them must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settings")
        listOfTransportationModeSettingAdapter.toJson(writer, value.modes)
        writer.endObject()
    }
}
