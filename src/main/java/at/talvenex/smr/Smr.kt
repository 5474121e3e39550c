/*
 * Entry point that a host app calls once through init before using the library. init loads
 * time-zone data, stores the authentication parameters, derives an environment label from the base
 * URL, and sets up Koin, either by starting it or by loading modules into a running instance. It
 * then installs a debug logger and resolves SmrSettings from Koin to apply the app name and
 * onboarding flag. Both settings and authenticationParams are lateinit, so reading them before
 * init throws. The permission handler is registered separately and held only weakly.
 */
package at.talvenex.smr

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.talvenex.smr.api.SmrSettings
import at.talvenex.smr.data.authentication.AuthenticationParams
import at.talvenex.smr.di.KoinModules
import at.talvenex.smr.util.logger.DebugLogger
import at.talvenex.smr.util.logger.Logger
import at.talvenex.smr.util.logger.LoggerKind
import at.talvenex.smr.util.permissions.PermissionHandler

import com.jakewharton.threetenabp.AndroidThreeTen

import java.lang.ref.WeakReference

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.mp.KoinPlatformTools

class Smr {

    companion object {

        private val mutableEnvironment = MutableLiveData<String>()
        val environment: LiveData<String> = mutableEnvironment

        /**
         * Written only by init; reading it earlier throws UninitializedPropertyAccessException.
         */
        internal lateinit var authenticationParams: AuthenticationParams
            private set
        /**
         * Weak so this companion does not keep the handler alive; getPermissionHandler returns
         * null if none was set or it was collected.
         */
        private var permissionHandlerRef: WeakReference<PermissionHandler>? = null

        private val externalLogger: LoggerKind by lazy {
            object : LoggerKind() {
                /**
                 * Rejects VERBOSE, DEBUG and INFO; any other priority, such as Log.WARN or
                 * Log.ERROR, is loggable.
                 */
                override fun isLoggable(priority: Int): Boolean {
                    if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                        return false
                    }
                    return true
                }

                /**
                 * Use this method to connect to an external logging tool.
                 * Currently does nothing.
                 */
                override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {}
            }
        }

        fun init(
            context: Application,
            appName: String = context.getString(R.string.smr_app_name),
            authenticationParams: AuthenticationParams,
            urlConfiguration: UrlConfiguration,
            initKoin: Boolean = true,
            enableOnboarding: Boolean = true,
        ) {
            // Runs first so time-zone data is ready before anything resolved from Koin can use it.
            AndroidThreeTen.init(context)

            this.authenticationParams = authenticationParams

            mutableEnvironment.value = when {
                urlConfiguration.baseUrl.contains("alpha") -> "alpha"
                urlConfiguration.baseUrl.contains("beta") -> "beta"
                urlConfiguration.baseUrl.contains("prod") -> "prod"
                else -> null
            }

            // With initKoin false the host must already have started Koin, otherwise
            // loadKoinModules has no global context to add to.
            if (initKoin) {
                initializeKoin(context, urlConfiguration)
            } else {
                loadModules(urlConfiguration)
            }
            Logger.setLogger(DebugLogger())

            // Must follow the Koin setup above, since SmrSettings is resolved from the default
            // context that those modules populate.
            smrSettings = KoinPlatformTools.defaultContext()
                .get().get(SmrSettings::class)

            smrSettings.setAppName(appName)
            smrSettings.enableOnboarding(enableOnboarding)
        }

        fun setPermissionHandler(permissionHandler: PermissionHandler) {
            permissionHandlerRef = WeakReference(permissionHandler)
        }

        internal fun getPermissionHandler(): PermissionHandler? {
            return permissionHandlerRef?.get()
        }

        private fun initializeKoin(
            context: Application,
            urlConfiguration: UrlConfiguration,
        ) {
            startKoin {
                androidContext(context)
                fragmentFactory()
                modules(KoinModules.createAppModule(urlConfiguration))
            }
        }

        private fun loadModules(urlConfiguration: UrlConfiguration) {
            loadKoinModules(KoinModules.createAppModule(urlConfiguration))
        }

        private lateinit var smrSettings: SmrSettings

        /**
         * Throws until init has assigned smrSettings.
         */
        val settings get() = smrSettings
    }
}
