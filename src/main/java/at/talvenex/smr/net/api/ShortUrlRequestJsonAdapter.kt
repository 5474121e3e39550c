/*
 * Converts ShortUrlRequest to and from JSON with Moshi for the keys longUrl, validateUrl, tags,
 * findIfExists, domain and shortCodeLength. fromJson walks the object once and passes each known
 * key to the delegate adapter for its type. It also records in a bit mask which properties that
 * have defaults were present. If all of them appeared, it calls the normal constructor; otherwise
 * it calls the defaults constructor, found by reflection and cached in constructorRef. toJson
 * writes the six properties in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShortUrlRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ShortUrlRequest>() {

    /**
     * The position of each name in this list is the index selectName returns, so the order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longUrl", "validateUrl",
        "tags", "findIfExists", "domain", "shortCodeLength")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "longUrl")

    /**
     * Shared by validateUrl and findIfExists.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "validateUrl")

    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    /**
     * domain is read without a null check, so a JSON null is kept as null instead of throwing.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "domain")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "shortCodeLength")

    @Volatile
    private var constructorRef: Constructor<ShortUrlRequest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ShortUrlRequest" + ")"
    }

    /**
     * The locals start as placeholders; for properties that have defaults, a placeholder is never
     * used when absent because the mask makes the constructor substitute the default.
     */
    override fun fromJson(reader: JsonReader): ShortUrlRequest {
        var validateUrl_ = false
        var longUrl_ : String? = null
        var domain_: String? = null

        var findIfExists_ = false
        var tags_: List<String>? = null
        var shortCodeLength_ = 0

        // All bits start set, and each property with a default clears its own bit when read:
        // validateUrl bit 1, tags 2, findIfExists 3, domain 4, shortCodeLength 5. longUrl has no
        // bit and is checked for null instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property throws instead of falling back to a
                    // default.
                    val result = stringAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("longUrl", "longUrl", reader)
                    }
                    longUrl_ = result
                }
                1 -> {
                    val result = booleanAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("validateUrl", "validateUrl", reader)
                    }
                    validateUrl_ = result
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    val result = listOfStringAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("tags", "tags", reader)
                    }
                    tags_ = result
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    val result = booleanAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("findIfExists", "findIfExists", reader)
                    }
                    findIfExists_ = result
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    domain_ = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    val result = intAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("shortCodeLength", "shortCodeLength", reader)
                    }
                    shortCodeLength_ = result
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFC1 has bits 1 to 5 cleared, so this branch runs only when all five defaulted
        // properties were present. Example: JSON with only longUrl and tags leaves mask0 =
        // 0xFFFFFFFB, so the reflective branch runs and the other four get their declared
        // defaults.
        if (mask0 == 0xFFFFFFC1.toInt()) {
            // We can simply call the implicit constructor
            return ShortUrlRequest(
                longUrl = longUrl_ ?: throw Util.missingProperty("longUrl", "longUrl", reader),
                validateUrl = validateUrl_,
                tags = tags_ as List<String>,
                findIfExists = findIfExists_,
                domain = domain_,
                shortCodeLength = shortCodeLength_
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: ShortUrlRequest::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor replaces each argument whose mask bit is set with its
            // declared default, so a placeholder such as a null tags_ is ignored; the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                longUrl_ ?: throw Util.missingProperty("longUrl", "longUrl", reader),
                validateUrl_,
                tags_,
                findIfExists_,
                domain_,
                shortCodeLength_,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * A null value throws, so callers that must write null have to wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ShortUrlRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longUrl")
        stringAdapter.toJson(writer, value.longUrl)
        writer.name("validateUrl")
        booleanAdapter.toJson(writer, value.validateUrl)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("findIfExists")
        booleanAdapter.toJson(writer, value.findIfExists)
        writer.name("domain")
        nullableStringAdapter.toJson(writer, value.domain)
        writer.name("shortCodeLength")
        intAdapter.toJson(writer, value.shortCodeLength)
        writer.endObject()
    }
}
