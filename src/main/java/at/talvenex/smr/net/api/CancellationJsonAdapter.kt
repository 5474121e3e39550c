/*
 * Reads and writes Cancellation as JSON with isCancelled and additionalInformation keys. fromJson
 * collects both values and uses a mask to track only whether isCancelled appeared, since it is the
 * only parameter with a default. It then calls either the plain constructor or, when that key was
 * absent, Kotlin's default-argument constructor, looked up once by reflection and cached. Moshi
 * builds the list adapter from the parameterized type List<CancellationInformation>.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancellationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Cancellation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isCancelled",
            "additionalInformation")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isCancelled")

    private val nullableListOfCancellationInformationAdapter: JsonAdapter<List<CancellationInformation>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CancellationInformation::class.java), emptySet(), "additionalInformation")

    @Volatile
    private var constructorRef: Constructor<Cancellation>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Cancellation").append(')')
    }

    override fun fromJson(reader: JsonReader): Cancellation {
        var isCancelled: Boolean? = null
        var additionalInformation:
                List<CancellationInformation>?
                = null
        // Bit 0 stands for isCancelled. The additionalInformation branch never touches the mask,
        // so an absent list just stays null.
        var `mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isCancelled = nullableBooleanAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000001.inv()
                }
                1 -> additionalInformation =
                        nullableListOfCancellationInformationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so isCancelled was present, even as JSON null, and
        // is passed as read. For example, {"isCancelled":null} yields null.
        // {"additionalInformation":[]} leaves the mask at -1 and takes the path below, which gives
        // isCancelled its default of false.
        if (`mask0` == 0xfffffffe.toInt()) {
            return Cancellation(
                isCancelled = isCancelled,
                additionalInformation = additionalInformation
            )
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The parameters are the two values, the Int mask and the marker type. The result is
            // stored in the volatile field so later calls skip the lookup.
            constructorRef = Cancellation::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        return constructorRef.newInstance(
            isCancelled,
            additionalInformation,
            `mask0`,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Cancellation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isCancelled")
        nullableBooleanAdapter.toJson(writer, value_.isCancelled)
        writer.name("additionalInformation")
        nullableListOfCancellationInformationAdapter.toJson(writer, value_.additionalInformation)
        writer.endObject()
    }
}
