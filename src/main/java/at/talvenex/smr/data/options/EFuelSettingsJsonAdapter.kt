/*
 * Converts EFuelSettings to and from a JSON object with eight named properties, using one Moshi
 * delegate adapter per property type; the string and boolean adapters are each shared by two
 * properties. fromJson accepts names in any order, skips unknown ones, rejects explicit nulls and
 * records in a bit mask which properties it read. When all eight were read it calls the primary
 * constructor directly. Otherwise it looks up the Kotlin default-arguments constructor once by
 * reflection, caches it in a volatile field, and passes it the mask so that constructor fills in
 * the missing properties. toJson writes all eight properties in a fixed order under the same names
 * fromJson accepts.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.net.api.ChargingOperator
import at.talvenex.smr.net.api.CostType
import at.talvenex.smr.net.api.PlugType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EFuelSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<EFuelSettings>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must follow this order, and index i owns bit 1 shl i of the mask. The JSON key is
     * favouriteOnly while the property is favoritesOnly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("openingHours", "plugTypes",
        "chargingOperators", "to", "from", "greenEnergy", "chargingPointsCost", "favouriteOnly")

    private val fuelOperatorOpeningHoursAdapter: JsonAdapter<FuelOperatorOpeningHours> =
        moshi.adapter(FuelOperatorOpeningHours::class.java, emptySet(), "openingHours")

    private val setOfPlugTypeAdapter: JsonAdapter<Set<PlugType>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, PlugType::class.java),
            emptySet(), "plugTypes")

    private val setOfChargingOperatorAdapter: JsonAdapter<Set<ChargingOperator>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, ChargingOperator::class.java),
            emptySet(), "chargingOperators")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "to")

    /**
     * Boolean::class.javaPrimitiveType is the primitive boolean, so this single adapter decodes
     * both greenEnergy and favouriteOnly.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "greenEnergy")

    private val costTypeAdapter: JsonAdapter<CostType> =
        moshi.adapter(CostType::class.java, emptySet(), "chargingPointsCost")
    
    @Volatile
    private var constructorRef: Constructor<EFuelSettings>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(EFuelSettings)"
    }

    override fun fromJson(reader: JsonReader): EFuelSettings {
        reader.beginObject()

        var openingHours: FuelOperatorOpeningHours? = null
        var plugTypes: Set<PlugType>? = null
        var chargingOperators: Set<ChargingOperator>? = null
        var to: String? = null
        var from: String? = null
        // Both booleans start at false rather than null because the reflective call passes them to
        // primitive boolean parameters, and null would be rejected there. When a boolean is absent
        // its mask bit stays set, so the constructor uses its own default.
        var greenEnergy: Boolean? = false
        var chargingPointsCost: CostType? = null
        var favoritesOnly: Boolean? = false

        // The mask starts with all 32 bits set, and each property read clears its bit. A repeated
        // key overwrites the earlier value and leaves its bit cleared.
        var mask = -1 // cleared bits mark parameters read from JSON

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    openingHours = fuelOperatorOpeningHoursAdapter.fromJson(reader)
                    if (openingHours == null) {
                        // A JSON null for a key that is present is an error, not a fallback to the
                        // default. Util.unexpectedNull builds a JsonDataException naming the
                        // property, the JSON key and the reader path.
                        throw Util.unexpectedNull("openingHours", "openingHours", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    plugTypes = setOfPlugTypeAdapter.fromJson(reader)
                    if (plugTypes == null) {
                        throw Util.unexpectedNull("plugTypes", "plugTypes", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    chargingOperators = setOfChargingOperatorAdapter.fromJson(reader)
                    if (chargingOperators == null) {
                        throw Util.unexpectedNull("chargingOperators", "chargingOperators", reader)
                    }
                    mask = mask and 4.inv()
                }
                3 -> {
                    to = stringAdapter.fromJson(reader)
                    if (to == null) {
                        throw Util.unexpectedNull("to", "to", reader)
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    from = stringAdapter.fromJson(reader)
                    if (from == null) {
                        throw Util.unexpectedNull("from", "from", reader)
                    }
                    mask = mask and 16.inv()
                }
                5 -> {
                    greenEnergy = booleanAdapter.fromJson(reader)
                    if (greenEnergy == null) {
                        throw Util.unexpectedNull("greenEnergy", "greenEnergy", reader)
                    }
                    mask = mask and 32.inv()
                }
                6 -> {
                    chargingPointsCost = costTypeAdapter.fromJson(reader)
                    if (chargingPointsCost == null) {
                        throw Util.unexpectedNull("chargingPointsCost",
                            "chargingPointsCost", reader)
                    }
                    mask = mask and 64.inv()
                }
                7 -> {
                    favoritesOnly = booleanAdapter.fromJson(reader)
                    if (favoritesOnly == null) {
                        throw Util.unexpectedNull("favoritesOnly",
                            "favouriteOnly", reader)
                    }
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 is -1 with only the low eight bits cleared, which means every property was
        // read. Example: JSON holding only openingHours and to leaves the mask at 0xfffffff6, so
        // control falls through to the reflective path.
        if (mask == 0xffffff00.toInt()) {
            // All parameters present - create the object
            return EFuelSettings(
                openingHours = openingHours!!,
                plugTypes = plugTypes!!,
                chargingOperators = chargingOperators!!,
                to = to!!,
                from = from!!,
                greenEnergy = greenEnergy!!,
                chargingPointsCost = chargingPointsCost!!,
                favoritesOnly = favoritesOnly!!,
            )
        }

        // Reflection constructor
        var localConstructor: Constructor<EFuelSettings>? = constructorRef
        if (localConstructor == null) {
            // The parameter list repeats the primary constructor's parameters, then adds the Int
            // mask and the DefaultConstructorMarker that Kotlin adds to constructors with default
            // arguments. If the lists don't match, this line throws NoSuchMethodException.
            localConstructor = EFuelSettings::class.java.getDeclaredConstructor(
                FuelOperatorOpeningHours::class.java,
                Set::class.java,
                Set::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                CostType::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructorRef = localConstructor
        }

        // Reference properties that were absent are passed as null with their mask bit set, so the
        // constructor substitutes their defaults. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            openingHours,
            plugTypes,
            chargingOperators,
            to,
            from,
            greenEnergy,
            chargingPointsCost,
            favoritesOnly,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: EFuelSettings?) {
        if (value_ == null) {
            // A null value is rejected instead of being written as JSON null. Callers who need
            // nulls wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("openingHours")
        fuelOperatorOpeningHoursAdapter.toJson(writer, value_.openingHours)

        writer.name("plugTypes")
        setOfPlugTypeAdapter.toJson(writer, value_.plugTypes)

        writer.name("chargingOperators")
        setOfChargingOperatorAdapter.toJson(writer, value_.chargingOperators)

        writer.name("to")
        stringAdapter.toJson(writer, value_.to)

        writer.name("from")
        stringAdapter.toJson(writer, value_.from)

        writer.name("greenEnergy")
        booleanAdapter.toJson(writer, value_.greenEnergy)

        writer.name("chargingPointsCost")
        costTypeAdapter.toJson(writer, value_.chargingPointsCost)

        // The key is written as favouriteOnly to match the name fromJson reads, so the output
        // reads back unchanged.
        writer.name("favouriteOnly")
        booleanAdapter.toJson(writer, value_.favoritesOnly)

        writer.endObject()
    }
}
