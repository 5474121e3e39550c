/*
 * Implements UserServiceProvider by building a FusionUserService. The service is wired to the
 * Android AccountManager, the message base URL from the URLs singleton, the given account type, a
 * CipherUtils and a user agent provider.
 */
package at.talvenex.android.user

import android.accounts.AccountManager
import android.content.Context

import at.talvenex.android.user.useragent.UserAgentProviderImpl
import at.talvenex.core.urls.URLs
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.fusion.user.userservice.CipherUtils
import at.talvenex.fusion.user.userservice.FusionUserService

import java.lang.ref.WeakReference

/**
 * Factory class to create the [UserService].
 */
class UserServiceFactory(private val context: Context, private val accountType: String)
    : UserServiceProvider {

    /**
     * A new service is built on every call. The user agent provider holds the context only through
     * a WeakReference, while AccountManager.get and CipherUtils receive it directly.
     */
    override fun createUserService(): UserService {
        return FusionUserService(
                AccountManager.get(context),
                URLs.getInstance().msgBaseString,
                accountType,
                "ssoid",
                CipherUtils(context),
                UserAgentProviderImpl(WeakReference(context)))
    }
}
