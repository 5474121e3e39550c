/*
 * Builds the application's object graph at startup. One Gson converter, one DataPersistanceHelper
 * and a few shared providers are created once and handed, in a fixed order, to each feature
 * module's static builder. createDependencyTree is the single pass that does this. Core, analytics
 * and shared come first, the dashboard is built before the modules that receive its
 * DashboardController, and the older shell's components come last. Dagger components for the older
 * shell go into a companion map keyed by interface class name and are read back through
 * getComponent. buildDependencyTree runs the same pass for the older Application and then
 * registers that application's own component.
 */
package at.talvenex.android

import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences
import at.talvenex.subapptrafficreporter.TrafficReporterSubApp
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences
import at.talvenex.subappvao.VAOSubApp
import at.talvenex.android.deeplinking.VAOIntentProviderImpl
import at.talvenex.core.favorites.FavoriteManagerImpl
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import at.talvenex.android.accessibility.BottomTabBarAccessibilityFocusNavigator
import at.talvenex.android.actionbar.ActionBarProviderImpl
import at.talvenex.android.activity.AppCompatActivityProviderImpl
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.android.application.InstallationInfoImpl
import at.talvenex.android.assistance.googleplaces.GooglePlacesApiKeyProviderImpl
import at.talvenex.android.assistance.telemedicine.TelemedicineApiKeyProviderImpl
import at.talvenex.android.assistance.userinfo.AssistanceUserInfoProviderImpl
import at.talvenex.android.authentication.AuthTokenProviderImpl
import at.talvenex.android.authentication.apiclient.monitor.authenticator.ApiClientAuthenticatorImpl
import at.talvenex.android.auto.smr.AutoSmrPreferences
import at.talvenex.android.myoeamtc.DashboardSmrPreferences
import at.talvenex.android.common.datapersistence.DataPersistenceComponentBuilder
import at.talvenex.android.deeplinking.DeepLinkingControllerImpl
import at.talvenex.android.deeplinking.DeepLinkingModule
import at.talvenex.android.manager.TALVENEXPreferences
import at.talvenex.android.menu.DaggerNavigationControllerComponent
import at.talvenex.android.menu.NavigationController
import at.talvenex.android.menu.NavigationControllerComponent
import at.talvenex.android.menu.NavigationControllerImpl
import at.talvenex.android.menu.NavigationControllerModule
import at.talvenex.android.smartrouting.SmartRoutingProviderImpl
import at.talvenex.android.trafficalert.MonitoredRouteIntentProviderImpl
import at.talvenex.android.user.favorites.ExpandedFavoriteDeserializer
import at.talvenex.android.user.favorites.FavoriteDelegate
import at.talvenex.android.user.identitykey.UserIdentityKeyProviderImpl
import at.talvenex.android.user.repository.UserRepositoryAdapter
import at.talvenex.android.user.useragent.UserAgentProviderImpl
import at.talvenex.android.util.TALVENEXUrlContainer
import at.talvenex.automotivefeaturecore.AutoSubAppComponentBuilder
import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences
import at.talvenex.baseassistance.AssistanceModule
import at.talvenex.baseassistance.AssistanceModuleSubApp
import at.talvenex.baseassistance.ClientInfo
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator
import at.talvenex.baseassistance.preferences.AssistancePreferences
import at.talvenex.baseshared.SharedComponentBuilder
import at.talvenex.baseshared.actionbar.ActionBarProvider
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.places.PlacesApiKeyProvider
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl
import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.core.Preferences
import at.talvenex.core.activityprovider.CoreActivityProvider
import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService
import at.talvenex.core.networking.apiclients.msg.MSGApiClientInfo
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.livestatusfeature.LiveStatusSubApp
import at.talvenex.poi.POIComponentBuilder
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate
import at.talvenex.poi.preferences.POIPreferences
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate
import at.talvenex.poi.tips.TooltipDelegate
import at.talvenex.schutzbrief.SchutzbriefSubApp
import at.talvenex.settings.SettingsComponentBuilder
import at.talvenex.settings.configuration.SettingsConfigurationDelegate
import at.talvenex.shared.activityprovider.CoreActivityProviderWrapper
import at.talvenex.subappassistance.AssistanceSubApp
import at.talvenex.subappassistance.places.GooglePlacesApiKeyProvider
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import at.talvenex.subappemergencynumbers.EmergencyNumbersSubApp
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences
import at.talvenex.subappfuel.FuelSubApp
import at.talvenex.subappfuel.preferences.FuelPreferences
import at.talvenex.subappmyoeamtc.MyTalvenexSubApp
import at.talvenex.subappparking.ParkingSubApp
import at.talvenex.subappparking.preferences.ParkingPreferences
import at.talvenex.subapppartners.PartnersSubApp
import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent
import at.talvenex.subapppartners.preferences.PartnersPreferences
import at.talvenex.subappsites.SitesSubApp
import at.talvenex.subappsites.preferences.SitesPreferences
import at.talvenex.subapptraffic.TrafficSubApp
import at.talvenex.subapptraffic.alarm.TrafficAlertDetailProviderImpl
import at.talvenex.subapptraffic.alarm.TrafficInformationServicesErrorHandlerImpl
import at.talvenex.subapptraffic.preferences.TrafficPreferences
import at.talvenex.subappwordbook.WordbookSubApp
import at.talvenex.subappwordbook.preferences.WordbookPreferences
import at.talvenex.trafficinformationservices.TrafficInformationServicesConfig
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.gson.CorridorListObjectDeserializer
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences
import at.talvenex.trafficinformationservices.auth.TrafficInformationAuthParams

import com.directions.route.Routing
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalroto.common.CommonComponentBuilder
import com.zalroto.common.intentfiltering.ClientIntentFilter
import com.zalroto.common.intentfiltering.SimpleClientIntentFilter
import com.zalroto.common.macros.Macros

import dashboard.DashboardComponentBuilder
import dashboard.DashboardController
import dashboard.accessibility.DashboardAccessibilityFocusNavigator
import dashboard.authentication.AccountManagerParams
import dashboard.preferences.DashboardPreferences

import java.lang.ref.WeakReference

import pepper.android.content.SharedPreferences
import pepper.google.gson.GsonFactoryDelegate

/**
 * Keeps no instance fields. A run of createDependencyTree works only through its arguments, the
 * module builders it calls and the companion's components map, so a throwaway instance is enough,
 * as buildDependencyTree shows.
 */
class DependencyManager {
    /**
     * Wires every module in one pass, and the order matters because later steps take objects made
     * earlier. For example, DashboardController is fetched only after the dashboard is built, and
     * the older shell is wired last. userServiceProvider may be null, as buildDependencyTree
     * passes it. It is forwarded unchecked to the core user repository, the identity key provider
     * and the assistance user info provider. deepLinkingScheme and deepLinkingHost feed only the
     * one ClientIntentFilter shared by the assistance, Schutzbrief, settings and my club modules.
     */
    fun createDependencyTree(
        applicationContext: Context,
        activityProviderWrapper: AppCompatActivityProviderImpl,
        userServiceProvider: UserServiceProvider?,
        sharedPermissionController: SharedPermissionController,
        sharedNavigationController: SharedNavigationController,
        deepLinkingScheme: String,
        deepLinkingHost: String
    ) {
        // Runs before everything else. The core setup below reads the client name, version and
        // device type from Macros, which comes from the same common library.
        setupCommonModule(applicationContext)

        // --- Core Module
        val jsonConverter = GsonBuilder()
            .registerTypeAdapterFactory(TalvenexGisRestHttpService.sNullifyIllegalObjectSyntax)
            .registerTypeAdapterFactory(TalvenexGisRestHttpService.sHandleUnwrappedSingleElementLists)
            .registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY)
            .registerTypeAdapter(
                GsonUserResponse.ExpandedFavorite::class.java,
                ExpandedFavoriteDeserializer()
            )
            .registerTypeAdapter(
                TrafficAlertCorridorGsonResponse.CorridorListObject::class.java,
                CorridorListObjectDeserializer()
            )
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
            .create()

        // The Gson above is the single converter for the whole tree. It goes into this persistence
        // helper and into core, Schutzbrief, assistance, base assistance, traffic, traffic
        // information services and connected car. A change to its adapters or its date pattern
        // therefore changes how all of them read and write JSON. Gson consults later registrations
        // first, so the two type-specific deserializers take precedence over the factories
        // registered before them for their own types.
        val dataPersistenceHelper = DataPersistanceHelper(applicationContext, jsonConverter)
        // Only the core, analytics and my club modules get this Preferences. Every other module
        // gets its own preferences class over the same dataPersistenceHelper.
        val preferences = Preferences(applicationContext, dataPersistenceHelper)
        // One user agent provider has three consumers: the API client info built in
        // setupCoreModule, the assistance user info provider and the dashboard component.
        val userAgentProvider = UserAgentProviderImpl(WeakReference(applicationContext))
        // Core takes the possibly null userServiceProvider and the shared user agent provider, and
        // every later module is built after it.
        setupCoreModule(
            applicationContext,
            userServiceProvider,
            jsonConverter,
            dataPersistenceHelper,
            preferences,
            userAgentProvider
        )

        // The analytics component is built first, and only then is AnalyticsManager's onCreate
        // called with the application context. The manager is reached through its singleton, not
        // through the component.
        setupAnalyticsModule(applicationContext, preferences, activityProviderWrapper)
        AnalyticsManager.getInstance().onCreate(applicationContext)

        // One instance serves two roles. The shared module takes it as a PlacesApiKeyProvider and
        // the assistance module as a GooglePlacesApiKeyProvider, so it implements both interfaces.
        val placesApiKeyProvider = GooglePlacesApiKeyProviderImpl()
        setupSharedModule(
            applicationContext, sharedNavigationController, dataPersistenceHelper,
            activityProviderWrapper, placesApiKeyProvider
        )

        // A single AssistancePreferences instance is shared by Schutzbrief, assistance and the
        // base AssistanceModule.
        val assistancePreferences = AssistancePreferences(applicationContext, dataPersistenceHelper)
        val installationInfo = InstallationInfoImpl(WeakReference(applicationContext))
        // The installation id is set when ClientInfo is created, so every assistance-side module
        // receives a ClientInfo that already carries it.
        val clientInfo = ClientInfo().apply {
            setInstallationId(installationInfo.installationId())
        }
        // The same filter instance goes to Schutzbrief, assistance, base assistance, settings and
        // my club. Changing the scheme or host therefore moves all their deep links together.
        val clientIntentFilter: ClientIntentFilter = SimpleClientIntentFilter(
            deepLinkingScheme,
            deepLinkingHost,
            Intent.ACTION_VIEW
        )

        // One instance is shared by Schutzbrief, assistance and base assistance, where it is
        // accepted as an AssistanceAccessibilityFocusNavigator. The dashboard gets a separate
        // instance of the same class.
        val assistanceAccessibilityFocusNavigator =
            BottomTabBarAccessibilityFocusNavigator(activityProviderWrapper)
        // One action bar provider is shared by wordbook, Schutzbrief, emergency numbers,
        // assistance and base assistance. Wordbook, set up next, is the first base module built.
        val actionBarProvider = ActionBarProviderImpl()

        // ---- Building our base modules
        setupWordbookModule(
            applicationContext,
            sharedNavigationController,
            actionBarProvider,
            dataPersistenceHelper
        )

        // Receives exactly the same eleven arguments, in the same order, as
        // setupBaseAssistanceModule below.
        setupSchutzbriefModule(
            applicationContext,
            clientIntentFilter,
            sharedNavigationController,
            actionBarProvider,
            clientInfo,
            jsonConverter,
            assistancePreferences,
            dataPersistenceHelper,
            sharedPermissionController,
            activityProviderWrapper,
            assistanceAccessibilityFocusNavigator
        )

        // Emergency numbers takes no navigation controller, only the action bar provider, its own
        // preferences and the shared helper.
        setupEmergencyNumbersModule(
            applicationContext,
            actionBarProvider,
            dataPersistenceHelper
        )

        // Built here rather than inside setupAssistanceModule. It gets a weak reference to the
        // context, the possibly null userServiceProvider, the system AccountManager and the shared
        // user agent provider.
        val assistanceUserInfoProvider = AssistanceUserInfoProviderImpl(
            WeakReference(applicationContext),
            userServiceProvider,
            AccountManager.get(applicationContext),
            userAgentProvider
        )
        val telemedicineApiKeyProvider = TelemedicineApiKeyProviderImpl()
        // Assistance gets everything Schutzbrief gets, plus the user info, telemedicine key and
        // places key providers.
        setupAssistanceModule(
            applicationContext,
            clientIntentFilter,
            clientInfo,
            dataPersistenceHelper,
            sharedNavigationController,
            sharedPermissionController,
            actionBarProvider,
            assistancePreferences,
            jsonConverter,
            activityProviderWrapper,
            assistanceUserInfoProvider,
            telemedicineApiKeyProvider,
            placesApiKeyProvider,
            assistanceAccessibilityFocusNavigator,
        )
        // Unlike the other setup helpers, this one only constructs the AssistanceModule and
        // returns it, so the two sub apps below can both be built from that one object.
        val baseAssistanceModule = setupBaseAssistanceModule(
            applicationContext,
            clientIntentFilter, sharedNavigationController, actionBarProvider, clientInfo,
            jsonConverter, assistancePreferences, dataPersistenceHelper, sharedPermissionController,
            activityProviderWrapper, assistanceAccessibilityFocusNavigator
        )
        // AssistanceModuleSubApp and LiveStatusSubApp are built from the same AssistanceModule
        // instance.
        AssistanceModuleSubApp.buildWith(baseAssistanceModule)
        LiveStatusSubApp.buildWith(baseAssistanceModule)
        // The dashboard gets its own DashboardPreferences, a fresh
        // BottomTabBarAccessibilityFocusNavigator separate from the assistance one, and a sub app
        // navigation delegate that ignores both arguments and does nothing.
        setupDashboardModule(
            applicationContext,
            activityProviderWrapper,
            sharedNavigationController,
            dataPersistenceHelper,
            DashboardPreferences(applicationContext, dataPersistenceHelper),
            userAgentProvider,
            BottomTabBarAccessibilityFocusNavigator(
                activityProviderWrapper
            )
        ) { _, _ -> }

        // Read only after the dashboard component is built. It is then passed to fuel, parking,
        // traffic, partners and sites, so those five receive the same controller instance.
        val dashboardController = DashboardController.getInstance()

        // Settings receives an anonymous configuration delegate together with the shared intent
        // filter and navigation controller.
        setupSettingsModule(
            applicationContext,
            object : SettingsConfigurationDelegate {
                // Both overrides ignore the Resources argument and return a non-null value,
                // although the interface allows null.
                override fun getAccountSettingsTitle(resources: Resources?): String? =
                    ""

                override fun getAccountSettingsButtonText(resources: Resources?): String? {
                    return ""
                }
            },
            clientIntentFilter,
            sharedNavigationController,
        )

        // Passed to the POI module as its ExternalApplicationRouteDelegate, so
        // ExternalApplicationRouteImpl implements that interface.
        val externalApplicationRoute = ExternalApplicationRouteImpl()
        // The routing builder is created with the browser key read from string resources. The
        // tooltip delegate is a lambda that ignores both arguments and does nothing.
        setupPoiModule(
            applicationContext,
            sharedNavigationController,
            Routing.Builder(applicationContext.getString(R.string.environment__google_api_browser_key)),
            POIPreferences(applicationContext, dataPersistenceHelper),
            { _, _ -> },
            externalApplicationRoute
        )

        // Only the fuel module gets this instance. setupDashboardModule creates its own
        // FuelPreferences for the dashboard.
        val fuelPreferences = FuelPreferences(applicationContext, dataPersistenceHelper)
        setupFuelModule(
            applicationContext,
            sharedNavigationController,
            fuelPreferences,
            dataPersistenceHelper,
            dashboardController
        )

        // Parking, traffic, partners and sites each get a fresh preferences object of their own
        // type over the shared helper.
        setupParkingModule(
            applicationContext,
            sharedNavigationController,
            ParkingPreferences(applicationContext, dataPersistenceHelper),
            dataPersistenceHelper,
            dashboardController
        )

        // Of the five modules that receive the DashboardController, traffic is the only one that
        // also receives the shared Gson.
        setupTrafficModule(
            applicationContext,
            sharedNavigationController,
            TrafficPreferences(applicationContext, dataPersistenceHelper),
            dataPersistenceHelper,
            dashboardController,
            jsonConverter
        )
        // Although named corridorController, this object is passed as the
        // TrafficAlertDetailProvider of the traffic information services config.
        val corridorController = TrafficAlertDetailProviderImpl(applicationContext)
        val smartRoutingProvider = SmartRoutingProviderImpl(WeakReference(applicationContext))

        val monitoredRouteIntentProvider = MonitoredRouteIntentProviderImpl()
        val trafficErrorHandler = TrafficInformationServicesErrorHandlerImpl(applicationContext)
        // Runs after the traffic sub app. The config bundles the four providers made just above
        // with the persistence helper, its own preferences, Gson, navigation and an auth params
        // object.
        setupTrafficInformationServices(
            applicationContext,
            corridorController,
            smartRoutingProvider,
            monitoredRouteIntentProvider,
            dataPersistenceHelper,
            TrafficInformationServicePreferences(applicationContext, dataPersistenceHelper),
            jsonConverter,
            trafficErrorHandler,
            sharedNavigationController
        )

        // The DrawerNavigationActivityIntent is a lambda that ignores both arguments and returns
        // null on every call.
        setupPartnersModule(
            applicationContext,
            sharedNavigationController,
            PartnersPreferences(applicationContext, dataPersistenceHelper),
            dataPersistenceHelper,
            dashboardController
        ) { _, _ -> null }

        setupSitesModule(
            applicationContext,
            sharedNavigationController,
            SitesPreferences(applicationContext, dataPersistenceHelper),
            dataPersistenceHelper,
            dashboardController
        )
        // My club is built inline, without a setup helper, from the context, the shared intent
        // filter, the shared navigation controller and the core Preferences instance.
        MyTalvenexSubApp.buildWith(applicationContext, clientIntentFilter, sharedNavigationController, preferences)

        // Connected car's screens are hosted by the older drawer screen, so they navigate through its
        // controller (the older application's own, or one of its own under OEApplication).
        val drawerNavigationController = sharedNavigationController as? NavigationController ?: NavigationControllerImpl()
        // Connected car is started through initialize rather than buildWith. It is the only module
        // here that is handed the asset manager and a RouteApplicationHelper.
        SmartConnectSubApp.initialize(
            applicationContext, applicationContext.assets, drawerNavigationController, dataPersistenceHelper,
            ConnectedCarPreferences(applicationContext, dataPersistenceHelper), jsonConverter, RouteApplicationHelper()
        )
        // This TrafficReporterPreferences is one of two. setupOlderShellModules builds another
        // over the same helper for the older persistence component.
        TrafficReporterSubApp.buildWith(
            applicationContext, sharedNavigationController,
            TrafficReporterPreferences(applicationContext, dataPersistenceHelper), dataPersistenceHelper,
            sharedPermissionController
        )
        // VAO takes the FavoriteManagerImpl singleton and a VAO intent provider, with no
        // navigation controller and no persistence helper.
        VAOSubApp.buildWith(applicationContext, FavoriteManagerImpl.getInstance(), VAOIntentProviderImpl(applicationContext))

        setupAutoModule(applicationContext, AutoPreferences(applicationContext, dataPersistenceHelper))

        // Runs last, so the persistence component and the NavigationControllerComponent exist once
        // createDependencyTree returns. buildDependencyTree reads the persistence component right
        // after this call.
        setupOlderShellModules(applicationContext, dataPersistenceHelper, sharedPermissionController, drawerNavigationController)
    }

    /**
     * The older app shell (DrawerNavigationActivity, StartScreenActivity, the wizard and the
     * home-screen widgets): its persistence component, and its navigation controller component,
     * which DrawerNavigationActivity and TALVENEXManager look up through getComponent.
     */
    private fun setupOlderShellModules(
        applicationContext: Context,
        dataPersistenceHelper: DataPersistanceHelper,
        sharedPermissionController: SharedPermissionController,
        navigationController: NavigationController
    ) {
        // The same TALVENEXPreferences instance goes to both the persistence component and the
        // navigation controller module.
        val talvenexPreferences = TALVENEXPreferences(applicationContext, dataPersistenceHelper)
        DataPersistenceComponentBuilder.buildWith(
            applicationContext, dataPersistenceHelper, talvenexPreferences,
            TrafficReporterPreferences(applicationContext, dataPersistenceHelper)
        )

        // One SubAppNavigationHelper over the drawer controller is shared by the navigation
        // controller module and the deep linking controller.
        val subAppNavigationHelper = SubAppNavigationHelper(navigationController)
        // Stored under the interface's fully qualified class name. A second run of
        // createDependencyTree replaces the earlier entry.
        components[NavigationControllerComponent::class.java.name] = DaggerNavigationControllerComponent.builder()
            .navigationControllerModule(
                NavigationControllerModule(
                    applicationContext, navigationController, sharedPermissionController,
                    talvenexPreferences, subAppNavigationHelper
                )
            )
            .deepLinkingModule(DeepLinkingModule(DeepLinkingControllerImpl(navigationController, subAppNavigationHelper)))
            .build()
    }

    /**
     * The map lives in the companion, so it outlives any DependencyManager instance and is shared
     * by every run.
     */
    companion object {
        /**
         * Components the older shell looks up by their interface's class name.
         */
        private val components = HashMap<String, Any>()

        /**
         * Null until createDependencyTree has built the component of that name.
         */
        @JvmStatic
        fun getComponent(name: String): Any? = components[name]

        /**
         * The older Application's start (TalvenexApplication): the same tree as
         * createDependencyTree, on the older shell's navigation controller and its talvenex://app
         * links, then the application component that TalvenexApplication.getComponent returns.
         */
        @JvmStatic
        fun buildDependencyTree(application: TalvenexApplication) {
            // This one controller serves as the SharedNavigationController of the whole tree.
            // Because the cast in createDependencyTree succeeds, it also serves as the drawer
            // controller.
            val navigationController = NavigationControllerImpl()
            // Passes null for the user service provider and creates fresh activity provider and
            // permission controller instances. The scheme and host literals are repeated in the
            // filter built below.
            DependencyManager().createDependencyTree(
                application.applicationContext, AppCompatActivityProviderImpl(), null,
                SharedPermissionControllerImpl(), navigationController, "talvenex", "app"
            )
            // Reads talvenexPreferences from the persistence component that setupOlderShellModules
            // built during the call above, so this step relies on that call having run first. It
            // creates a new SubAppNavigationHelper and a new intent filter with the same scheme
            // and host, rather than reusing the ones inside the tree.
            components[TalvenexApplicationComponent::class.java.name] = DaggerTalvenexApplicationComponent.builder()
                .talvenexApplicationModule(
                    TalvenexApplicationModule(
                        application, DataPersistenceComponentBuilder.getComponent().talvenexPreferences,
                        SubAppNavigationHelper(navigationController), navigationController,
                        SimpleClientIntentFilter("talvenex", "app", Intent.ACTION_VIEW)
                    )
                )
                .build()
        }
    }

    /**
     * Builds the common library's component from the application context alone.
     */
    private fun setupCommonModule(applicationContext: Context) {
        CommonComponentBuilder.buildWith(applicationContext)
    }

    /**
     * Builds the client info, auth token provider, authenticator, user repository adapter and
     * identity key provider. It then hands them, with the shared Gson, persistence helper and
     * preferences, to CoreComponentBuilder.buildWithUser.
     */
    private fun setupCoreModule(
        applicationContext: Context,
        userServiceProvider: UserServiceProvider?,
        jsonConverter: Gson,
        dataPersistenceHelper: DataPersistanceHelper,
        preferences: Preferences,
        userAgentProvider: UserAgentProviderImpl
    ) {
        // --- HTTP Service
        val apiClientInfo: APIClientInfo = MSGApiClientInfo(
            Macros.getInstance().clientName,
            Macros.getInstance().clientVersion,
            Macros.getInstance().deviceType,
            userAgentProvider.userAgentInfo()
        )

        // The token type ssoid is also written as a separate literal in
        // TrafficInformationAuthParams and the dashboard's AccountManagerParams, so changing one
        // leaves the others unchanged.
        val authTokenProvider = AuthTokenProviderImpl(
            AccountManager.get(applicationContext),
            "ssoid"
        )

        // --- User --
        val apiClientAuthenticator = ApiClientAuthenticatorImpl(authTokenProvider)
        // Combines the nullable user service provider, the application-level SharedPreferences
        // from the imported helper, the authenticator, the system AccountManager and the package
        // name.
        val userRepositoryAdapter = UserRepositoryAdapter(
            userServiceProvider,
            SharedPreferences.getApplicationPreferences(
                applicationContext
            ),
            apiClientAuthenticator,
            AccountManager.get(applicationContext),
            applicationContext.packageName
        )
        // Also takes the nullable userServiceProvider directly.
        val userIdentityKeyProvider = UserIdentityKeyProviderImpl(userServiceProvider)
        CoreComponentBuilder.buildWithUser(
            applicationContext,
            jsonConverter,
            apiClientInfo,
            TALVENEXUrlContainer(),
            dataPersistenceHelper,
            preferences,
            userRepositoryAdapter,
            FavoriteDelegate(applicationContext),
            userIdentityKeyProvider
        )
    }

    /**
     * The same activity provider wrapper is given both to the tracker and to the analytics
     * component.
     */
    private fun setupAnalyticsModule(
        applicationContext: Context,
        preferences: Preferences,
        activityProviderWrapper: CoreActivityProviderWrapper
    ) {
        val analyticsTracker = AnalyticsTracker(applicationContext, activityProviderWrapper)
        AnalyticsComponentBuilder.buildWith(
            applicationContext,
            preferences,
            analyticsTracker,
            activityProviderWrapper
        )
    }

    private fun setupSharedModule(
        applicationContext: Context,
        sharedNavigationController: SharedNavigationController,
        dataPersistenceHelper: DataPersistanceHelper,
        activityProviderWrapper: CoreActivityProviderWrapper,
        placesApiKeyProvider: PlacesApiKeyProvider
    ) {
        // Forwards unchanged. The places key provider is received here through its
        // PlacesApiKeyProvider interface.
        SharedComponentBuilder.buildWith(
            applicationContext,
            sharedNavigationController,
            dataPersistenceHelper,
            activityProviderWrapper,
            placesApiKeyProvider
        )
    }

    private fun setupSchutzbriefModule(
        applicationContext: Context,
        clientIntentFilter: ClientIntentFilter,
        sharedNavigationController: SharedNavigationController,
        actionBarProvider: ActionBarProvider,
        clientInfo: ClientInfo,
        jsonConverter: Gson,
        assistancePreferences: AssistancePreferences,
        dataPersistenceHelper: DataPersistanceHelper,
        sharedPermissionController: SharedPermissionController,
        activityProviderWrapper: CoreActivityProviderWrapper,
        assistanceAccessibilityFocusNavigator: BottomTabBarAccessibilityFocusNavigator
    ) {
        // Forwards all eleven arguments unchanged and in order.
        SchutzbriefSubApp.buildWith(
            applicationContext,
            clientIntentFilter,
            sharedNavigationController,
            actionBarProvider,
            clientInfo,
            jsonConverter,
            assistancePreferences,
            dataPersistenceHelper,
            sharedPermissionController,
            activityProviderWrapper,
            assistanceAccessibilityFocusNavigator
        )
    }

    private fun setupEmergencyNumbersModule(
        applicationContext: Context,
        actionBarProvider: ActionBarProvider,
        dataPersistenceHelper: DataPersistanceHelper
    ) {
        EmergencyNumbersSubApp.buildWith(
            applicationContext,
            actionBarProvider,
            EmergencyNumbersPreferences(applicationContext, dataPersistenceHelper),
            dataPersistenceHelper
        )
    }

    /**
     * WordbookSubApp takes the action bar provider before the navigation controller, the reverse
     * of this helper's parameter order.
     */
    private fun setupWordbookModule(
        applicationContext: Context,
        sharedNavigationController: SharedNavigationController,
        actionBarProvider: ActionBarProvider,
        dataPersistenceHelper: DataPersistanceHelper
    ) {
        WordbookSubApp.buildWith(
            applicationContext,
            actionBarProvider,
            sharedNavigationController,
            WordbookPreferences(applicationContext, dataPersistenceHelper),
            dataPersistenceHelper
        )
    }

    /**
     * buildWith receives these in a different order from this parameter list, with navigation,
     * action bar and client info coming right after the filter. Match them by name, not by
     * position. The parameter assistancePermissionController is the shared permission controller.
     */
    private fun setupAssistanceModule(
        applicationContext: Context,
        clientIntentFilter: ClientIntentFilter,
        clientInfo: ClientInfo,
        dataPersistenceHelper: DataPersistanceHelper,
        sharedNavigationController: SharedNavigationController,
        assistancePermissionController: SharedPermissionController,
        actionBarProvider: ActionBarProvider,
        assistancePreferences: AssistancePreferences,
        jsonConverter: Gson,
        activityProvider: CoreActivityProvider,
        assistanceUserInfoProvider: AssistanceUserInfoProvider,
        telemedicineApiKeyProvider: TelemedicineApiKeyProvider,
        googlePlacesApiKeyProvider: GooglePlacesApiKeyProvider,
        assistanceAccessibilityFocusNavigator: AssistanceAccessibilityFocusNavigator
    ) {
        AssistanceSubApp.buildWith(
            applicationContext,
            clientIntentFilter,
            sharedNavigationController,
            actionBarProvider,
            clientInfo,
            jsonConverter,
            assistancePreferences,
            dataPersistenceHelper,
            assistancePermissionController,
            activityProvider,
            assistanceUserInfoProvider,
            telemedicineApiKeyProvider,
            googlePlacesApiKeyProvider,
            assistanceAccessibilityFocusNavigator
        )
    }

    /**
     * Returns the AssistanceModule instead of registering it. Its gson and dataPersistanceHelper
     * parameters are the shared converter and helper.
     */
    private fun setupBaseAssistanceModule(
        applicationContext: Context,
        clientIntentFilter: ClientIntentFilter,
        navigationController: SharedNavigationController,
        actionBarProvider: ActionBarProvider,
        clientInfo: ClientInfo,
        gson: Gson,
        assistancePreferences: AssistancePreferences,
        dataPersistanceHelper: DataPersistanceHelper,
        sharedPermissionController: SharedPermissionController,
        activityProviderWrapper: CoreActivityProviderWrapper,
        assistanceAccessibilityFocusNavigator: BottomTabBarAccessibilityFocusNavigator
    ): AssistanceModule {
        return AssistanceModule(
            applicationContext,
            clientIntentFilter,
            navigationController,
            actionBarProvider,
            clientInfo,
            gson,
            assistancePreferences,
            dataPersistanceHelper,
            sharedPermissionController,
            activityProviderWrapper,
            assistanceAccessibilityFocusNavigator
        )
    }

    /**
     * SettingsComponentBuilder takes the delegate last, although this helper takes it second.
     */
    private fun setupSettingsModule(
        applicationContext: Context,
        settingsConfigurationDelegate: SettingsConfigurationDelegate,
        clientIntentFilter: ClientIntentFilter,
        sharedNavigationController: SharedNavigationController
    ) {
        SettingsComponentBuilder.buildWith(
            applicationContext,
            clientIntentFilter,
            sharedNavigationController,
            settingsConfigurationDelegate
        )
    }

    private fun setupPoiModule(
        applicationContext: Context,
        sharedNavigationController: SharedNavigationController,
        routingBuilder: Routing.Builder,
        poiPreferences: POIPreferences,
        tooltipDelegate: TooltipDelegate,
        externalApplicationRouteDelegate: ExternalApplicationRouteDelegate
    ) {
        POIComponentBuilder.buildWith(
            applicationContext,
            sharedNavigationController,
            routingBuilder,
            poiPreferences,
            tooltipDelegate,
            externalApplicationRouteDelegate
        )
    }

    /**
     * The fuel, parking and traffic helpers forward their arguments unchanged and in order, and
     * traffic alone adds the Gson.
     */
    private fun setupFuelModule(
        applicationContext: Context,
        sharedNavigationController: SharedNavigationController,
        fuelPreferences: FuelPreferences,
        dataPersistenceHelper: DataPersistanceHelper,
        dashboardController: DashboardController
    ) {
        FuelSubApp.buildWith(
            applicationContext,
            sharedNavigationController,
            fuelPreferences,
            dataPersistenceHelper,
            dashboardController
        )
    }

    private fun setupParkingModule(
        applicationContext: Context,
        navigationController: SharedNavigationController,
        parkingPreferences: ParkingPreferences,
        dataPersistenceHelper: DataPersistanceHelper,
        dashboardController: DashboardController
    ) {
        ParkingSubApp.buildWith(
            applicationContext,
            navigationController,
            parkingPreferences,
            dataPersistenceHelper,
            dashboardController
        )
    }

    private fun setupTrafficModule(
        applicationContext: Context,
        navigationController: SharedNavigationController,
        trafficPreferences: TrafficPreferences,
        dataPersistenceHelper: DataPersistanceHelper,
        dashboardController: DashboardController,
        gson: Gson
    ) {
        TrafficSubApp.buildWith(
            applicationContext,
            navigationController,
            trafficPreferences,
            dataPersistenceHelper,
            dashboardController,
            gson
        )
    }

    /**
     * Wraps the providers into one TrafficInformationServicesConfig and registers it through
     * TrafficInformationServicesInterface.buildWith.
     */
    private fun setupTrafficInformationServices(
        applicationContext: Context,
        trafficAlertDetailProvider: TrafficAlertDetailProvider,
        smrRoutingProvider: SmartRoutingProvider,
        monitoredRouteIntentProvider: MonitoredRouteIntentProvider,
        dataPersistenceHelper: DataPersistanceHelper,
        trafficInformationServicePreferences: TrafficInformationServicePreferences,
        gson: Gson,
        trafficInformationServicesErrorHandler: TrafficInformationServicesErrorHandler,
        sharedNavigationController: SharedNavigationController
    ) {
        val trafficInformationServicesConfig = TrafficInformationServicesConfig(
            applicationContext,
            trafficAlertDetailProvider,
            smrRoutingProvider,
            monitoredRouteIntentProvider,
            dataPersistenceHelper,
            trafficInformationServicePreferences,
            gson,
            trafficInformationServicesErrorHandler,
            sharedNavigationController,
            object : TrafficInformationAuthParams {
                // The account type is read from string resources on each call. The dashboard's
                // AccountManagerParams reads the same resource.
                override fun accountType(): String {
                    return applicationContext.getString(R.string.talvenex_account_type)
                }

                // The same ssoid token type that AuthTokenProviderImpl receives in
                // setupCoreModule.
                override fun authTokenType(): String {
                    return "ssoid"
                }
            }
        )
        TrafficInformationServicesInterface.buildWith(trafficInformationServicesConfig)
    }

    /**
     * Forwards unchanged. Partners is the only sub app here that takes a
     * DrawerNavigationActivityIntent.
     */
    private fun setupPartnersModule(
        applicationContext: Context,
        navigationController: SharedNavigationController,
        partnersPreferences: PartnersPreferences,
        dataPersistenceHelper: DataPersistanceHelper,
        dashboardController: DashboardController,
        drawerNavigationActivityIntent: DrawerNavigationActivityIntent
    ) {
        PartnersSubApp.buildWith(
            applicationContext,
            navigationController,
            partnersPreferences,
            dataPersistenceHelper,
            dashboardController,
            drawerNavigationActivityIntent
        )
    }

    private fun setupSitesModule(
        applicationContext: Context,
        navigationController: SharedNavigationController,
        sitesPreferences: SitesPreferences,
        dataPersistenceHelper: DataPersistanceHelper,
        dashboardController: DashboardController,
    ) {
        SitesSubApp.buildWith(
            applicationContext,
            navigationController,
            sitesPreferences,
            dataPersistenceHelper,
            dashboardController
        )
    }

    /**
     * The activity provider arrives as a CoreActivityProvider and the navigator as a
     * DashboardAccessibilityFocusNavigator.
     */
    private fun setupDashboardModule(
        applicationContext: Context,
        activityProvider: CoreActivityProvider,
        sharedNavigationController: SharedNavigationController,
        dataPersistenceHelper: DataPersistanceHelper,
        dashboardPreferences: DashboardPreferences,
        userAgentProvider: UserAgentProviderImpl,
        accessibilityFocusNavigator: DashboardAccessibilityFocusNavigator,
        subAppNavigationHelperDelegate: SubAppNavigationHelperDelegate
    ) {
        // Created here, so the dashboard gets fuel preferences over the same persistence helper
        // the fuel module uses, but as a separate object.
        val fuelPreferences = FuelPreferences(applicationContext, dataPersistenceHelper)
        // Account type and token type come from an anonymous AccountManagerParams, and
        // DashboardSmrPreferences is created fresh on each call.
        DashboardComponentBuilder.buildWith(
            applicationContext,
            activityProvider,
            sharedNavigationController,
            dashboardPreferences,
            subAppNavigationHelperDelegate,
            object : AccountManagerParams {
                override fun accountType(): String {
                    return applicationContext.getString(R.string.talvenex_account_type)
                }

                override fun authTokenType(): String {
                    return "ssoid"
                }
            },
            DashboardSmrPreferences(),
            fuelPreferences,
            accessibilityFocusNavigator,
            userAgentProvider
        )
    }

    private fun setupAutoModule(
        applicationContext: Context,
        autoPreferences: AutoPreferences
    ) {
        // AutoSmrPreferences is created fresh on each call, alongside the AutoPreferences passed
        // in.
        AutoSubAppComponentBuilder.buildWith(
            applicationContext,
            autoPreferences,
            AutoSmrPreferences()
        )
    }
}
