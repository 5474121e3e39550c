/*
 * Converts ScrollInformation to and from JSON for Moshi, mapping the JSON names
 * "earlierConnectionsHint" and "laterConnectionsHint" onto the earlierConnections and
 * laterConnections properties. fromJson reads both values as nullable strings and records in a bit
 * mask which of them appeared. If both appeared, it calls the primary constructor. Otherwise it
 * looks up the defaults constructor by reflection, caches it in constructorRef, and passes the
 * mask so absent properties take their declared defaults. toJson writes both names in a fixed
 * order and rejects a null object.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScrollInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScrollInformation>() {
    /**
     * The order here sets the indexes that selectName returns, so 0 and 1 in fromJson depend on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("earlierConnectionsHint",
        "laterConnectionsHint")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "earlierConnections")

    /**
     * The reflective lookup runs at most once per thread race. Two threads that both find it null
     * each store an equivalent constructor, so the cache stays valid.
     */
    @Volatile
    private var constructorRef: Constructor<ScrollInformation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ScrollInformation)"

    override fun fromJson(reader: JsonReader): ScrollInformation {
        var earlierConnections: String? = null
        var laterConnections: String? = null
        // Each bit cleared marks a property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    earlierConnections = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    laterConnections = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (all bits set), clearing bit 0 and bit 1 leaves ...11111100, which is
        // -4, so this branch runs only when both names were read. If only earlierConnectionsHint
        // appeared, the mask is -2 and control falls through to the reflective path.
        if (mask0 == -4) {
            return ScrollInformation(
                earlierConnections = earlierConnections,
                laterConnections = laterConnections
            )
        }
        // Missing properties fall back to the constructor's default values.
        val localConstructor: Constructor<ScrollInformation> = this.constructorRef
            ?: ScrollInformation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Set bits in mask0 tell the defaults constructor which arguments to replace with
        // defaults. The trailing null fills the marker parameter that sets this constructor's
        // signature apart.
        return localConstructor.newInstance(earlierConnections, laterConnections, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ScrollInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("earlierConnectionsHint")
        this.nullableStringAdapter.toJson(writer, value_.earlierConnections)
        writer.name("laterConnectionsHint")
        this.nullableStringAdapter.toJson(writer, value_.laterConnections)
        writer.endObject()
    }
}
