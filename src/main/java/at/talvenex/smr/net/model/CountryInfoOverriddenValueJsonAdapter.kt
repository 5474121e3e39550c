/*
 * Converts CountryInfoOverriddenValue to and from a JSON object with the keys value, from and to,
 * for one concrete type argument supplied by Moshi. The init block builds the name options and the
 * delegate adapters that fromJson and toJson share, so both depend on it having run. Reading
 * gathers each field into a nullable local and builds the object only after the JSON object
 * closes.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

import org.threeten.bp.LocalDate

class CountryInfoOverriddenValueJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<CountryInfoOverriddenValue<T>>() {
    private val options: JsonReader.Options
    private val tNullableAnyAdapter: JsonAdapter<T>
    private val localDateAdapter: JsonAdapter<LocalDate>
    override fun toString(): String {
        return StringBuilder(48)
            .append("GeneratedJsonAdapter(").append("CountryInfoOverriddenValue").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): CountryInfoOverriddenValue<T>? {
        reader.beginObject()
        var value___: T? = null
        var from: LocalDate? = null
        var to: LocalDate? = null
        while (reader.hasNext()) {
            // selectName gives the index of the key in options (0 value, 1 from, 2 to), or -1 for
            // any other key, so an unknown key is skipped rather than failing.
            when (reader.selectName(options)) {
                // An explicit JSON null for value, from or to throws at once, while an absent key
                // is reported later by missingProperty.
                0 -> value___ = tNullableAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)

                1 -> from = localDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("from", "from", reader)
                2 -> to = localDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("to", "to", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps the last value read; for example, an object with only value and
        // from leaves to null, so missingProperty for to throws.
        return CountryInfoOverriddenValue<T>(
            value___ ?: throw Util.missingProperty("value__", "value", reader),
            from ?: throw Util.missingProperty("from", "from", reader),
            to ?: throw Util.missingProperty("to", "to", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryInfoOverriddenValue<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        tNullableAnyAdapter.toJson(writer, value_.value)
        writer.name("from")
        localDateAdapter.toJson(writer, value_.from)
        writer.name("to")
        localDateAdapter.toJson(writer, value_.to)
        writer.endObject()
    }

    init {
        // Exactly one Type is needed for the single parameter T, for example Int for
        // CountryInfoOverriddenValue<Int>.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
        options = JsonReader.Options.of("value", "from", "to")
        tNullableAnyAdapter = moshi.adapter(types[0], emptySet(), "value")
        localDateAdapter = moshi.adapter(LocalDate::class.java, emptySet(), "from")
    }
}
