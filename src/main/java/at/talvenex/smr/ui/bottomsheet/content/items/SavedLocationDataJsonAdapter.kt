/*
 * Converts SavedLocationData to and from a JSON object with seven named fields using Moshi.
 * Reading stores each recognized field in a local nullable variable through a delegate adapter,
 * skips unknown names, and builds the object after the closing brace. Writing emits the same seven
 * names in a fixed order. The delegate adapters are created once from the given Moshi in the
 * constructor and are shared by both directions.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SavedLocationDataJsonAdapter(moshi: Moshi) : JsonAdapter<SavedLocationData>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * this list requires reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "location", "name",
            "searchTitle", "additionalLocationInfo", "distance", "locationType")

    /**
     * One String adapter serves id, name, searchTitle and additionalLocationInfo in both
     * directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
            "id")

    private val nullableLocationWrapperAdapter: JsonAdapter<LocationWrapper?> =
            moshi.adapter(LocationWrapper::class.java, setOf(), "location")

    /**
     * javaObjectType requests the boxed Long, so a JSON null can be held as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, setOf(),
            "distance")

    private val nullableLocationTypeAdapter: JsonAdapter<LocationType?> =
            moshi.adapter(LocationType::class.java, setOf(), "locationType")

    /**
     * The capacity 39 equals the length of "GeneratedJsonAdapter(SavedLocationData)": 21 + 17 + 1
     * characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SavedLocationData").append(')')
    }

    override fun fromJson(reader: JsonReader): SavedLocationData {
        var id: String? = null
        var location: LocationWrapper? = null
        var name: String? = null
        var searchTitle: String? = null
        var additionalLocationInfo: String? = null
        var distance: Long? = null
        var locationType: LocationType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, so {"foo":1} takes the skipping
            // branch.
            when (reader.selectName(options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> location = this.nullableLocationWrapperAdapter.fromJson(reader)
                2 -> name = this.nullableStringAdapter.fromJson(reader)
                3 -> searchTitle = this.nullableStringAdapter.fromJson(reader)
                4 -> additionalLocationInfo = this.nullableStringAdapter.fromJson(reader)
                5 -> distance = this.nullableLongAdapter.fromJson(reader)
                6 -> locationType = this.nullableLocationTypeAdapter.fromJson(reader)
                -1 -> {
                    // Both the unknown name and its value must be consumed so that the next
                    // hasNext starts at the following field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields that never appeared stay null, so {"name":"X"} yields only name set; a repeated
        // key keeps its last value.
        return SavedLocationData(
                id,
                location,
                name,
                searchTitle,
                additionalLocationInfo,
                distance,
                locationType
        )
    }

    override fun toJson(writer: JsonWriter, value_: SavedLocationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        value_.let {
            writer.beginObject()

            // Each property is written as a name followed by its delegate's output.
            writer.name("id")
            this.nullableStringAdapter.toJson(writer, it.id)

            writer.name("location")
            this.nullableLocationWrapperAdapter.toJson(writer, it.location)

            writer.name("name")
            this.nullableStringAdapter.toJson(writer, it.name)

            writer.name("searchTitle")
            this.nullableStringAdapter.toJson(writer, it.searchTitle)

            writer.name("additionalLocationInfo")
            this.nullableStringAdapter.toJson(writer, it.additionalLocationInfo)

            writer.name("distance")
            this.nullableLongAdapter.toJson(writer, it.distance)

            writer.name("locationType")
            this.nullableLocationTypeAdapter.toJson(writer, it.locationType)

            writer.endObject()
        }
    }
}
