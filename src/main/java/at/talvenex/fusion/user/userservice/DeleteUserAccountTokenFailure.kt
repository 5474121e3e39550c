package at.talvenex.fusion.user.userservice

internal class DeleteUserAccountTokenFailure(
    private val service: FusionUserService
): Function2<Int?, Exception, Unit> {
    /**
     * Passes the token-load error code and exception on unchanged.
     */
    override fun invoke(errorCode: Int?, exception: Exception) {
        service.publishFetchUserDataFailureBecauseOfLoadAuthTokenException(errorCode, exception)
    }
}
