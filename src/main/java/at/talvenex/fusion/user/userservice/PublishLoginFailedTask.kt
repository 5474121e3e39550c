/*
 * Publishes a login failure through the user state, passing the status code along only for a
 * ClientException carrying 401.
 */
package at.talvenex.fusion.user.userservice

import at.talvenex.fusion.user.api.infrastructure.ClientException

import java.net.HttpURLConnection

class PublishLoginFailedTask internal constructor(
    private val exception: RuntimeException,
    private val service: FusionUserService
) {

    suspend fun run() {

        if (exception is ClientException && exception.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            service.userState.publishUserLoginFailure(exception.statusCode, exception)
        } else {
            // Any other exception is published without a code.
            service.userState.publishUserLoginFailure(exception)
        }

    }
}
