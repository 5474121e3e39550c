/*
 * Converts TollroadRoadConnection to and from JSON, passing each Boolean to a nullable Boolean
 * adapter. fromJson records in a bit mask which fields appeared. It uses the plain constructor
 * when both did, and otherwise a reflective constructor that fills in defaults.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TollroadRoadConnectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TollroadRoadConnection>() {
    /**
     * selectName returns indexes 0 and 1 from this list, and the index decides which mask bit a
     * field clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("suitableForCampers",
            "openAllYear")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "suitableForCampers")

    @Volatile
    private var constructorRef: Constructor<TollroadRoadConnection>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("TollroadRoadConnection").append(')')
    }

    override fun fromJson(reader: JsonReader): TollroadRoadConnection? {
        var suitableForCampers: Boolean? = null
        var openAllYear: Boolean? = null
        // All bits start set; bit 0 is cleared when suitableForCampers is seen and bit 1 when
        // openAllYear is, whether the value is true, false or an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    suitableForCampers = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    openAllYear = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both fields present the mask is 0xfffffffc. If only openAllYear arrives it is
        // 0xfffffffd, with bit 0 still set, so the defaults constructor gives suitableForCampers
        // its default of null.
        if (mask0 == 0xfffffffc.toInt()) {
            return TollroadRoadConnection(
                suitableForCampers = suitableForCampers,
                openAllYear = openAllYear
            )
        }
        // The defaults constructor is looked up once and cached in the volatile field; concurrent
        // first calls may each look it up, but they store equal constructors.
        val localConstructor: Constructor<TollroadRoadConnection> =
            this.constructorRef ?:
                TollroadRoadConnection::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        return localConstructor.newInstance(
            suitableForCampers,
            openAllYear,
            mask0,
          /* DefaultConstructorMarker */null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TollroadRoadConnection?) {
        // Null values are rejected here; callers that need them must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suitableForCampers")
        nullableBooleanAdapter.toJson(writer, value_.suitableForCampers)
        writer.name("openAllYear")
        nullableBooleanAdapter.toJson(writer, value_.openAllYear)
        writer.endObject()
    }
}
