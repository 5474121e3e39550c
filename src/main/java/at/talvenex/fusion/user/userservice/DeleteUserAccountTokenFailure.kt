package at.talvenex.fusion.user.userservice

import java.net.HttpURLConnection

internal class DeleteUserAccountTokenFailure(
    private val service: FusionUserService
): Function2<Int?, Exception, Unit> {
    /**
     * Publishes the token-load error as a delete account failure; without an error code it is
     * reported as 401, as deleteUserAccount does.
     */
    override fun invoke(errorCode: Int?, exception: Exception) {
        service.publishDeleteUserAccountFailure(errorCode ?: HttpURLConnection.HTTP_UNAUTHORIZED, RuntimeException(exception))
    }
}
