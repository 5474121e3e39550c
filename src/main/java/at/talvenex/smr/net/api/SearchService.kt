/*
 * Declares Retrofit suspend calls for free-text location search by term and for looking up
 * locations near a coordinate, each tagged with an AUTH_TYPE request header.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.BackendResponse
import at.talvenex.smr.net.Location
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SearchService {
  @GET("gis-location/location/search")
  @Headers("AUTH_TYPE:BASIC_AUTH")
  suspend fun getLocations(@Query("term") term: String): BackendResponse<Location>

  /**
   * Kotlin callers that omit the trailing arguments still send radius=1, count=1 and
   * type=GEO_STREET; longitude goes out as "lon".
   */
  @GET("gis-location/location/nearby")
  @Headers("AUTH_TYPE:BASIC_AUTH")
  suspend fun geocode(
    @Query("lat") latitude: Double,
    @Query("lon") longitude: Double,
    @Query("radius") radius: Int = 1,
    @Query("count") count: Int = 1,
    @Query("type") type: String = "GEO_STREET"
  ): BackendResponse<GeocodedLocation>
}
