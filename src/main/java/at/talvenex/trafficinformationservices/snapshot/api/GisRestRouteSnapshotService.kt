/*
 * Retrofit definition of a single suspending GET that fetches a route snapshot: identityKey and
 * routeId fill the path, apiKey goes in the Authorization header and ssoId in the Cookie header.
 */
package at.talvenex.trafficinformationservices.snapshot.api

import at.talvenex.trafficinformationservices.snapshot.api.response.SnapshotResponseDTO

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface GisRestRouteSnapshotService {

    @GET("/api/mob/talvenex/my-gis-favorites/{identityKey}/routes/{routeId}/snapshot/smr")
    suspend fun getRouteSnapshot(
        @Path("identityKey") identityKey: String,
        @Path("routeId") routeId: String,
        @Header("Authorization") apiKey: String,
        @Header("Cookie") ssoId: String
    ): SnapshotResponseDTO
}
