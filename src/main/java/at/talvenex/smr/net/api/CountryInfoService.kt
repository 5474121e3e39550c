/*
 * Retrofit API that fetches structured country information, sending the country code as a path
 * segment and the transportation type as a query parameter.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.model.CountryInfo

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface CountryInfoService {
    /**
     * Adds the header AUTH_TYPE with value BASIC_AUTH to this request.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @GET("gis-country-info/country-infos/{countryCode}/structured")
    suspend fun getCountryInfo(
        @Path("countryCode") countryCode: String,
        @Query("transportationType") transportationType: String
    ): CountryInfo
}
