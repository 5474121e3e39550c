/*
 * Reads and writes ChargingPoint as JSON through Moshi, with one delegate adapter per property.
 * fromJson walks the object's names, fills locals, and records in mask0 which defaulted properties
 * (cost, vehicles, roaming) appeared. That mask picks between the plain constructor and Kotlin's
 * defaults constructor, which is looked up by reflection once and cached in constructorRef. toJson
 * writes all six properties in a fixed order, nulls included.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChargingPointJsonAdapter (moshi: Moshi) : JsonAdapter<ChargingPoint>() {
    /**
     * The order of these names gives the indices that selectName returns in fromJson.
     */
    private val options = JsonReader.Options.of("id", "capacityKw", "cost", "plugs", "vehicles", "roaming")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "capacityKw")
    private val nullableCostTypeAdapter = moshi.adapter<CostType?>(CostType::class.java, emptySet(), "cost")
    private val listOfPlugTypeAdapter =
        moshi.adapter<List<PlugType>>(Types.newParameterizedType(List::class.java, PlugType::class.java),
            emptySet(), "plugs")
    private val nullableListOfVehicleTypeAdapter =
        moshi.adapter<List<VehicleType>?>(Types.newParameterizedType(List::class.java, VehicleType::class.java),
            emptySet(), "vehicles")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "roaming")

    override fun toString(): String = "GeneratedJsonAdapter(ChargingPoint)"

    override fun fromJson(reader: JsonReader): ChargingPoint {
        reader.beginObject()
        var id: String? = null
        var capacityKw: Double? = null
        var cost: CostType? = null
        var plugs: List<PlugType>? = null
        var vehicles: List<VehicleType>? = null
        var roaming: Boolean? = null
        // Starts with every bit set; a set bit marks a parameter that should take its default
        // value. Bits 0x4, 0x10 and 0x20 match parameter positions 2, 4 and 5.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required fields reject an explicit JSON null here; a missing one is caught later
                // by missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> capacityKw = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("capacityKw",
                            "capacityKw", reader)
                2 -> {
                    // A JSON null still clears the bit, so an explicit null cost is kept instead
                    // of being replaced by UNKNOWN.
                    cost = nullableCostTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4).inv()
                }
                3 -> plugs = listOfPlugTypeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("plugs",
                            "plugs", reader)
                4 -> {
                    vehicles = nullableListOfVehicleTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10).inv()
                }
                5 -> {
                    roaming = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20).inv()
                }
            }
        }
        reader.endObject()
        // All optional properties present: use the primary constructor, otherwise the defaults constructor
        return if (mask0 == 0xffffffcb.toInt()) {
            // Reached only when mask0 equals 0xffffffcb, that is, -1 with bits 0x4, 0x10 and 0x20
            // cleared, so cost, vehicles and roaming all appeared.
            ChargingPoint(id ?: throw Util.missingProperty("id", "id", reader),
                capacityKw ?: throw Util.missingProperty("capacityKw",
                    "capacityKw", reader), cost, plugs ?: throw Util.missingProperty("plugs",
                    "plugs", reader), vehicles, roaming)
        } else {
            // The parameter list is the six properties plus the mask int and the marker; a
            // mismatch with ChargingPoint's declared constructors makes getDeclaredConstructor
            // throw NoSuchMethodException. Concurrent callers may both look it up, which only
            // repeats the work.
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?:
                        (ChargingPoint::class.java.getDeclaredConstructor(String::class.java,
                    Double::class.javaPrimitiveType, CostType::class.java, List::class.java,
                    List::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // For example, JSON with only id, capacityKw and plugs leaves mask0 at -1, so cost,
            // vehicles and roaming take UNKNOWN, null and false; the trailing null fills the
            // marker slot.
            constructorRef.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                capacityKw ?: throw Util.missingProperty("capacityKw",
                                "capacityKw", reader),
                        cost, plugs ?: throw Util.missingProperty("plugs",
                                "plugs", reader),
                        vehicles, roaming, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChargingPoint?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("capacityKw")
        doubleAdapter.toJson(writer, value_.capacityKw)
        writer.name("cost")
        nullableCostTypeAdapter.toJson(writer, value_.cost)
        writer.name("plugs")
        listOfPlugTypeAdapter.toJson(writer, value_.plugs)
        writer.name("vehicles")
        nullableListOfVehicleTypeAdapter.toJson(writer, value_.vehicles)
        writer.name("roaming")
        nullableBooleanAdapter.toJson(writer, value_.roaming)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<ChargingPoint>? = null
}
