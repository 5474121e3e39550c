/*
 * Converts ParkingSafety to and from a JSON object with the keys video, guard and emergencyCall.
 * Every key is optional, and a missing key or a null value leaves that property null, so parsing
 * never fails because a field is absent. Writing always emits all three keys in the same order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSafetyJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingSafety>() {
    private val options: JsonReader.Options = JsonReader.Options.of("video", "guard",
        "emergencyCall")
    /**
     * One nullable adapter serves all three properties because they share the same type.
     */
    private val nullableOptionAvailabilityAdapter: JsonAdapter<OptionAvailability?> =
        moshi.adapter(OptionAvailability::class.java,
            emptySet(), "video")
    override fun toString(): String = "GeneratedJsonAdapter(ParkingSafety)"
    override fun fromJson(reader: JsonReader): ParkingSafety {
        reader.beginObject()
        var video: OptionAvailability? = null
        var guard: OptionAvailability? = null
        var emergencyCall: OptionAvailability? = null
        while (reader.hasNext()) {
            // selectName yields the index in options, or -1 for an unknown key. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> video = nullableOptionAvailabilityAdapter.fromJson(reader)
                1 -> guard = nullableOptionAvailabilityAdapter.fromJson(reader)
                2 -> emergencyCall = nullableOptionAvailabilityAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value lets unknown keys pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParkingSafety(video = video, guard = guard, emergencyCall = emergencyCall)
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSafety?) {
        // A null value throws; wrap the adapter with nullSafe() where null must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video")
        nullableOptionAvailabilityAdapter.toJson(writer, value_.video)
        writer.name("guard")
        nullableOptionAvailabilityAdapter.toJson(writer, value_.guard)
        writer.name("emergencyCall")
        nullableOptionAvailabilityAdapter.toJson(writer, value_.emergencyCall)
        writer.endObject()
    }
}
