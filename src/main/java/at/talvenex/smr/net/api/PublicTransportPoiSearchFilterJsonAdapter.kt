/*
 * Converts PublicTransportPoiSearchFilter to and from a JSON object with the keys coordinate,
 * radius, maxNumberOfStations, meansOfTransport and sort. Each value goes through an adapter
 * obtained once from the Moshi instance at construction. fromJson collects the values into locals
 * and records in a bit mask whether the defaulted sort was present. It then either calls the
 * constructor directly or, when sort is absent, calls the synthetic default-arguments constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes all five keys in a
 * fixed order.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.MeansOfTransport
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [PublicTransportPoiSearchFilter].
 */
public class PublicTransportPoiSearchFilterJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublicTransportPoiSearchFilter>() {
    /**
     * Key order defines the indices selectName returns: 0 coordinate, 1 radius, 2
     * maxNumberOfStations, 3 meansOfTransport, 4 sort. Reordering this list requires changing the
     * when branches in fromJson to match.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("coordinate", "radius", "maxNumberOfStations", "meansOfTransport",
            "sort")

    private val locationWrapperAdapter: JsonAdapter<LocationWrapper> =
            moshi.adapter(LocationWrapper::class.java, emptySet(), "coordinate")

    /**
     * Shared by both radius and maxNumberOfStations.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "radius")

    private val listOfMeansOfTransportAdapter: JsonAdapter<List<MeansOfTransport>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MeansOfTransport::class.java),
            emptySet(), "meansOfTransport")

    /**
     * The only adapter whose result is allowed to be null; sort is the one property with a
     * constructor default, and fromJson does not reject a null value for it.
     */
    private val nullablePublicTransportSortAdapter: JsonAdapter<PublicTransportSort?> =
            moshi.adapter(PublicTransportSort::class.java, emptySet(), "sort")

    @Volatile
    private var constructorRef: Constructor<PublicTransportPoiSearchFilter>? = null

    /**
     * Capacity 52 is the exact length: 21 characters of GeneratedJsonAdapter(, 30 of the class
     * name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("PublicTransportPoiSearchFilter").append(')')
        }

    public override fun fromJson(reader: JsonReader): PublicTransportPoiSearchFilter {
        var coordinate: LocationWrapper? = null
        var radius: Int? = null
        var maxNumberOfStations: Int? = null
        var meansOfTransport: List<MeansOfTransport>? = null
        var sort: PublicTransportSort? = null
        // Every bit starts set, meaning use the default; bit 4 (0x10) belongs to sort, the fifth
        // constructor parameter, and is cleared once sort is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options or -1. An unmatched name is left unread,
            // which is why the -1 branch calls skipName before skipValue. A repeated key
            // overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here at once, while an absent
                    // key is caught only after endObject by missingProperty.
                    coordinate = locationWrapperAdapter.fromJson(reader)
                    if (coordinate == null) {
                        throw Util.unexpectedNull("coordinate", "coordinate", reader)
                    }
                }
                1 -> {
                    radius = intAdapter.fromJson(reader)
                    if (radius == null) {
                        throw Util.unexpectedNull("radius", "radius", reader)
                    }
                }
                2 -> {
                    maxNumberOfStations = intAdapter.fromJson(reader)
                    if (maxNumberOfStations == null) {
                        throw Util.unexpectedNull("maxNumberOfStations", "maxNumberOfStations",
                            reader)
                    }
                }
                3 -> {
                    meansOfTransport = listOfMeansOfTransportAdapter.fromJson(reader)
                    if (meansOfTransport == null) {
                        throw Util.unexpectedNull("meansOfTransport", "meansOfTransport", reader)
                    }
                }
                4 -> {
                    // Unlike the other keys, an explicit null is accepted and still counts as
                    // provided, so the direct constructor then receives sort = null rather than
                    // its default.
                    sort = nullablePublicTransportSortAdapter.fromJson(reader)
                    // sort is nullable with a default; clear its bit to mark it as provided
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with sort present, -1 and 0xffffffef leaves 0xffffffef, so this branch runs;
        // without sort, mask0 stays -1 and the reflective branch runs.
        if (mask0 == 0xffffffef.toInt()) {
            // All defaulted parameters were provided, so the constructor can be called
            // directly without reflection. Required parameters are verified here.
            return PublicTransportPoiSearchFilter(
                coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate",
                        reader),
                radius = radius ?: throw Util.missingProperty("radius", "radius", reader),
                maxNumberOfStations = maxNumberOfStations ?: throw
                        Util.missingProperty("maxNumberOfStations", "maxNumberOfStations", reader),
                meansOfTransport = meansOfTransport ?: throw
                        Util.missingProperty("meansOfTransport", "meansOfTransport", reader),
                sort = sort
            )
        } else {
            // Some defaulted parameters are missing, call the synthetic default constructor
            // via reflection with the mask telling which defaults to apply.
            val localConstructorRef = this.constructorRef ?:
                    PublicTransportPoiSearchFilter::class.java.getDeclaredConstructor(
                        LocationWrapper::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        List::class.java,
                        PublicTransportSort::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // Two threads may both perform the lookup before either stores; each
                        // obtains an equivalent Constructor and the last store is kept.
                        this.constructorRef = it
                    }
            // Arguments follow the synthetic constructor's shape: the five properties, then mask0,
            // whose set bit 4 makes it replace the passed null sort with the declared default,
            // then null for the DefaultConstructorMarker slot.
            return localConstructorRef.newInstance(
                coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader),
                radius ?: throw Util.missingProperty("radius", "radius", reader),
                maxNumberOfStations ?: throw Util.missingProperty("maxNumberOfStations",
                        "maxNumberOfStations", reader),
                meansOfTransport ?: throw Util.missingProperty("meansOfTransport",
                        "meansOfTransport", reader),
                sort,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PublicTransportPoiSearchFilter?) {
        // A null value is rejected rather than written as JSON null; callers that need null output
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed and matches options, but fromJson does not depend on key order.
        writer.beginObject()
        writer.name("coordinate")
        locationWrapperAdapter.toJson(writer, value_.coordinate)
        writer.name("radius")
        intAdapter.toJson(writer, value_.radius)
        writer.name("maxNumberOfStations")
        intAdapter.toJson(writer, value_.maxNumberOfStations)
        writer.name("meansOfTransport")
        listOfMeansOfTransportAdapter.toJson(writer, value_.meansOfTransport)
        writer.name("sort")
        // sort is passed even when null, leaving it to the nullable adapter and the writer's
        // serializeNulls setting whether the key is emitted.
        nullablePublicTransportSortAdapter.toJson(writer, value_.sort)
        writer.endObject()
    }
}
