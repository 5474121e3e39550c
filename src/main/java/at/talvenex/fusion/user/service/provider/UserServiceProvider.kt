package at.talvenex.fusion.user.service.provider

import at.talvenex.fusion.user.service.UserService

/**
 * Interface for providing a [UserService] instance.
 */
interface UserServiceProvider {

    /**
     * Creates and returns an instance of [UserService].
     *
     * @return A [UserService] instance responsible for handling user-related services.
     */
    fun createUserService(): UserService
}
