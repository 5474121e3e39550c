/*
 * Converts EFuelsSelections to and from JSON objects by pairing each of the six JSON names with a
 * delegate adapter that Moshi supplies once, at construction. Reading accepts the names in any
 * order, stores each value in a local variable, and clears one bit of an int mask for each name it
 * sees. That mask then decides between calling the plain constructor and reflectively calling the
 * Kotlin defaults constructor. Writing always emits all six names in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class EFuelsSelectionsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<EFuelsSelections>() {
  /**
   * The index that selectName returns follows this order, so it must stay aligned with the when
   * branches in fromJson and with the mask bits 0x1 through 0x20.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("efuels", "plugTypes",
      "capacitiesKw", "talvenexEPowerStation", "greenEnergy", "chargingPointsCost")

  private val nullablePoiValuesDataOfStringAdapter:
      JsonAdapter<PoiValuesData<String>?> =
      moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java, String::class.java),
      emptySet(), "efuels")

  private val nullablePoiValuesDataOfPlugTypeAdapter:
      JsonAdapter<PoiValuesData<PlugType>?> =
      moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java, PlugType::class.java),
      emptySet(), "plugTypes")

  private val nullableRangeSelectionAdapter: JsonAdapter<RangeSelection?>
      = moshi.adapter(RangeSelection::class.java, emptySet(), "capacitiesKw")

  /**
   * One instance serves both talvenexEPowerStation and greenEnergy, since both are Boolean?.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?>
      = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "talvenexEPowerStation")

  private val nullableCostTypeAdapter: JsonAdapter<CostType?>
      = moshi.adapter(CostType::class.java, emptySet(), "chargingPointsCost")

  @Volatile
  private var constructorRef: Constructor<EFuelsSelections>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EFuelsSelections)"

  override fun fromJson(reader: JsonReader): EFuelsSelections {
    // Starts with every bit set; each name that is read clears its own bit, so a bit still set
    // marks a property left to its default.
    var mask0 = -1
    var efuels: PoiValuesData<String>? = null
    var plugTypes: PoiValuesData<PlugType>? = null
    var capacitiesKw: RangeSelection? = null
    var talvenexEPowerStation: Boolean? = null
    var greenEnergy: Boolean? = null
    var chargingPointsCost: CostType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          efuels = nullablePoiValuesDataOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          plugTypes = nullablePoiValuesDataOfPlugTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          capacitiesKw = nullableRangeSelectionAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          talvenexEPowerStation = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          greenEnergy = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          chargingPointsCost = nullableCostTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Clearing the six low bits turns -1 into -64. Example: reading only efuels and greenEnergy
    // gives -1 and ~0x1 and ~0x10, which is -18, so the defaults path runs.
    return if (mask0 == -64) {
      // All properties were present, use the primary constructor directly.
      EFuelsSelections(
          efuels = efuels,
          plugTypes = plugTypes,
          capacitiesKw = capacitiesKw,
          talvenexEPowerStation = talvenexEPowerStation,
          greenEnergy = greenEnergy,
          chargingPointsCost = chargingPointsCost
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<EFuelsSelections> = this.constructorRef ?:
          EFuelsSelections::class.java.getDeclaredConstructor(PoiValuesData::class.java,
          PoiValuesData::class.java, RangeSelection::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, CostType::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask and a null marker; the
      // constructor fills in the default for each parameter whose mask bit is still set.
      localConstructor.newInstance(
          efuels,
          plugTypes,
          capacitiesKw,
          talvenexEPowerStation,
          greenEnergy,
          chargingPointsCost,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value instead of writing JSON null; null fields still get their names
   * written, and whether they show up in the output depends on how the writer handles nulls.
   */
  override fun toJson(writer: JsonWriter, value_: EFuelsSelections?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("efuels")
    nullablePoiValuesDataOfStringAdapter.toJson(writer, value_.efuels)

    writer.name("plugTypes")
    nullablePoiValuesDataOfPlugTypeAdapter.toJson(writer, value_.plugTypes)

    writer.name("capacitiesKw")
    nullableRangeSelectionAdapter.toJson(writer, value_.capacitiesKw)

    writer.name("talvenexEPowerStation")
    nullableBooleanAdapter.toJson(writer, value_.talvenexEPowerStation)

    writer.name("greenEnergy")
    nullableBooleanAdapter.toJson(writer, value_.greenEnergy)

    writer.name("chargingPointsCost")
    nullableCostTypeAdapter.toJson(writer, value_.chargingPointsCost)

    writer.endObject()
  }
}
