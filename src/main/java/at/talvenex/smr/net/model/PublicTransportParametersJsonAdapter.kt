/*
 * Converts PublicTransportParameters to and from JSON by handing each field to a Moshi adapter
 * fetched once in the constructor. fromJson reads keys in any order into nullable locals, matching
 * names by their index in options. It then builds the object and throws if avoidBarriers or
 * bikeCarriage was absent or null. toJson writes the five names in a fixed order and leaves null
 * handling to the writer and the nested adapters.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.options.MeansOfTransport
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PublicTransportParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublicTransportParameters>() {

    /**
     * Positions here must match the branches in fromJson: index 0 is scrollInformation and index 4
     * is meansOfTransport.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scrollInformation",
            "avoidBarriers", "maxChanges", "bikeCarriage",
            "meansOfTransport")

    /**
     * The last argument only names the property for Moshi; the JSON key scrollInformation is what
     * fills connections.
     */
    private val nullableScrollInformationAdapter: JsonAdapter<ScrollInformation?> =
            moshi.adapter(ScrollInformation::class.java, emptySet(), "connections")

    private val listOfRouteBarriersAdapter: JsonAdapter<List<RouteBarriers>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RouteBarriers::class.java),
            emptySet(), "avoidBarriers")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "maxChanges")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "bikeCarriage")

    private val nullableListOfMeansOfTransportAdapter:
            JsonAdapter<List<MeansOfTransport>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MeansOfTransport::class.java),
            emptySet(), "meansOfTransport")

    /**
     * Capacity 47 is the exact length of the result: 21 characters of prefix, 25 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PublicTransportParameters").append(')')
    }

    /**
     * Each field starts as null so that a key missing from the JSON can be told apart afterwards;
     * a duplicated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): PublicTransportParameters {
        var connections: ScrollInformation? = null
        var avoidBarriers: List<RouteBarriers>? = null
        var maxChanges: Int? = null
        var bikeCarriage: Boolean? = null
        var meansOfTransport: List<MeansOfTransport>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> connections = nullableScrollInformationAdapter.fromJson(reader)
                // An explicit JSON null for avoidBarriers fails here, reporting the reader's path,
                // whereas a key that never appears fails only after the loop.
                1 -> avoidBarriers = listOfRouteBarriersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avoidBarriers", "avoidBarriers", reader)
                2 -> maxChanges = nullableIntAdapter.fromJson(reader)
                3 -> bikeCarriage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bikeCarriage", "bikeCarriage", reader)
                4 -> meansOfTransport = nullableListOfMeansOfTransportAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, including nested objects or arrays, so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields still null at this point were never present, so missingProperty reports
        // them; the three nullable fields simply stay null.
        return PublicTransportParameters(
            connections = connections,
            avoidBarriers = avoidBarriers ?: throw Util.missingProperty("avoidBarriers", "avoidBarriers", reader),
            maxChanges = maxChanges,
            bikeCarriage = bikeCarriage ?: throw Util.missingProperty("bikeCarriage", "bikeCarriage", reader),
            meansOfTransport = meansOfTransport
        )
    }

    override fun toJson(writer: JsonWriter, value_: PublicTransportParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scrollInformation")
        nullableScrollInformationAdapter.toJson(writer, value_.connections)
        writer.name("avoidBarriers")
        listOfRouteBarriersAdapter.toJson(writer, value_.avoidBarriers)
        writer.name("maxChanges")
        nullableIntAdapter.toJson(writer, value_.maxChanges)
        writer.name("bikeCarriage")
        booleanAdapter.toJson(writer, value_.bikeCarriage)
        writer.name("meansOfTransport")
        nullableListOfMeansOfTransportAdapter.toJson(writer, value_.meansOfTransport)
        writer.endObject()
    }
}
