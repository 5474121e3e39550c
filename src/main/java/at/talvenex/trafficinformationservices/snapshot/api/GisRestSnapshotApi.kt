/*
 * Wraps the snapshot endpoint for callers: fetchSnapshot builds a Retrofit client for the stored
 * base URL and performs the request, returning the parsed snapshot DTO.
 */
package at.talvenex.trafficinformationservices.snapshot.api

import at.talvenex.trafficinformationservices.snapshot.api.adapters.WktLocationListAdapter
import at.talvenex.trafficinformationservices.snapshot.api.response.SnapshotResponseDTO

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class GisRestSnapshotApi(private val baseUrl: String) {

    suspend fun fetchSnapshot(
        identityKey: String,
        routeId: String,
        apiKey: String,
        ssoId: String,
    ): SnapshotResponseDTO = snapshotService(baseUrl).getRouteSnapshot(identityKey, routeId, apiKey, ssoId)

    private fun snapshotService(baseUrl: String): GisRestRouteSnapshotService =
        Retrofit
            .Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                MoshiConverterFactory.create(Moshi.Builder().add(WktLocationListAdapter()).add(KotlinJsonAdapterFactory()).build()),
            ).addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(GisRestRouteSnapshotService::class.java)
}
