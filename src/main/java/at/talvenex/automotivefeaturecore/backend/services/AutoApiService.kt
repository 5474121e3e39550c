/*
 * Declares the Retrofit endpoints for four point-of-interest lists: parking sites, sites widget,
 * fuel stations and electric stations. Each method takes a map of query parameters that Retrofit
 * appends to the URL. Each returns an unexecuted Call whose body is parsed into the matching
 * fetch-result DTO.
 */
package at.talvenex.automotivefeaturecore.backend.services

import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParkingFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoSitesFetchResultDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AutoApiService {
    /**
     * The paths have no leading slash, so each is resolved relative to the base URL of the
     * Retrofit instance that builds this interface.
     */
    @GET("gis-parking/parking/list")
    fun fetchParkingSites(@QueryMap parameters: Map<String, String>): Call<AutoParkingFetchResultDTO>

    @GET("gis-talvenex/talvenex/list")
    fun fetchSitesWidget(@QueryMap parameters: Map<String, String>): Call<AutoSitesFetchResultDTO>

    @GET("gis-fuel/fuel/list")
    fun fetchFuelStations(@QueryMap parameters: Map<String, String>): Call<AutoFuelFetchResultDTO>

    @GET("gis-efuel/efuel/list")
    fun fetchElectricStations(@QueryMap parameters: Map<String, String>): Call<AutoElectricStationFetchResultDTO>
}
