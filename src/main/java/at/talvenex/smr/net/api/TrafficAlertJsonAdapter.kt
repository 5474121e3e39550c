/*
 * Converts TrafficAlert to and from JSON with Moshi, mapping the "gisId" key to the id property.
 * The identifier is required, while monitoringConfigs may be null or missing. fromJson reads keys
 * in any order into locals and checks the required id only after the object is closed. toJson
 * always writes both keys.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrafficAlertJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrafficAlert>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "gisId",
            "monitoringConfigs",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * The parameterized List<MonitoringConfig> type lets Moshi build an adapter that decodes each
     * element as a MonitoringConfig.
     */
    private val nullableListOfMonitoringConfigAdapter: JsonAdapter<List<MonitoringConfig>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MonitoringConfig::class.java,
            ),
            emptySet(),
            "monitoringConfigs",
        )

    override fun toString(): String = "GeneratedJsonAdapter(TrafficAlert)"

    override fun fromJson(reader: JsonReader): TrafficAlert {
        var id: String? = null
        var monitoringConfigs: List<MonitoringConfig>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "gisId": null fails here at once, with both the property name and
                // the JSON key in the error.
                0 ->
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "gisId",
                        reader,
                    )
                1 -> monitoringConfigs = nullableListOfMonitoringConfigAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no gisId key appeared at all, id is still null, and missingProperty reports that the
        // key was absent, not that it was null.
        return TrafficAlert(
            id ?: throw Util.missingProperty(
                "id",
                "gisId",
                reader,
            ),
            monitoringConfigs,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TrafficAlert?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gisId")
        stringAdapter.toJson(
            writer,
            value_.id,
        )
        writer.name("monitoringConfigs")
        nullableListOfMonitoringConfigAdapter.toJson(
            writer,
            value_.monitoringConfigs,
        )
        writer.endObject()
    }
}
