/*
 * Declares the user service client contract. Callers fetch a user synchronously from query
 * parameters and get a UserUserV3Response back. Deletion is asynchronous: it returns nothing, and
 * the outcome arrives through the OkHttp Callback. The companion constants are plain strings equal
 * to their own names.
 */
package at.talvenex.fusion.user.userservice.apiclient

import at.talvenex.fusion.user.api.models.UserUserV3Response
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Callback

interface UserApiClient {
    @Throws(
        IOException::class,
        RuntimeException::class,
        UnsupportedOperationException::class,
        UnknownHostException::class
    )
    fun fetchUser(queryParams: Map<String, Any>): UserUserV3Response

    fun delete(password: String, authToken: String, callback: Callback)

    companion object {
        const val ROUTES = "ROUTES"
        const val POINTS = "POINTS"
        const val MAP_BOXES = "MAP_BOXES"
        const val FAVORITES_LIST = "FAVORITES_LIST"
        const val FAVORITES_EXPANDED = "FAVORITES_EXPANDED"
        const val MY_TALVENEX_LINKS = "MY_TALVENEX_LINKS"
        const val COOKIE = "COOKIE"
        const val AUTHORIZATION = "AUTHORIZATION"
        const val HOUSE_HOLD = "HOUSE_HOLD"
        const val CONNECTED_CAR = "CONNECTED_CAR"
        const val VEHICLES_V2 = "VEHICLES_V2"
        const val CLUB_CARD = "CLUB_CARD"
        const val INFO = "INFO"
        const val NEWSLETTER_SUBSCRIPTION = "NEWSLETTER_SUBSCRIPTION"
    }
}
