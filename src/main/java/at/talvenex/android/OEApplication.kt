/*
 * Application subclass that builds the app's object graph at startup and wires Firebase, push
 * notifications and account-driven monitors. onCreate runs its steps in a fixed order: dependency
 * tree, version migrations, smart routing, Firebase, push setup and registration, auth-callback
 * registration, and then the favorites, cookie and live status monitors. getSystemService also
 * serves as a lookup for app services. It first matches four class names against fields or a new
 * UserServiceFactory, then checks a lazily built Mortar root scope, and finally falls back to the
 * platform. onAuthenticationApplied uses the current accounts to decide whether push is
 * unregistered or re-sent and the user's data refreshed.
 */
package at.talvenex.android

import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.content.Intent

import at.talvenex.android.activity.AppCompatActivityProviderImpl
import at.talvenex.android.application.AppVersionMigratorImpl
import at.talvenex.android.application.AppVersionRepositoryImpl
import at.talvenex.android.assistance.livestatus.createLiveStatusUserStateListener
import at.talvenex.android.assistance.livestatus.startUserAccountMonitoringToUpdateLiveStatus
import at.talvenex.android.assistance.push.AssistancePushNotificationHandlerImpl
import at.talvenex.android.assistance.router.AssistanceNavigationRouterAdapter
import at.talvenex.android.mortar.wrapper.MortarWrapperImpl
import at.talvenex.android.pushnotification.PushListener
import at.talvenex.android.pushnotification.PushWrapper
import at.talvenex.android.pushnotification.PushWrapperImpl
import at.talvenex.android.pushnotification.handler.PushNotificationHandler
import at.talvenex.android.pushnotification.router.PushNotificationRouterImpl
import at.talvenex.android.smartconnect.push.SmartConnectPushNotificationHandlerImpl
import at.talvenex.android.smartrouting.initializeSmartRouting
import at.talvenex.android.trafficalert.push.TrafficAlertPushNotificationHandlerImpl
import at.talvenex.android.user.UserServiceFactory
import at.talvenex.android.user.monitoring.AccountUpdateListenerForFavoritesData
import at.talvenex.android.user.monitoring.FavoritesPersistedDataMonitorImpl
import at.talvenex.android.webfeature.monitoring.WebViewCookieCleaner
import at.talvenex.android.webfeature.monitoring.WebViewCookieCleanerMonitorImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl
import at.talvenex.core.favorites.FavoritesApi
import at.talvenex.core.favorites.FavoritesRepository
import at.talvenex.core.networking.apiclients.msg.MSGApiClientAuthenticationListener
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.fusion.user.service.provider.UserServiceProvider

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import java.lang.ref.WeakReference
import java.util.EnumSet

import mortar.MortarScope

import retrofit.RetrofitError

class OEApplication : Application(),
    MSGApiClientAuthenticationListener.MSGApiClientAuthenticationCallback {

    /**
     * This single instance is passed to the dependency tree and to the navigation adapter, and it
     * is returned from getSystemService. All of them share it.
     */
    private val appCompatActivityProvider = AppCompatActivityProviderImpl()

    /**
     * The scope is built on first use, which is the first getSystemService call whose name matches
     * none of the four explicit checks. It is named after this class's name.
     */
    private val rootScope: MortarScope by lazy {
        val mortarWrapper = MortarWrapperImpl()
        mortarWrapper.buildRootScope(this.javaClass.name)
    }

    override fun onCreate() {
        super.onCreate()

        // This step already goes through this class's getSystemService, via userServiceProvider,
        // and so creates a UserServiceFactory. It also forces the two lazy controllers.
        setupDependencies()

        handleVersionMigrations()

        initializeSmartRouting(this)

        initializeFirebase()

        // The wrapper is kept in the field so that onAuthenticationApplied can reach it later. The
        // field stays null until this line runs.
        this.pushWrapper = configurePushNotificationFramework()

        pushWrapper?.registerAppToStartReceivingPushNotifications()

        // Registering this object as the callback is what makes onAuthenticationApplied get
        // called.
        MSGApiClientAuthenticationListener.getInstance().register(this)

        // Each start builds a new FavoritesRepository for the favorites monitor.
        startPersistedDataMonitoring(FavoritesRepository(FavoritesApi()))

        startWebViewCookieCleaningMonitoring()

        startUserAccountMonitoringToUpdateLiveStatus(this, createLiveStatusUserStateListener(this))
    }

    /**
     * The scheme "appoeamtc" and the host "app" given here are the same values each push handler
     * receives, so deep links from both sources share them.
     */
    private fun setupDependencies() {
        val dependencyManager = DependencyManager()
        dependencyManager.createDependencyTree(
            applicationContext,
            this.appCompatActivityProvider,
            this.userServiceProvider(),
            this.sharedPermissionController,
            this.sharedNavigationController,
            this.deepLinkingScheme(),
            this.deepLinkingHost(),
        )
    }

    /**
     * Reads the stored version from the "<package>_preferences" file together with the package
     * manager, and lets the migrator act on it with the application context.
     */
    private fun handleVersionMigrations(): Boolean {
        val sharedPref =
            applicationContext.getSharedPreferences(applicationContext.packageName + "_preferences", Context.MODE_PRIVATE)
        val packageManger = applicationContext.packageManager

        val appVersionRepository = AppVersionRepositoryImpl(sharedPref, packageManger)

        val appVersionMigrator = AppVersionMigratorImpl(appVersionRepository)
        return appVersionMigrator.handleVersionMigrations(this.applicationContext)
    }

    private fun userServiceProvider(): UserServiceProvider? {
        // The safe cast yields null instead of throwing when the returned object is not a
        // UserServiceProvider.
        return this.getSystemService(UserServiceProvider::class.java.name) as? UserServiceProvider
    }

    /**
     * Created on first access, which happens during setupDependencies. getSystemService returns
     * this same instance afterwards.
     */
    private val sharedPermissionController by lazy {
        SharedPermissionControllerImpl()
    }

    /**
     * The adapter is typed as AssistanceNavigationRouterAdapter. getSystemService returns it when
     * asked for the SharedNavigationController name.
     */
    private val sharedNavigationController: AssistanceNavigationRouterAdapter by lazy {
        AssistanceNavigationRouterAdapter(appCompatActivityProvider)
    }

    private fun deepLinkingScheme(): String {
        return "appoeamtc"
    }

    private fun deepLinkingHost(): String {
        return "app"
    }

    /**
     * Options come from string resources rather than a bundled config. The two-argument
     * initializeApp sets up the default FirebaseApp, and a second call in the same process would
     * throw.
     */
    private fun initializeFirebase(): FirebaseApp {

        val options = FirebaseOptions.Builder()
            .setApplicationId(getString(R.string.google_app_id))
            .setApiKey(getString(R.string.google_api_key))
            .setProjectId(getString(R.string.project_id))
            .build()

        return FirebaseApp.initializeApp(this.applicationContext, options)
    }

    /**
     * Each handler is registered under a topic key ("assistance.livestatus", "vibs.alert",
     * "connectedcar"). The router is then wrapped in a PushListener, and notifications are set to
     * open MainActivity.
     */
    private fun configurePushNotificationFramework(): PushWrapper {

        val pushNotificationRouter = PushNotificationRouterImpl()

        pushNotificationRouter.registerPushNotificationHandler(assistancePushNotificationsHandler(), "assistance.livestatus")

        pushNotificationRouter.registerPushNotificationHandler(trafficAlertPushNotificationsHandler(), "vibs.alert")

        pushNotificationRouter.registerPushNotificationHandler(smartConnectPushNotificationsHandler(), "connectedcar")

        val pushWrapper = PushWrapperImpl()
        pushWrapper.configurePushFramework(
            applicationContext,
            Intent(applicationContext, MainActivity::class.java),
            PushListener(pushNotificationRouter),
            false
        )

        return pushWrapper

    }

    /**
     * This field is public and nullable. All uses go through ?., so nothing happens while it is
     * still null.
     */
    var pushWrapper: PushWrapper? = null

    /**
     * Every push handler gets a weak reference to the application context plus the shared deep
     * link scheme and host.
     */
    private fun assistancePushNotificationsHandler(): PushNotificationHandler {
        return AssistancePushNotificationHandlerImpl(WeakReference(applicationContext),
            this.deepLinkingScheme(),
            this.deepLinkingHost())
    }

    private fun trafficAlertPushNotificationsHandler(): PushNotificationHandler {
        return TrafficAlertPushNotificationHandlerImpl(WeakReference(applicationContext),
            this.deepLinkingScheme(),
            this.deepLinkingHost())
    }

    private fun smartConnectPushNotificationsHandler(): PushNotificationHandler {
        return SmartConnectPushNotificationHandlerImpl(WeakReference(applicationContext),
            this.deepLinkingScheme(),
            this.deepLinkingHost())
    }

    /**
     * The monitor watches the account manager for user state changes and hands them to a listener
     * that updates favorites data.
     */
    private fun startPersistedDataMonitoring(favoritesRepository: FavoritesRepository): Boolean {
        val accountUpdateListenerForFavoritesData = AccountUpdateListenerForFavoritesData(favoritesRepository)
        val accountManager = AccountManager.get(applicationContext)

        val persistedDataMonitor =
            FavoritesPersistedDataMonitorImpl(
                accountManager,
                accountUpdateListenerForFavoritesData,
            )

        return persistedDataMonitor.startMonitoringForUserStateChange()
    }

    /**
     * Built the same way as the favorites monitor: the account manager feeds a monitor that drives
     * the cookie cleaner.
     */
    private fun startWebViewCookieCleaningMonitoring(): Boolean {

        val webViewCookieCleaner = WebViewCookieCleaner()
        val accountManager = AccountManager.get(applicationContext)
        val cookieCleaningMonitor =
            WebViewCookieCleanerMonitorImpl(
                accountManager,
                webViewCookieCleaner
            )

        return cookieCleaningMonitor.startMonitoringForWebViewCookieCleaning()
    }

    /**
     * The order of the checks decides precedence. The four explicit names win over the Mortar
     * scope, and the scope wins over the platform. The UserServiceProvider name returns a new
     * UserServiceFactory on every call, while the other three return shared fields.
     */
    override fun getSystemService(name: String): Any? {
        if (name == AppCompatActivityProviderImpl::class.java.name) {
            return this.appCompatActivityProvider
        } else if (name == UserServiceProvider::class.java.name) {
            return UserServiceFactory(this.applicationContext, getString(R.string.talvenex_account_type))

        } else if (name == SharedPermissionController::class.java.name) {
            return this.sharedPermissionController
        } else if (name == SharedNavigationController::class.java.name) {
            return this.sharedNavigationController
        } else if (rootScope.hasService(name)) {
            return rootScope.getService(name)
        }
        return super.getSystemService(name)
    }

    /**
     * No accounts of the app's type means signed out, so the app stops receiving pushes. Otherwise
     * the registration id is sent to the backend again and the signed-in user's data fetched.
     */
    override fun onAuthenticationApplied() {

        val accountManager = AccountManager.get(this)
        // This is the same account type resource used for the UserServiceFactory in
        // getSystemService, so both look at the same accounts.
        val accounts = accountManager.getAccountsByType(resources.getString(R.string.talvenex_account_type))

        if (accounts.size == 0) {
            this.pushWrapper?.unRegisterAppToStopReceivingPushNotifications()
        } else {
            this.pushWrapper?.sendRegistrationIdToBackend()
            // After a sign-in the older parts (the club card widget, the account screens) read the
            // club card and member info from UserEngine's user: fetched and told as the older drawer does.
            UserEngine.getInstance().currentUser?.fetchUserData(
                EnumSet.of(User.UserUpdateOptions.INFO, User.UserUpdateOptions.CONNECTED_CAR, User.UserUpdateOptions.VEHICLES, User.UserUpdateOptions.CLUBCARD),
                object : User.UserBasicCallback {
                    // A successful fetch posts UserInfoUpdatedEvent on the application bus. A
                    // failure posts nothing.
                    override fun success() = BusProvider.sApplicationBus.post(User.UserInfoUpdatedEvent())
                    override fun failure(error: RetrofitError?) {}
                })
        }

    }

}
