/*
 * Moshi adapter between PoiValuesData<T> and a JSON object with values, ignoredValues and operator
 * keys. One List<T?> adapter, built from the single type argument, serves both list fields.
 * fromJson records which defaultable keys were present in a bit mask, then uses either the plain
 * constructor or a cached reflective defaults constructor. toJson writes all three keys in a fixed
 * order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("DEPRECATION")
public class PoiValuesDataJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<PoiValuesData<T>>() {
    /**
     * selectName returns 0, 1 or 2 by this key order, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("values", "ignoredValues",
            "operator")

    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T?>?>

    private val nullableOperatorAdapter: JsonAdapter<Operator?>

    @Volatile
    private var constructorRef: Constructor<PoiValuesData<T>>? = null

    init {
        // Exactly one type argument is accepted, for T; for PoiValuesData<String> this builds a
        // List<String> adapter.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }

        val type0 = types[0]
        this.nullableListOfTNullableAnyAdapter = moshi.adapter<List<T?>?>(Types.newParameterizedType(List::class.java,
                type0), emptySet(), "values")

        this.nullableOperatorAdapter = moshi.adapter<Operator?>(Operator::class.java, emptySet(),
                "operator")
    }

    public override fun fromJson(reader: JsonReader): PoiValuesData<T> {
        var values: List<T?>? = null
        var ignoredValues: List<T?>? = null
        var operator: Operator? = null
        // All bits start set; reading ignoredValues clears bit 1 and reading operator clears bit
        // 2. values has no bit, so if it is absent it just stays null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> values = this.nullableListOfTNullableAnyAdapter.fromJson(reader)
                1 -> {
                    ignoredValues = this.nullableListOfTNullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    operator = this.nullableOperatorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared. If only operator is missing, mask0 is
        // 0xFFFFFFFD and the reflective path fills in operator's default.
        if (mask0 == 0xFFFFFFF9.toInt()) {
            // All parameters with defaults are set
            return PoiValuesData<T>(
                values = values as List<T>?,
                ignoredValues = ignoredValues as List<T>?,
                operator = operator
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            var localConstructor: Constructor<PoiValuesData<T>>? = this.constructorRef
            // The lookup is cached in a volatile field; concurrent first calls may each repeat it,
            // storing an equal constructor.
            if (localConstructor == null) {
                @Suppress("UNCHECKED_CAST")
                localConstructor = PoiValuesData::class.java.getDeclaredConstructor(List::class.java,
                        List::class.java, Operator::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<PoiValuesData<T>>
                this.constructorRef = localConstructor
            }
            // The trailing null fills the marker slot; bits still set in mask0 tell the
            // constructor which arguments to replace with defaults.
            return localConstructor!!.newInstance(
                values,
                ignoredValues,
                operator,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PoiValuesData<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named; the writer's serializeNulls setting decides whether they
        // appear.
        writer.beginObject()
        writer.name("values")
        this.nullableListOfTNullableAnyAdapter.toJson(writer, value_.values)
        writer.name("ignoredValues")
        this.nullableListOfTNullableAnyAdapter.toJson(writer, value_.ignoredValues)
        writer.name("operator")
        this.nullableOperatorAdapter.toJson(writer, value_.operator)
        writer.endObject()
    }

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PoiValuesData").append(')')
    }
}
