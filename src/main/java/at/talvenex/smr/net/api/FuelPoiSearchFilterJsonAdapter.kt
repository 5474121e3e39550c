/*
 * Converts FuelPoiSearchFilter to and from JSON with Moshi, passing each of its eight properties
 * to that property type's own adapter. fromJson reads keys in any order, ignores unknown ones, and
 * tracks which keys appeared in a bit mask. When all eight keys appear it calls the plain
 * constructor. Otherwise it calls, through reflection, the constructor Kotlin provides for default
 * arguments, which is cached after the first lookup. toJson always writes all eight keys in a
 * fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FuelPoiSearchFilterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FuelPoiSearchFilter>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geographic", "openingHours",
        "favoriteOnly", "ids", "services", "operationMode", "operator", "fuels")

    private val nullableGeographicSelectionsAdapter: JsonAdapter<GeographicSelections?> =
        moshi.adapter(GeographicSelections::class.java, emptySet(), "geographic")

    private val nullableOpeningHoursSelectionsAdapter:
            JsonAdapter<OpeningHoursSelections?> =
        moshi.adapter(OpeningHoursSelections::class.java, emptySet(), "openingHours")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favoriteOnly")

    private val nullableFavoriteOnlyPoiIdSelectionsAdapter:
            JsonAdapter<FavoriteOnlyPoiIdSelections?> =
        moshi.adapter(FavoriteOnlyPoiIdSelections::class.java, emptySet(),
            "favoriteOnlyPoiIdSelections")

    private val nullableFuelPoiServicesInformationAdapter:
            JsonAdapter<FuelPoiServicesInformation?> =
        moshi.adapter(FuelPoiServicesInformation::class.java, emptySet(), "services")

    private val nullableFuelPoiOperationModeInformationAdapter:
            JsonAdapter<FuelPoiOperationModeInformation?> =
        moshi.adapter(FuelPoiOperationModeInformation::class.java, emptySet(), "operationMode")

    /**
     * PoiValuesData is generic, so a parameterized type with String is built here and the adapter
     * can decode the element type.
     */
    private val nullablePoiValuesDataOfStringAdapter: JsonAdapter<PoiValuesData<String>?> =
        moshi.adapter(Types.newParameterizedType(PoiValuesData::class.java, String::class.java),
            emptySet(), "operators")

    private val nullableFuelPoiSearchFuelTypeAdapter: JsonAdapter<FuelPoiSearchFuelType?> =
        moshi.adapter(FuelPoiSearchFuelType::class.java, emptySet(), "fuels")

    @Volatile
    private var constructorRef: Constructor<FuelPoiSearchFilter>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FuelPoiSearchFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): FuelPoiSearchFilter {
        var geographic: GeographicSelections? = null
        var openingHours: OpeningHoursSelections? = null
        var favoriteOnly: Boolean? = null
        var favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
        var services: FuelPoiServicesInformation? = null
        var operationMode: FuelPoiOperationModeInformation? = null
        var operators: PoiValuesData<String>? = null
        var fuels: FuelPoiSearchFuelType? = null
        // Every bit starts set; reading key n clears bit n, and that includes a key whose value is
        // an explicit null. A bit still set afterwards marks a property that was missing and must
        // take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and value of an unknown key are both skipped so that the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    geographic = nullableGeographicSelectionsAdapter.fromJson(reader)
                    // If a key occurs twice, the later value overwrites the earlier one, and the
                    // bit stays cleared.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    openingHours = nullableOpeningHoursSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    favoriteOnly = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    favoriteOnlyPoiIdSelections =
                            nullableFavoriteOnlyPoiIdSelectionsAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    services = nullableFuelPoiServicesInformationAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    operationMode = nullableFuelPoiOperationModeInformationAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    operators = nullablePoiValuesDataOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    fuels = nullableFuelPoiSearchFuelTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
            }
        }
        reader.endObject()
        // Only bits 0 to 7 are used, so if all eight are cleared the mask equals 0xffffff00.
        // Example: JSON with only "geographic" and "fuels" clears bits 0 and 7, which leaves
        // 0xffffff7e, so that filter takes the reflective path.
        return if (mask0 == 0xffffff00.toInt()) {
            FuelPoiSearchFilter(
                geographic = geographic,
                openingHours = openingHours,
                favoriteOnly = favoriteOnly,
                favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections,
                services = services,
                operationMode = operationMode,
                operators = operators,
                fuels = fuels,
            )
        } else {
            // The parameter list must match the property types in declaration order, followed by
            // an Int mask and the marker type. If a property is added or reordered, this list must
            // change with it.
            val localConstructor: Constructor<FuelPoiSearchFilter> =
                this.constructorRef ?: FuelPoiSearchFilter::class.java.getDeclaredConstructor(
                        GeographicSelections::class.java, OpeningHoursSelections::class.java,
                        Boolean::class.javaObjectType, FavoriteOnlyPoiIdSelections::class.java,
                        FuelPoiServicesInformation::class.java,
                        FuelPoiOperationModeInformation::class.java,
                        PoiValuesData::class.java, FuelPoiSearchFuelType::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Kotlin treats a set bit in mask0 as "use the default", so a missing key becomes
            // null. The null last argument fills the marker parameter.
            localConstructor.newInstance(
                geographic,
                openingHours,
                favoriteOnly,
                favoriteOnlyPoiIdSelections,
                services,
                operationMode,
                operators,
                fuels,
                mask0,
                null
            )
        }
    }

    /**
     * The adapter does not accept a null filter. Callers that need null support wrap it with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FuelPoiSearchFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geographic")
        // Each name is written even when the value is null. Whether a null key is emitted depends
        // on the writer's serializeNulls setting.
        nullableGeographicSelectionsAdapter.toJson(writer, value_.geographic)
        writer.name("openingHours")
        nullableOpeningHoursSelectionsAdapter.toJson(writer, value_.openingHours)
        writer.name("favoriteOnly")
        nullableBooleanAdapter.toJson(writer, value_.favoriteOnly)
        writer.name("ids")
        nullableFavoriteOnlyPoiIdSelectionsAdapter.toJson(writer,
            value_.favoriteOnlyPoiIdSelections)
        writer.name("services")
        nullableFuelPoiServicesInformationAdapter.toJson(writer, value_.services)
        writer.name("operationMode")
        nullableFuelPoiOperationModeInformationAdapter.toJson(writer, value_.operationMode)
        writer.name("operator")
        nullablePoiValuesDataOfStringAdapter.toJson(writer, value_.operators)
        writer.name("fuels")
        nullableFuelPoiSearchFuelTypeAdapter.toJson(writer, value_.fuels)
        writer.endObject()
    }
}
