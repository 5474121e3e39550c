/*
 * Moshi adapter converting Price to and from a JSON object with six keys. Unknown keys are
 * skipped, and each known key is read by its field's nullable adapter. A bit mask records which of
 * the three defaultable fields were present. With all three present the public constructor is
 * used; otherwise a reflectively found defaults constructor, cached after first use, fills in the
 * missing ones. toJson writes the keys in declaration order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
public class PriceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Price>() {
    /**
     * Indices 0 to 5 from selectName follow this list; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vehicle", "type", "unit",
            "price", "freeMinutes", "comment")

    private val nullableVehicleAdapter: JsonAdapter<Vehicle?> = moshi.adapter<Vehicle?>(Vehicle::class.java,
            emptySet(), "vehicle")

    private val nullablePriceTypeAdapter: JsonAdapter<PriceType?> = moshi.adapter<PriceType?>(PriceType::class.java,
            emptySet(), "type")

    private val nullablePriceUnitAdapter: JsonAdapter<PriceUnit?> = moshi.adapter<PriceUnit?>(PriceUnit::class.java,
            emptySet(), "unit")

    /**
     * Shared by price and freeMinutes, since both are Double?.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
            emptySet(), "price")

    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
            moshi.adapter<List<Comment>?>(Types.newParameterizedType(List::class.java,
            Comment::class.java), emptySet(), "comment")

    @Volatile
    private var constructorRef: Constructor<Price>? = null

    public override fun fromJson(reader: JsonReader): Price {
        var vehicle: Vehicle? = null
        var type: PriceType? = null
        var unit: PriceUnit? = null
        var price: Double? = null
        var freeMinutes: Double? = null
        var comment: List<Comment>? = null
        // Cleared bits mark keys read from JSON: bit 1 for type, bit 4 for freeMinutes, bit 5 for
        // comment. vehicle, unit and price have no bit; if absent they stay null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate keys keep the last value, and an explicit JSON null still clears the
            // field's bit.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> vehicle = this.nullableVehicleAdapter.fromJson(reader)
                1 -> {
                    type = this.nullablePriceTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> unit = this.nullablePriceUnitAdapter.fromJson(reader)
                3 -> price = this.nullableDoubleAdapter.fromJson(reader)
                4 -> {
                    freeMinutes = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    comment = this.nullableListOfCommentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFCD is -1 with bits 1, 4 and 5 cleared. Example: JSON lacking only comment leaves
        // mask0 at 0xFFFFFFED, so the reflective path runs and comment takes its declared default
        // of null.
        if (mask0 == 0xFFFFFFCD.toInt()) {
            // All parameters with defaults are set
            return Price(
                vehicle = vehicle,
                type = type,
                unit = unit,
                price = price,
                freeMinutes = freeMinutes,
                comment = comment
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Price>? = this.constructorRef
                    ?: Price::class.java.getDeclaredConstructor(Vehicle::class.java, PriceType::class.java,
                    PriceUnit::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the parameter types looked up above, then mask0 and null for the
            // marker; bits still set make the constructor use defaults for those slots.
            return localConstructor!!.newInstance(
                vehicle,
                type,
                unit,
                price,
                freeMinutes,
                comment,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Price?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named; the writer's serializeNulls setting decides whether they
        // appear.
        writer.beginObject()
        writer.name("vehicle")
        this.nullableVehicleAdapter.toJson(writer, value_.vehicle)
        writer.name("type")
        this.nullablePriceTypeAdapter.toJson(writer, value_.type)
        writer.name("unit")
        this.nullablePriceUnitAdapter.toJson(writer, value_.unit)
        writer.name("price")
        this.nullableDoubleAdapter.toJson(writer, value_.price)
        writer.name("freeMinutes")
        this.nullableDoubleAdapter.toJson(writer, value_.freeMinutes)
        writer.name("comment")
        this.nullableListOfCommentAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }

    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Price").append(')')
    }
}
