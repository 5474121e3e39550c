/*
 * Holds the user's parking search preferences, stored as JSON through a Moshi-generated adapter,
 * with a default for every field so that missing keys are filled in. getFilter turns the flags
 * into a ParkingPoiSearchFilter: category flags become backend subcategory codes and partner
 * types, and each optional selection stays null while its flag is off. It asks the repository for
 * favourite ids only when favoritesOnly is set.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.AccessibleSelections
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.ParkingPoiCapacityInformation
import at.talvenex.smr.net.api.ParkingPoiRating
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.ParkingPoiUtilizationInformation
import at.talvenex.smr.net.api.ParkingPoiUtilizationState
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingSettings(
    @Json(name = "openAreas")
    val openAreas: Boolean = true,

    @Json(name = "garages")
    val garages: Boolean = true,

    @Json(name = "parkAndRide")
    val parkAndRide: Boolean = true,

    @Json(name = "parkAndDrive")
    val parkAndDrive: Boolean = true,

    @Json(name = "shortTime")
    val shortTime: Boolean = true,

    @Json(name = "bus")
    val bus: Boolean = false,

    @Json(name = "priceMode")
    val priceMode: ParkingPriceMode = ParkingPriceMode.HOURLY,

    @Json(name = "openNextHour")
    val openNextHour: Boolean = false,

    @Json(name = "open24h")
    val open24h: Boolean = false,

    @Json(name = "partnersOnly")
    val partnersOnly: Boolean = false,

    @Json(name = "accessibilityOnly")
    val accessibilityOnly: Boolean = false,

    @Json(name = "freeSpaceOnly")
    val freeSpaceOnly: Boolean = false,

    @Json(name = "providers")
    val providers: Set<ParkingProvider> = emptySet(),

    @Json(name = "favouriteOnly")
    val favoritesOnly: Boolean = false,
) : Settings<ParkingPoiSearchFilter> {
    /**
     * Marked transient so it is left out of the JSON fields. It is fixed to PARKING and also
     * serves as the key for looking up favourite ids.
     */
    @Transient
    override val settingsType: SettingsType = SettingsType.PARKING

    /**
     * Only the category flags count here, so settings with every category switched off are invalid
     * even if price, provider or opening-hour options are set.
     */
    override val isValid: Boolean get() = 
        openAreas || garages || parkAndDrive || parkAndRide || shortTime || bus

    override suspend fun getFilter(
        searchArea: SearchArea,
        poiRepository: PoiRepository,
    ): ParkingPoiSearchFilter {
        // shortTime is not a subcategory and becomes its own SHORTTERMPARKING type below. For
        // example, with only shortTime on, this list is empty, types is [SHORTTERMPARKING] and
        // categories is null.
        val subCategories = buildList {
            if (openAreas) add("OPEN_SPACE")
            if (bus) add("BUS_PARKING")
            if (garages) add("PARKING_GARAGE")
            if (parkAndRide) add("PARK_AND_RIDE")
            if (parkAndDrive) add("PARK_AND_DRIVE")
        }

        return ParkingPoiSearchFilter(
            types = buildList {
                // PARKING is requested only when at least one subcategory is on, so its categories
                // list is never sent empty.
                if (subCategories.isNotEmpty()) add(PartnerPoiCategory.PARKING)
                if (shortTime) add(PartnerPoiCategory.SHORTTERMPARKING)
            },
            geographic = searchArea.toGeographicSelections(),
            accessible = if (!accessibilityOnly) null else
                AccessibleSelections(accessible = true, null),
            openingHours = if (!openNextHour && !open24h) null else
                OpeningHoursSelections(
                    openAllDay = if (open24h) true else null,
                    openNextHour = if (openNextHour) true else null,
                ),
            favoriteOnly = favoritesOnly,
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(
                list = if (!favoritesOnly) null else
                    poiRepository.getFavoriteIdsForSettings(settingsType),
            ),
            categories = if (subCategories.isEmpty()) null else
                PoiValuesData(values = subCategories),
            operators = when {
                // An empty provider set puts no restriction on operators. Both non-empty branches
                // follow the order of availableParkingProviders, and mapNotNull drops any provider
                // without a backendValue.
                providers.isEmpty() -> null
                // "Diverse" selected: exclude every unselected known provider instead of listing the selected ones
                providers.any { it.backendValue == "Diverse" } ->
                    PoiValuesData(
                        values = null,
                        ignoredValues = ParkingProvider.availableParkingProviders
                            .filter { !providers.contains(it) }
                            .mapNotNull { it.backendValue }
                    )

                else -> PoiValuesData(
                    values = ParkingProvider.availableParkingProviders
                        .filter { providers.contains(it) }
                        .mapNotNull { it.backendValue })
            },
            capacity = if (!freeSpaceOnly) null else
                ParkingPoiCapacityInformation(
                    utilization = ParkingPoiUtilizationInformation(ParkingPoiUtilizationState.FREE)
                ),
            ratings = if (!partnersOnly) null else
                ParkingPoiRating(talvenexPartner = partnersOnly),
        )
    }

    /**
     * Lists category keys in a different vocabulary from getFilter's codes and includes shortTime.
     * The order is always fixed, whatever order the flags were set in, and this property is not
     * used when building the filter.
     */
    val selectedCategories: List<String>
        get() = buildList {
            if (openAreas) add("outdoor_parking")
            if (bus) add("bus")
            if (garages) add("garage")
            if (parkAndRide) add("park_and_ride")
            if (parkAndDrive) add("park_and_drive")
            if (shortTime) add("kurzparkzone")
        }
}
