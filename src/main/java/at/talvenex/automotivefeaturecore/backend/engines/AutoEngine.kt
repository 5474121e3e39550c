/*
 * Singleton that fetches fuel stations, electric stations, parking sites and sites over Retrofit.
 * It maps each response into a list cached in a private field and keeps the user's filter and sort
 * choices in injected preferences. Each fetch enqueues an asynchronous call. On a non-null body
 * the mapper result replaces the matching cache, and the callback gets that list through its
 * getter; a null body or a transport failure goes to failure instead. The getters read the
 * show-only-opened preference each time they are called, so changing it alters what the cached
 * lists return without a new fetch.
 */
package at.talvenex.automotivefeaturecore.backend.engines

import android.location.Location
import at.talvenex.automotivefeaturecore.AutoSubAppComponentBuilder
import at.talvenex.automotivefeaturecore.backend.api.AutoApiClient
import at.talvenex.automotivefeaturecore.backend.api.AutoApiClientEnvironment
import at.talvenex.automotivefeaturecore.backend.callback.ElectricStationsCallback
import at.talvenex.automotivefeaturecore.backend.callback.FuelCallback
import at.talvenex.automotivefeaturecore.backend.callback.TalvenexSitesCallback
import at.talvenex.automotivefeaturecore.backend.callback.ParkingCallback
import at.talvenex.automotivefeaturecore.backend.mappers.AutoElectricStationMapper
import at.talvenex.automotivefeaturecore.backend.mappers.AutoFuelStationMapper
import at.talvenex.automotivefeaturecore.backend.mappers.AutoTalvenexSiteMapper
import at.talvenex.automotivefeaturecore.backend.mappers.AutoParkingSiteMapper
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStation
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParking
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParkingFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoTalvenexSite
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoSitesFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.services.AutoApiService
import at.talvenex.subappfuel.backend.engines.Fuel
import at.talvenex.subappfuel.backend.engines.FuelEngine
import retrofit.RetrofitError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AutoEngine : AutoEngineBase() {

    /**
     * Assigned once in init, so the fetch methods can use it without a null check.
     */
    private var autoApiService: AutoApiService

    /**
     * Keys are kilometre values and values are display labels; getMaximumDistanceTypes hands this
     * map out unchanged.
     */
    private val maximumDistanceTypes: Map<Int, String> = mapOf(
        0 to "Keine",
        5 to "5 km",
        10 to "10 km",
        20 to "20 km",
        50 to "50 km"
    )

    /**
     * Each cache is null until the first successful fetch of its kind. A success replaces the
     * whole list, while a failure leaves the previous list in place.
     */
    private var _fuelStations: List<AutoFuelStation>? = null
    private var _electricStations: List<AutoElectricStation>? = null
    private var _parkingSites: List<AutoParking>? = null
    private var _talvenexSites: List<AutoTalvenexSite>? = null

    private val autoFuelStationMapper = AutoFuelStationMapper()
    private val autoElectricStationMapper = AutoElectricStationMapper()
    private val parkingSiteMapper = AutoParkingSiteMapper()
    private val talvenexSiteMapper = AutoTalvenexSiteMapper()

    /**
     * Kept only in memory and not written to preferences, so it is null again after the process
     * restarts until setUserLocation is called.
     */
    private var userLocation: Location? = null

    init {
        // Must run before any preference accessor, because autoPreferences and autoSmrPreferences
        // are lateinit fields in the base class.
        AutoSubAppComponentBuilder.component.inject(this)

        autoApiService = AutoApiClient.getInstance()
            .createService(AutoApiService::class.java, AutoApiClientEnvironment.baseURL)
    }

    /**
     * A null parameters map becomes an empty map, so the request is still sent, just without query
     * parameters.
     */
    fun fetchFuelStations(parameters: Map<String, String>?, callback: FuelCallback?) {
        autoApiService.fetchFuelStations(parameters.orEmpty()).enqueue(
            object : Callback<AutoFuelFetchResultDTO?> {
                override fun onResponse(
                    call: Call<AutoFuelFetchResultDTO?>,
                    response: Response<AutoFuelFetchResultDTO?>
                ) {
                    // Retrofit's body() is null both for error statuses and for an empty
                    // successful response, so both cases end up here and receive this synthesized
                    // RetrofitError.
                    if (response.body() == null)
                        callback?.failure(
                            RetrofitError.unexpectedError(
                                "Error",
                                Exception("Unexpected content for http-status code 200.")
                            )
                        )
                    else {
                        val result = response.body()!!

                        // The cache is written before the callback runs, so getFuelStations
                        // already returns the fresh data when success is invoked.
                        AutoEngine._fuelStations = autoFuelStationMapper.parseFuelStations(result)

                        // The callback receives the filtered view. With showOnlyOpenedPOIs on, a
                        // station whose minutesLeftOpen is 0 is left out, while one with 15 is
                        // passed on.
                        callback?.success(getFuelStations())
                    }
                }

                // Network and conversion errors pass null and drop the throwable, so callers must
                // handle failure(null).
                override fun onFailure(call: Call<AutoFuelFetchResultDTO?>, t: Throwable) {
                    callback?.failure(null)
                }
            }
        )
    }

    fun fetchElectricStations(parameters: Map<String, String>?, callback: ElectricStationsCallback?) {
        autoApiService.fetchElectricStations(parameters.orEmpty()).enqueue(
            object : Callback<AutoElectricStationFetchResultDTO?> {
                override fun onResponse(
                    call: Call<AutoElectricStationFetchResultDTO?>,
                    response: Response<AutoElectricStationFetchResultDTO?>
                ) {
                    // Same null-body handling as the fuel fetch, but it returns early instead of
                    // using an else branch.
                    if (response.body() == null) {
                        callback?.failure(
                            RetrofitError.unexpectedError(
                                "Error",
                                Exception("Unexpected content for http-status code 200.")
                            )
                        )
                        return
                    }

                    val result = response.body()!!
                    AutoEngine._electricStations = autoElectricStationMapper.parseElectricStations(result)

                    callback?.success(getElectricStations())
                }

                override fun onFailure(call: Call<AutoElectricStationFetchResultDTO?>, t: Throwable) {
                    callback?.failure(null)
                }

            }
        )
    }

    fun fetchParkingSpots(parameters: Map<String, String>?, callback: ParkingCallback?) {
        // Parking results go through the same flow, from the fetchParkingSites endpoint into the
        // _parkingSites cache.
        autoApiService.fetchParkingSites(parameters.orEmpty()).enqueue(object : Callback<AutoParkingFetchResultDTO?> {
            override fun onResponse(
                call: Call<AutoParkingFetchResultDTO?>,
                response: Response<AutoParkingFetchResultDTO?>
            ) {
                if (response.body() == null) {
                    callback?.failure(RetrofitError.unexpectedError("Error", Exception("Unexpected content for http-status code 200.")))
                    return
                }

                val result = response.body()!!
                AutoEngine._parkingSites = parkingSiteMapper.parseParkingSpots(result)
                callback?.success(getParkingSites())
            }

            override fun onFailure(call: Call<AutoParkingFetchResultDTO?>, t: Throwable) {
                callback?.failure(null)
            }
        })
    }

    fun fetchTalvenexSites(parameters: Map<String, String>?, callback: TalvenexSitesCallback?) {
        // Sites are fetched from the fetchSitesWidget endpoint and cached in _talvenexSites.
        autoApiService.fetchSitesWidget(parameters.orEmpty()).enqueue(object : Callback<AutoSitesFetchResultDTO?> {
            override fun onResponse(
                call: Call<AutoSitesFetchResultDTO?>,
                response: Response<AutoSitesFetchResultDTO?>
            ) {
                if (response.body() == null) {
                    callback?.failure(RetrofitError.unexpectedError("response.getUrl()", Exception("Unexpected content for http-status code 200.")))
                    return
                }

                val result = response.body()!!
                AutoEngine._talvenexSites = talvenexSiteMapper.parseTalvenexSites(result)
                callback?.success(getTalvenexSites())
            }

            override fun onFailure(call: Call<AutoSitesFetchResultDTO?>, t: Throwable) {
                callback?.failure(null)
            }
        })
    }

    /**
     * Returns the fuel whose key matches the stored preferred type, or else the first known fuel.
     * first() throws NoSuchElementException if FuelEngine has no fuels.
     */
    fun getPreferredFuelType(): Fuel {
        val fuels = FuelEngine.getInstance().allFuels
        val fuel = fuels.firstOrNull { it.key == autoSmrPreferences.getPreferredFuelType() }

        return fuel ?: fuels.first()
    }

    /**
     * FuelEngine is updated before the delegate call, and that call takes no fuel argument.
     */
    fun setPreferredFuelType(fuel: Fuel) {
        FuelEngine.getInstance().setPreferredFuel(fuel)
        autoSmrPreferences.setPreferredFuelType()
    }

    /**
     * Stored by constant name. getSortTypeSelected turns it back with valueOf, which throws
     * IllegalArgumentException if the stored string is not a current constant name.
     */
    fun setSortTypeSelected(selected: SortTypes) {
        autoPreferences.sortTypeSelected = selected.name
    }

    fun getSortTypeSelected(): SortTypes {
        return SortTypes.valueOf(autoPreferences.sortTypeSelected)
    }

    fun setFuelStationsShowOnlyWithPrices(filter: Boolean) {
        autoPreferences.fuelStationsShowOnlyWithPrices = filter
    }

    fun getFuelStationsShowOnlyWithPrices(): Boolean {
        return autoPreferences.fuelStationsShowOnlyWithPrices
    }

    fun setParkGaragesShowOnlyWithPrices(filter: Boolean) {
        autoPreferences.parkGaragesShowOnlyWithPrices = filter
    }

    fun getParkGaragesShowOnlyWithPrices(): Boolean {
        return autoPreferences.parkGaragesShowOnlyWithPrices
    }

    fun setShowOnlyOpenedPOIs(filter: Boolean) {
        autoPreferences.showOnlyOpenedPOIs = filter
    }

    fun getShowOnlyOpenedPOIs(): Boolean {
        return autoPreferences.showOnlyOpenedPOIs
    }

    fun getMaximumDistanceTypes(): Map<Int, String> {
        return maximumDistanceTypes
    }

    fun getMaximumDistance(): Int {
        return autoPreferences.maximumDistance
    }

    fun setMaximumDistance(max: Int) {
        autoPreferences.maximumDistance = max
    }

    fun getUserLocation(): Location? {
        return userLocation
    }

    /**
     * Overwrites any earlier location; there is no way to reset it to null.
     */
    fun setUserLocation(location: Location) {
        userLocation = location
    }

    fun getSelectedFuelTypeIndex(): Int {
        return autoPreferences.selectedFuelTypeIndex
    }

    fun setSelectedFuelTypeIndex(index: Int) {
        autoPreferences.selectedFuelTypeIndex = index
    }

    /**
     * The full list comes from the plug type's own list, while the user's subset is read from and
     * written to preferences.
     */
    fun getAllPlugTypes(): List<AutoElectricStationPlugType> {
        return AutoElectricStationPlugType.plugTypes
    }

    fun getSelectedPlugTypes(): List<AutoElectricStationPlugType> {
        return autoPreferences.selectedPlugTypes
    }

    fun setSelectedPlugTypes(plugTypes: List<AutoElectricStationPlugType>) {
        autoPreferences.selectedPlugTypes = plugTypes
    }

    /**
     * Constant names are what gets persisted, so renaming one makes previously saved selections
     * fail in valueOf.
     */
    enum class SortTypes {
        DISTANCE,
        PRICE,
        NONE
    }

    /**
     * When the filter is on, this returns a new list holding only entries with minutesLeftOpen > 0
     * and leaves the cache itself untouched. A null cache stays null either way.
     */
    fun getFuelStations(): List<AutoFuelStation>? {
        return if (this.getShowOnlyOpenedPOIs()) _fuelStations?.filter { it.minutesLeftOpen > 0 } else _fuelStations
    }

    fun getElectricStations(): List<AutoElectricStation>? {
        return if (this.getShowOnlyOpenedPOIs()) _electricStations?.filter { it.minutesLeftOpen > 0 } else _electricStations
    }

    fun getParkingSites(): List<AutoParking>? {
        return if (this.getShowOnlyOpenedPOIs()) _parkingSites?.filter { it.minutesLeftOpen > 0 } else _parkingSites
    }

    fun getTalvenexSites(): List<AutoTalvenexSite>? {
        return if (this.getShowOnlyOpenedPOIs()) _talvenexSites?.filter { it.minutesLeftOpen > 0 } else _talvenexSites
    }
}
