/*
 * Once an auth token is loaded, launches a coroutine on the IO dispatcher in the global scope that
 * deletes the account with the stored password and publishes the outcome through the service.
 */
package at.talvenex.fusion.user.userservice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DeleteUserAccountTokenHandler(
    private val service: FusionUserService,
    private val password: String
): Function1<String, Unit> {
    override fun invoke(authToken: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // A failure without a status code is published as -1, and its exception is wrapped in
            // a RuntimeException.
            service.userRepository.deleteUserAccount(
                password = password,
                authToken = authToken,
                success = {
                    service.publishDeleteUserAccountSuccess()
                },
                failure = { code, exception ->
                    service.publishDeleteUserAccountFailure(
                        statusCode = code ?: -1,
                        exception = RuntimeException(exception)
                    )
                }
            )
        }
    }
}
