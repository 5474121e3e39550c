/*
 * Runs once an auth token is loaded: on an IO coroutine it sends the token as a cookie header
 * through the login interceptor, fetches the user, maps it and stores it for the given account,
 * then publishes success or failure through the service. The interceptor's headers and manualLogin
 * flag are shared state, so they are set before the repository call that relies on them.
 */
package at.talvenex.fusion.user.userservice

import android.accounts.Account

import at.talvenex.fusion.user.api.infrastructure.ClientException
import at.talvenex.fusion.user.api.models.UserUserV3Response
import at.talvenex.fusion.user.userservice.mapper.UserMapper

import java.io.IOException
import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class FetchUserTokenHandler(
    private val service: FusionUserService,
    private val userAccount: Account
): Function1<String, Unit> {
    override fun invoke(authToken: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // The auth token is sent as the SSO session cookie
            val cookie = "ssoId=$authToken"

            val newHashHeaders = HashMap<String, String>()
            newHashHeaders["Cookie"] = cookie
            service.userLoginRequestInterceptor.headers = newHashHeaders

            try {
                val newHashMapParams = HashMap<String, Any>()
                newHashMapParams["INFO"] = true
                service.userLoginRequestInterceptor.manualLogin = false

                val user: UserUserV3Response? = service.userRepository.fetchUser(newHashMapParams)
                val userFv = user?.user

                if (userFv != null) {
                    val newUser = UserMapper().mapUser(userFv)
                    // Success and user-changed events are published only when the account data was
                    // saved.
                    if (service.updateUserData(userAccount, newUser)) {
                        service.publishFetchUserDataSuccess(newUser)
                        service.publishUserChanged(newUser)
                    } else {
                        service.publishFetchUserDataFailure(
                            RuntimeException("Could not save the user data")
                        )
                    }
                } else {
                    // Reached when either the response or its user field is null.
                    service.publishFetchUserDataFailure(
                        RuntimeException("The response User object is null")
                    )
                }
            } catch (iOException: IOException) {
                // IO errors are wrapped, while UnsupportedOperationException is published as it
                // is.
                service.publishFetchUserDataFailure(RuntimeException(iOException))
            } catch (e: UnsupportedOperationException) {
                service.publishFetchUserDataFailure(e)
            } catch (e: RuntimeException) {
                // Only a 401 ClientException keeps its status code in the published failure, and
                // every other runtime error is published without one.
                if (e is ClientException && e.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    service.publishFetchUserDataFailure(e.statusCode, e)
                } else {
                    service.publishFetchUserDataFailure(e)
                }
            }
        }
    }
}
