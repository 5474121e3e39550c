/*
 * An Application subclass that sets up process-wide singletons and applies the app locale. Its
 * companion exposes static helpers so other entry points can set up the same state.
 * attachBaseContext runs first and calls initBaseContextDependents, which creates BaseComponents,
 * the file logger, the background locales and the preference store. onCreate then calls
 * initialize, which repeats that base setup and goes on to the service manager, the stored menu
 * and favorites providers, menu building, the tracking session, EOS ticketing, extensions and the
 * ticketing service. The two companion fields are shared mutable state: the favorites callbacks
 * read them, and shutdown clears them.
 */
package de.talnolor.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat

import lib.core.FavoritesHelper
import lib.core.base.BaseComponents
import lib.core.base.LocaleHelper
import lib.core.base.resources.ResourceProvider
import lib.core.common.BackgroundExecutor
import lib.core.common.log.FileLogger
import lib.core.common.log.LoggerHolder
import lib.core.preferences.PreferenceStore
import lib.core.preferences.SharedPreferenceStore
import lib.core.services.ServiceManager
import lib.core.ticketing.TicketingService
import lib.core.util.AppUtils
import lib.core.util.extension.setup.ExtensionSetup

import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.data.history.HAFExternalFavoriteManager
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug

open class TalnolorApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        initialize(this)
    }

    /**
     * Singletons are built from the raw base context before super is called, and super receives
     * the context returned by LocaleHelper.applyLocale.
     */
    public override fun attachBaseContext(base: Context) {
        initBaseContextDependents(base)
        super.attachBaseContext(LocaleHelper.applyLocale(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(this, newConfig)
    }

    companion object {
        @JvmField
        var externalFavoriteManager: HAFExternalFavoriteManager? = null

        @JvmField
        var externalMenuProvider: NavigationMenuProvider? = null

        @JvmStatic
        fun createBottomNavigationMenuProvider(context: Context): NavigationMenuProvider? {
            // If USE_BOTTOM_NAVIGATION is missing or false, the result is null; otherwise the
            // provider is built from the "bottom" menu definition.
            val usesBottomNavigation = MainConfig.instance.config
                .getBool("USE_BOTTOM_NAVIGATION", false)
            return if (!usesBottomNavigation) {
                null
            } else XmlBasedMenuFactory(context, "bottom").createNavigationMenuProvider()
        }

        @JvmStatic
        fun createDrawerMenuProvider(context: Context): NavigationMenuProvider {
            return XmlBasedMenuFactory(context, "drawer").createNavigationMenuProvider()
        }

        @JvmStatic
        fun getExternalFavoriteProvider(): HAFExternalFavoriteManager? {
            return externalFavoriteManager
        }

        @JvmStatic
        fun getExternalMenuProvider(): NavigationMenuProvider? {
            return externalMenuProvider
        }

        @JvmStatic
        fun handleConfigurationChange(context: Context, newConfig: Configuration) {
            // Keeps BackgroundExecutor.locales in step with the new configuration before the
            // locale is applied again.
            BackgroundExecutor.locales = ConfigurationCompat.getLocales(newConfig)
            LocaleHelper.applyLocale(context)
        }

        @JvmStatic
        fun initBaseContextDependents(context: Context) {
            // The null check makes repeat calls, as from attachBaseContext and then initialize,
            // keep the existing instance and logger.
            if (BaseComponents.instance == null) {
                BaseComponents.instance = BaseComponents(context, ResourceProvider(context))
                LoggerHolder.init(FileLogger())
            }

            BackgroundExecutor.locales = ConfigurationCompat.getLocales(context.resources.configuration)
            // The store is created under the class lock only when absent; the inner synchronized
            // block takes the same monitor again, which is reentrant and does not block.
            synchronized(PreferenceStore::class.java) {
                if (PreferenceStore.instance == null) {
                    val store = SharedPreferenceStore(context)
                    synchronized(PreferenceStore::class.java) {
                        PreferenceStore.instance = store
                    }
                }
            }
            LocaleHelper.applyLocale(context)
        }

        @JvmStatic
        fun initialize(
            context: Context,
            menuProvider: NavigationMenuProvider?,
            externalFavoriteManager: HAFExternalFavoriteManager?
        ) {
            initBaseContextDependents(context)

            // The service manager is created only when the service is enabled and none exists yet,
            // and always with the application context.
            if (BackgroundExecutor.isServiceEnabled()) {
                val applicationContext = context.applicationContext
                if (ServiceManager.instance == null) {
                    ServiceManager.instance = ServiceManager(applicationContext)
                }
            }

            // Both fields are overwritten on every call, including with null, so
            // initialize(context) clears any provider set earlier.
            externalMenuProvider = menuProvider
            this.externalFavoriteManager = externalFavoriteManager
            createDrawerMenuProvider(context)
            createBottomNavigationMenuProvider(context)

            Webbug.startSession(context.applicationContext)

            if (AppUtils.isFeatureEnabled(AppUtils.Feature.EOS)) {
                val eosAPI = AppUtils.getTicketAPI(TicketEosConnector::class.java)
                // Automatic setup is skipped only when the user can select the backend and a
                // selection is still required. For example, selectable=true and required=false
                // still runs setupEos.
                if (eosAPI != null && !(eosAPI.hasFeatureBackendSelectableByUser(context) && eosAPI.isBackendSelectionRequired(
                        context
                    ))
                ) {
                    AppUtils.setupEos(context, eosAPI)
                }
            }

            if (AppUtils.hasExtension()) {
                ExtensionSetup.init(context)
            }

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            // This lookup runs whatever the EOS feature flag is, and a null API is passed on to
            // the ticketing service.
            val eosAPI = AppUtils.getTicketAPI(TicketEosConnector::class.java)
            TicketingService.instance.init(context.applicationContext, eosAPI)
        }

        @JvmStatic
        fun onFavoritesChanged() {
            // Copying the field into a local allows the smart cast and keeps a concurrent shutdown
            // from nulling it between the check and the use.
            val externalFavoriteManager = externalFavoriteManager
            if (externalFavoriteManager == null) {
                return
            }

            // Listeners are notified only when the manager needs no login or the user is already
            // logged in.
            if (!externalFavoriteManager.requiresUserLogin() || externalFavoriteManager.isUserLoggedIn) {
                FavoritesHelper.notifyFavoritesChanged()
            }
        }

        @JvmStatic
        fun onUserStateChanged(applicationContext: Context, loggedIn: Boolean) {
            // On login, nothing is deleted, and the notification still depends on the rules in
            // onFavoritesChanged.
            if (loggedIn) {
                onFavoritesChanged()
                return
            }

            // If the user logged out clear all saved favorites.
            val favoritesLocations = FavoritesHelper.getLocationFavorites(applicationContext, externalFavoriteManager)
            if (favoritesLocations != null) {
                favoritesLocations.deleteAll()
            }

            val favoritesProductProvider = FavoritesHelper.getProductFavorites(applicationContext, externalFavoriteManager)
            if (favoritesProductProvider != null) {
                favoritesProductProvider.deleteAll()
            }
            // After a logout the notification is sent every time, unlike the login path.
            FavoritesHelper.notifyFavoritesChanged()
        }

        @JvmStatic
        fun shutdown(context: Context) {
            // Only the two static references are cleared; BaseComponents, the preference store and
            // the service manager stay in place.
            externalMenuProvider = null
            externalFavoriteManager = null
        }


        @JvmStatic
        fun initialize(context: Context, menuProvider: NavigationMenuProvider?) {
            // Each overload passes null for the argument it lacks, so calling it resets the other
            // companion field.
            initialize(context, menuProvider, null)
        }

        @JvmStatic
        fun initialize(context: Context, externalFavoriteManager: HAFExternalFavoriteManager?) {
            initialize(context, null, externalFavoriteManager)
        }

        @JvmStatic
        fun initialize(context: Context) {
            initialize(context, null, null)
        }
    }
}
