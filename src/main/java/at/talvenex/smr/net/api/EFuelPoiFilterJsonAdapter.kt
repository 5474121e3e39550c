/*
 * Converts EFuelPoiFilter to and from a JSON object with Moshi, giving each of the nine properties
 * its own adapter taken from the Moshi instance at construction. Reading matches key names against
 * a fixed option table, keeps each value in a local variable and clears one bit of a mask for each
 * key it sees. When every key appeared, the primary constructor is called. Otherwise a Kotlin
 * default-arguments constructor, looked up by reflection once and cached, receives the mask so
 * that absent properties take their declared defaults. Writing emits all nine keys in a fixed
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

class EFuelPoiFilterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EFuelPoiFilter>() {
    /**
     * selectName returns the position of the matched key in this list, so the order here must stay
     * aligned with the branch numbers and mask bits in fromJson, where position n clears bit 1 shl
     * n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ids",
        "favoriteOnly",
        "geographic",
        "operator",
        "openingHours",
        "efuels",
        "services",
        "operationMode",
        "operatorType")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
            JsonAdapter<FavoriteOnlyPoiIdSelections?> =
        moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(),
            "favoriteOnlyPoiIdSelections")

    /**
     * The boxed java.lang.Boolean type is requested so that a JSON null or an absent key stays
     * null instead of becoming a primitive false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
        moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

    /**
     * PoiValuesData is generic, so a parameterized type with String is built to fetch the adapter
     * for the element type this property uses.
     */
    private val nullablePoiValuesDataOfStringAdapter: JsonAdapter<PoiValuesData<String>?> =
        moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java, String::class.java),
            emptySet(), "operators")

    private val nullableOpeningHoursSelectionsAdapter: JsonAdapter<OpeningHoursSelections?> =
        moshi.adapter(OpeningHoursSelections::class.java, emptySet(), "openingHours")

    private val nullableEFuelsSelectionsAdapter: JsonAdapter<EFuelsSelections?> =
        moshi.adapter(EFuelsSelections::class.java, emptySet(), "efuels")

    private val nullableFuelPoiServicesInformationAdapter:
            JsonAdapter<FuelPoiServicesInformation?> =
        moshi.adapter(FuelPoiServicesInformation::class.java, emptySet(), "services")

    private val nullableFuelPoiOperationModeInformationAdapter:
            JsonAdapter<FuelPoiOperationModeInformation?> =
        moshi.adapter(FuelPoiOperationModeInformation::class.java, emptySet(), "operationMode")

    private val nullableOperatorTypeSelectionsAdapter:
            JsonAdapter<OperatorTypeSelections?> =
        moshi.adapter(OperatorTypeSelections::class.java, emptySet(), "operatorType")

    override fun toString(): String = "GeneratedJsonAdapter(EFuelPoiFilter)"

    @Volatile
    private var constructorRef: Constructor<EFuelPoiFilter>? = null

    override fun fromJson(reader: JsonReader): EFuelPoiFilter {
        var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
        var favoriteOnly: Boolean? = null
        var geographic: GeographicSelections? = null
        var operators: PoiValuesData<String>? = null
        var openingHours: OpeningHoursSelections? = null
        var efuels: EFuelsSelections? = null
        var services: FuelPoiServicesInformation? = null
        var operationMode: FuelPoiOperationModeInformation? = null
        var operatorType: OperatorTypeSelections? = null
        // Starts with all 32 bits set. Bits 0 to 8 track the nine properties, and a bit that is
        // still set means the key never appeared, so the default should be used.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    favoriteOnlyPoiIdSelections = this.nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    // A present key clears its bit even when its value is JSON null, so the
                    // property receives an explicit null. A repeated key overwrites the earlier
                    // value.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    favoriteOnly = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    geographic = this.nullableGeographicSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    operators = this.nullablePoiValuesDataOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    openingHours = this.nullableOpeningHoursSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    efuels = this.nullableEFuelsSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    services = this.nullableFuelPoiServicesInformationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    operationMode = this.nullableFuelPoiOperationModeInformationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    operatorType = this.nullableOperatorTypeSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFE00 is -1 with the low nine bits cleared, meaning every key was seen. For
        // example, if only "ids" and "efuels" are present, the mask is -1 with bits 0x1 and 0x20
        // cleared, which is 0xFFFFFFDE, so the else branch is taken.
        if (mask0 == 0xFFFFFE00.toInt()) {
            return EFuelPoiFilter(
                favoriteOnlyPoiIdSelections,
                favoriteOnly,
                geographic,
                operators,
                openingHours,
                efuels,
                services,
                operationMode,
                operatorType
            )
        } else {
            // The synthetic constructor takes the nine values, then the int mask whose set bits
            // select default values, then a DefaultConstructorMarker slot that is passed as null.
            val localConstructor = this.constructorRef ?:
            EFuelPoiFilter::class.java.getDeclaredConstructor(
                FavoriteOnlyPoiIdSelections::class.java,
                Boolean::class.javaObjectType,
                GeographicSelections::class.java,
                PoiValuesData::class.java,
                OpeningHoursSelections::class.java,
                EFuelsSelections::class.java,
                FuelPoiServicesInformation::class.java,
                FuelPoiOperationModeInformation::class.java,
                OperatorTypeSelections::class.java,
                java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }

            // newInstance boxes mask0 into the Integer parameter. The argument order must match
            // the parameter types listed in the lookup above.
            return localConstructor.newInstance(
                favoriteOnlyPoiIdSelections, favoriteOnly, geographic, operators, openingHours,
                efuels, services, operationMode, operatorType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: EFuelPoiFilter?) {
        // This adapter is not null-safe itself, so callers that may hold null must wrap it in
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine names are written even for null properties. Whether a null pair appears in the
        // output depends on the writer's serializeNulls setting, and the key names must stay
        // identical to the option table used for reading.
        writer.beginObject()
        writer.name("ids")
        this.nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer, value_.favoriteOnlyPoiIdSelections)
        writer.name("favoriteOnly")
        this.nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("geographic")
        this.nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("operator")
        this.nullablePoiValuesDataOfStringAdapter.toJson(writer, value_.operators)
        writer.name("openingHours")
        this.nullableOpeningHoursSelectionsAdapter.toJson(writer, value_.openingHours)
        writer.name("efuels")
        this.nullableEFuelsSelectionsAdapter.toJson(writer, value_.efuels)
        writer.name("services")
        this.nullableFuelPoiServicesInformationAdapter.toJson(writer, value_.services)
        writer.name("operationMode")
        this.nullableFuelPoiOperationModeInformationAdapter.toJson(writer, value_.operationMode)
        writer.name("operatorType")
        this.nullableOperatorTypeSelectionsAdapter.toJson(writer, value_.operatorType)
        writer.endObject()
    }
}
