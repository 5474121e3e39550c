/*
 * fetchUser splits the caller's map in one pass and hands both halves to UserApi.userV3, returning
 * its decoded response. delete passes the token as an ssoId cookie to UserApi.deleteUserAccount.
 * No state is kept between calls.
 */
package at.talvenex.fusion.user.userservice.apiclient

import at.talvenex.fusion.user.api.apis.UserApi
import at.talvenex.fusion.user.api.models.UserUserV3Response
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Callback

/**
 * Translates the [UserApiClient] keys into the user request: AUTHORIZATION and COOKIE become
 * headers, every other key a query parameter named like the part of the user it selects.
 */
class UserApiClientImpl(private val userApi: UserApi) : UserApiClient {

    @Throws(
        IOException::class,
        RuntimeException::class,
        UnsupportedOperationException::class,
        UnknownHostException::class
    )
    override fun fetchUser(queryParams: Map<String, Any>): UserUserV3Response {
        val headers = HashMap<String, String>()
        val queryParameters = HashMap<String, String>()
        // Each value is turned into a string with toString(), so INFO mapped to true becomes the
        // query parameter info=true. A key that is neither a header case nor in
        // QUERY_PARAMETER_NAMES throws before any request is sent.
        queryParams.forEach { (key, value) ->
            when (key) {
                UserApiClient.AUTHORIZATION -> headers["Authorization"] = value.toString()
                UserApiClient.COOKIE -> headers["Cookie"] = value.toString()
                else -> {
                    val name = QUERY_PARAMETER_NAMES[key]
                        ?: throw UnsupportedOperationException("Unknown user request parameter $key")
                    queryParameters[name] = value.toString()
                }
            }
        }
        return userApi.userV3(headers, queryParameters)
    }

    override fun delete(password: String, authToken: String, callback: Callback) {
        // Only the Cookie header is built here; UserApi puts the password into the JSON body. The
        // answer reaches callback on an OkHttp callback thread.
        userApi.deleteUserAccount(mapOf("Cookie" to "ssoId=$authToken"), password, callback)
    }

    companion object {
        /**
         * Each name is the key under which the answer carries that part of the user.
         */
        private val QUERY_PARAMETER_NAMES = mapOf(
            UserApiClient.INFO to "info",
            UserApiClient.ROUTES to "routes",
            UserApiClient.POINTS to "points",
            UserApiClient.MAP_BOXES to "mapboxes",
            UserApiClient.FAVORITES_LIST to "favorites-lists",
            UserApiClient.FAVORITES_EXPANDED to "favorites-expanded",
            UserApiClient.MY_TALVENEX_LINKS to "myoeamtc-links",
            UserApiClient.HOUSE_HOLD to "haushalt",
            UserApiClient.CONNECTED_CAR to "connectedcar",
            UserApiClient.VEHICLES_V2 to "vehicles_v2",
            UserApiClient.CLUB_CARD to "clubcard",
            UserApiClient.NEWSLETTER_SUBSCRIPTION to "newsletter-subscriptions"
        )
    }
}
