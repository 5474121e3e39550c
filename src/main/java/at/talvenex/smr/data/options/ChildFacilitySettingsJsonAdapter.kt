/*
 * Converts ChildFacilitySettings to and from a JSON object with the keys changingTable and
 * playground. fromJson reads any subset of the keys, accepts null values and skips unknown keys. A
 * two-bit mask records which keys were present and chooses between the primary constructor and a
 * cached reflective one that supplies defaults.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChildFacilitySettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChildFacilitySettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("changingTable",
        "playground")

    /**
     * One nullable Boolean adapter serves both fields, so a JSON null is stored as null instead of
     * raising an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "changingTable")

    @Volatile
    private var constructorRef: Constructor<ChildFacilitySettings>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ChildFacilitySettings").append(')') }

    override fun fromJson(reader: JsonReader): ChildFacilitySettings {
        var changingTable: Boolean? = null
        var playground: Boolean? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    changingTable = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    playground = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc, which is -4. It means both keys were present, even
        // if their values were null.
        return if (mask == 0xfffffffc.toInt()) {
            ChildFacilitySettings(
                changingTable = changingTable,
                playground = playground
            )
        } else {
            val localConstructor: Constructor<ChildFacilitySettings> =
                this.constructorRef
                    ?: ChildFacilitySettings::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Example: if only playground is present, the mask is 0xfffffffd. Bit 0 is still set,
            // so changingTable takes its declared default, null, which makes an absent key and an
            // explicit null give the same result.
            localConstructor.newInstance(
                changingTable,
                playground,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ChildFacilitySettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("changingTable")
        nullableBooleanAdapter.toJson(writer, value.changingTable)
        writer.name("playground")
        nullableBooleanAdapter.toJson(writer, value.playground)
        writer.endObject()
    }
}
