/*
 * Converts GasStationOperator to and from JSON objects with the keys id, name and logoUrl, using
 * Moshi. fromJson reads the keys in any order and skips unknown ones. It rejects a null or missing
 * id or name. It also tracks in a bit mask whether logoUrl appeared. When logoUrl was present it
 * calls the normal constructor. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection, looked up once and cached in constructorRef. toJson always writes all three keys.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class GasStationOperatorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GasStationOperator>() {

    /**
     * The indices 0, 1 and 2 follow this order and must match the branches in fromJson, so any
     * reordering has to change both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "logoUrl")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "logoUrl")

    @Volatile
    private var constructorRef: Constructor<GasStationOperator>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GasStationOperator").append(')')
    }

    override fun fromJson(reader: JsonReader): GasStationOperator {
        var id: Int? = null
        var name: String? = null
        var logoUrl: String? = null
        // All bits start set, and each set bit asks the defaults constructor to use that
        // parameter's default; bit value 4 belongs to the third parameter, logoUrl.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // An explicit JSON null fails here as unexpectedNull, while an absent key
                    // fails later as missingProperty.
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    logoUrl = nullableStringAdapter.fromJson(reader)
                    // For example, -1 and -5 gives -5, which clears only the logoUrl bit, even if
                    // the value read was null.
                    mask0 = mask0 and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is -5 only if logoUrl was seen, so an explicit null is kept and is not replaced
        // by the default.
        if (mask0 == -5) {
            return GasStationOperator(
                id = id ?: throw missingProperty("id", "id", reader),
                name = name ?: throw missingProperty("name", "name", reader),
                logoUrl = logoUrl
            )
        } else {
            // The parameter list is the three properties followed by an int mask and the marker
            // type, which is the shape of Kotlin's synthetic defaults constructor.
            val localConstructor: Constructor<GasStationOperator> =
                this.constructorRef ?:
                GasStationOperator::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing null fills the marker slot, and mask0 still has bit 4 set, so the
            // constructor applies logoUrl's default.
            return localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                name ?: throw missingProperty("name", "name", reader),
                logoUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GasStationOperator?) {
        // Only non-null values are accepted here; nullable writes need the adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("logoUrl")
        // A null logoUrl goes through the writer's null handling, so whether the key is written
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.logoUrl)
        writer.endObject()
    }
}
