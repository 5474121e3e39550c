/*
 * Converts FuelSettings to and from a six-key JSON object, passing each property to a Moshi
 * adapter fetched once in the constructor. Reading matches each key against a fixed name table.
 * The table index picks both the delegate adapter and a bit in a presence mask. When all six keys
 * were read, the primary constructor is called directly. Otherwise a Kotlin default-arguments
 * constructor, found by reflection, receives the mask and fills in the missing properties. Writing
 * always emits all six keys in table order.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FuelSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<FuelSettings>() {
  /**
   * Caches the reflective constructor after its first lookup in fromJson. Volatile makes a value
   * stored by one thread visible to others, though concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FuelSettings>? = null

  /**
   * The key order here fixes the indices that selectName returns, and the when branches and mask
   * bits in fromJson depend on them: index n clears bit 1 shl n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("openingHours", "selectedFuel",
      "services", "filters", "operators", "favoritesOnly")

  private val fuelOperatorOpeningHoursAdapter: JsonAdapter<FuelOperatorOpeningHours> =
      moshi.adapter(FuelOperatorOpeningHours::class.java, emptySet(), "openingHours")

  private val fuelTypeAdapter: JsonAdapter<FuelType> = moshi.adapter(FuelType::class.java,
      emptySet(), "selectedFuel")

  private val fuelOperatorServicesAdapter: JsonAdapter<FuelOperatorServices> =
      moshi.adapter(FuelOperatorServices::class.java, emptySet(), "services")

  private val fuelOperatorFiltersAdapter: JsonAdapter<FuelOperatorFilters> =
      moshi.adapter(FuelOperatorFilters::class.java, emptySet(), "filters")

  private val setOfGasStationOperatorAdapter: JsonAdapter<Set<GasStationOperator>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, GasStationOperator::class.java),
      emptySet(), "operators")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "favoritesOnly")

  override fun toString(): String = "GeneratedJsonAdapter(FuelSettings)"

  override fun fromJson(reader: JsonReader): FuelSettings {
    var openingHours: FuelOperatorOpeningHours? = null
    var selectedFuel: FuelType? = null
    var services: FuelOperatorServices? = null
    var filters: FuelOperatorFilters? = null
    var operators: Set<GasStationOperator>? = null
    // Starts as false rather than null because Constructor.newInstance cannot unbox null into the
    // primitive boolean parameter it fills when the key is absent.
    var favoritesOnly: Boolean? = false
    // A cleared bit marks a property read from JSON; bits still set fall back to constructor defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside the table are skipped together with their values, so unknown fields do
          // not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value, and a JSON null for any key throws
          // through Util.unexpectedNull instead of being stored.
          openingHours = fuelOperatorOpeningHoursAdapter.fromJson(reader)
          if (openingHours == null) {
            throw Util.unexpectedNull("openingHours", "openingHours", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          selectedFuel = fuelTypeAdapter.fromJson(reader)
          if (selectedFuel == null) {
            throw Util.unexpectedNull("selectedFuel", "selectedFuel", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          services = fuelOperatorServicesAdapter.fromJson(reader)
          if (services == null) {
            throw Util.unexpectedNull("services", "services", reader)
          }
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          filters = fuelOperatorFiltersAdapter.fromJson(reader)
          if (filters == null) {
            throw Util.unexpectedNull("filters", "filters", reader)
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          operators = setOfGasStationOperatorAdapter.fromJson(reader)
          if (operators == null) {
            throw Util.unexpectedNull("operators", "operators", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          favoritesOnly = booleanAdapter.fromJson(reader)
          if (favoritesOnly == null) {
            throw Util.unexpectedNull("favoritesOnly", "favoritesOnly", reader)
          }
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // True only when bits 0 to 5 were all cleared, meaning every key appeared. Example: with
    // operators and favoritesOnly missing, mask0 is -1 with 0xF cleared, giving -16. Bits 0x10 and
    // 0x20 stay set, so the branch below runs and those two properties take their constructor
    // defaults.
    if (mask0 == 0x3f.inv()) {
      return FuelSettings(
          openingHours = openingHours!!,
          selectedFuel = selectedFuel!!,
          services = services!!,
          filters = filters!!,
          operators = operators!!,
          favoritesOnly = favoritesOnly!!)
    }
    // The parameter list matches the synthetic constructor Kotlin emits for default arguments: the
    // six properties, one Int mask, then a DefaultConstructorMarker passed as null.
    val localConstructor: Constructor<FuelSettings> = this.constructorRef
        ?: FuelSettings::class.java.getDeclaredConstructor(FuelOperatorOpeningHours::class.java,
        FuelType::class.java, FuelOperatorServices::class.java, FuelOperatorFilters::class.java,
        Set::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        openingHours,
        selectedFuel,
        services,
        filters,
        operators,
        favoritesOnly,
        mask0,
        /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value_: FuelSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every call writes all six keys, so output read back by fromJson always takes the
    // direct-constructor path.
    writer.beginObject()
    writer.name("openingHours")
    fuelOperatorOpeningHoursAdapter.toJson(writer, value_.openingHours)
    writer.name("selectedFuel")
    fuelTypeAdapter.toJson(writer, value_.selectedFuel)
    writer.name("services")
    fuelOperatorServicesAdapter.toJson(writer, value_.services)
    writer.name("filters")
    fuelOperatorFiltersAdapter.toJson(writer, value_.filters)
    writer.name("operators")
    setOfGasStationOperatorAdapter.toJson(writer, value_.operators)
    writer.name("favoritesOnly")
    booleanAdapter.toJson(writer, value_.favoritesOnly)
    writer.endObject()
  }
}
