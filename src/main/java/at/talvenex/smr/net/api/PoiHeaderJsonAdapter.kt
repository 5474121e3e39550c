/*
 * Converts between JSON objects and PoiHeader<T> using Moshi, where T is the element type of
 * categories and arrives as the single type argument. Construction obtains one delegate adapter
 * per field type. fromJson matches each key against options by index, reads the value with the
 * matching delegate, and records in a bit mask which of the ten optional fields appeared. If all
 * ten appeared it calls the constructor directly; otherwise it passes the mask to a defaults-aware
 * constructor that is found by reflection and cached in constructorRef. toJson always writes all
 * eleven keys in a fixed order.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import org.threeten.bp.Instant

class PoiHeaderJsonAdapter<T : Parcelable>(moshi: Moshi, types: Array<Type>)
    : JsonAdapter<PoiHeader<T>>() {

    /**
     * types carries the actual type argument for T. Anything other than exactly one entry throws
     * IllegalArgumentException here, before types[0] is read below.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson and their mask bits. Reordering it would send values to the wrong
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "names", "quality", "lastUpdated", "resource", "categories",
            "pictures", "references", "logos", "chargePointOperator", "eMobilityProvider")

    /**
     * A non-null String adapter used only for id. The third argument is the field name Moshi puts
     * in its error messages.
     */
    @Suppress("UNCHECKED_CAST")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")
    private val listOfPoiNameDataAdapter: JsonAdapter<List<PoiNameData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PoiNameData::class.java),
            emptySet(), "names")
    private val nullablePoiQualityAdapter: JsonAdapter<PoiQuality?> =
        moshi.adapter(PoiQuality::class.java, emptySet(), "quality")
    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "lastUpdated")
    /**
     * Shared by resource and chargePointOperator, although its name argument mentions only
     * resource.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "resource")
    /**
     * Built from types[0], so category elements are read and written with whatever adapter this
     * Moshi instance has for T.
     */
    private val nullableListOfTParcelableAdapter: JsonAdapter<List<T>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, types[0]),
            emptySet(),
            "categories")
    /**
     * Also reused for logos.
     */
    private val nullableListOfPictureAdapter: JsonAdapter<List<Picture>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Picture::class.java),
            emptySet(), "pictures")
    private val nullableListOfPoiReferencesAdapter: JsonAdapter<List<PoiReferences>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PoiReferences::class.java),
            emptySet(), "references")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "eMobilityProvider")

    // Cached constructor taking the default-value mask, used when optional fields are missing
    @Volatile
    private var constructorRef: Constructor<PoiHeader<T>>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PoiHeader)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PoiHeader<T> {
        reader.beginObject()
        var id: String? = null
        // Starts with all bits set. Bit n stands for the nth constructor parameter, and a set bit
        // means that parameter takes its default. Bit 0 (id) is never cleared.
        var mask: Int = -1
        var names: List<PoiNameData>? = null
        var quality: PoiQuality? = null
        var lastUpdated: Instant? = null
        var resource: String? = null
        var categories: List<T>? = null
        var pictures: List<Picture>? = null
        var references: List<PoiReferences>? = null
        var logos: List<Picture>? = null
        var chargePointOperator: String? = null
        var eMobilityProvider: List<String>? = null
        while (reader.hasNext()) {
            // A result of -1 means the key matched no entry in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value are skipped, so unknown keys are ignored and
                    // reading moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id fails immediately, while a missing id is only
                // caught after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> {
                    names = listOfPoiNameDataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("names", "names", reader)
                    // -3 is ~2, which clears bit 1. Each later branch clears the next bit, from -5
                    // (~4) for quality up to -1025 (~1024) for eMobilityProvider. If a key
                    // repeats, it is read again, the last value wins, and the bit stays cleared.
                    mask = mask and -3
                }
                2 -> {
                    // Nullable adapters accept JSON null, so an explicit null still clears the bit
                    // and replaces any default with null.
                    quality = nullablePoiQualityAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    lastUpdated = nullableInstantAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    resource = nullableStringAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    categories = nullableListOfTParcelableAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    pictures = nullableListOfPictureAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    references = nullableListOfPoiReferencesAdapter.fromJson(reader)
                    mask = mask and -129
                }
                8 -> {
                    logos = nullableListOfPictureAdapter.fromJson(reader)
                    mask = mask and -257
                }
                9 -> {
                    chargePointOperator = nullableStringAdapter.fromJson(reader)
                    mask = mask and -513
                }
                10 -> {
                    eMobilityProvider = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and -1025
                }
            }
        }
        reader.endObject()
        // -2047 is ~2046, meaning bits 1 to 10 are all cleared and every optional key was present.
        // Example: a body with only id and names leaves -1 and -3 = -3, which is not -2047, so the
        // else branch runs with bits 2 to 10 still set.
        return if (mask == -2047) {
            PoiHeader(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                names = names as List<PoiNameData>,
                quality = quality,
                lastUpdated = lastUpdated,
                resource = resource,
                categories = categories,
                pictures = pictures,
                references = references,
                logos = logos,
                chargePointOperator = chargePointOperator,
                eMobilityProvider = eMobilityProvider
            )
        } else {
            // Looks up the constructor that takes all parameters plus an Int mask and a marker.
            // Concurrent first calls may each perform the lookup; the last write wins and stores
            // an equivalent constructor.
            val constructorRef = this.constructorRef ?:
                (PoiHeader::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, PoiQuality::class.java,
                    Instant::class.java, String::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    as Constructor<PoiHeader<T>>).also {
                    this.constructorRef = it }
            // names may still be null here if it was absent, but bit 1 is then set, so the
            // constructor uses its default instead. The trailing null fills the marker parameter.
            constructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                names,
                quality,
                lastUpdated,
                resource,
                categories,
                pictures,
                references,
                logos,
                chargePointOperator,
                eMobilityProvider,
                mask,
                null)
        }
    }

    /**
     * Null input throws, so callers that need to handle null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PoiHeader<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, with all eleven present every time. Null
        // fields pass through the nullable adapters, which write a null value.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("names")
        listOfPoiNameDataAdapter.toJson(writer, value_.names)
        writer.name("quality")
        nullablePoiQualityAdapter.toJson(writer, value_.quality)
        writer.name("lastUpdated")
        nullableInstantAdapter.toJson(writer, value_.lastUpdated)
        writer.name("resource")
        nullableStringAdapter.toJson(writer, value_.resource)
        writer.name("categories")
        nullableListOfTParcelableAdapter.toJson(writer, value_.categories)
        writer.name("pictures")
        nullableListOfPictureAdapter.toJson(writer, value_.pictures)
        writer.name("references")
        nullableListOfPoiReferencesAdapter.toJson(writer, value_.references)
        writer.name("logos")
        nullableListOfPictureAdapter.toJson(writer, value_.logos)
        writer.name("chargePointOperator")
        nullableStringAdapter.toJson(writer, value_.chargePointOperator)
        writer.name("eMobilityProvider")
        nullableListOfStringAdapter.toJson(writer, value_.eMobilityProvider)
        writer.endObject()
    }
}
