package at.talvenex.android

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import at.talvenex.android.activity.AppCompatActivityProviderImpl
import at.talvenex.android.authentication.AuthTokenProviderImpl
import at.talvenex.android.authentication.apiclient.createApiClientAuthenticationListener
import at.talvenex.android.authentication.apiclient.monitor.ApiClientAuthenticationListener
import at.talvenex.android.authentication.apiclient.startAccountMonitoringForApiClient
import at.talvenex.android.authentication.apiclient.stopAccountMonitoringForApiClient
import at.talvenex.android.authentication.invalidator.AuthenticationInvalidationHandlerImpl
import at.talvenex.android.backnavigation.ActivityOnBackPressedDispatcherCallback
import at.talvenex.android.mortar.wrapper.MortarWrapper
import at.talvenex.android.mortar.wrapper.MortarWrapperImpl
import at.talvenex.android.pushnotification.monitoring.AccountUpdateListenerForPushActivation
import at.talvenex.android.pushnotification.monitoring.PushActivationMonitorImpl
import at.talvenex.android.smartrouting.permission.SmartRoutingPermissionController
import at.talvenex.android.user.migration.createUserMigrator
import at.talvenex.android.user.refresher.RefreshUserAccountCallback
import at.talvenex.android.user.refresher.UserAccountRefresher
import at.talvenex.android.user.refresher.UserAccountRefresherImpl
import at.talvenex.android.user.useragent.UserAgentProviderImpl
import at.talvenex.android.myoeamtc.MyTalvenexWebViewNavigator
import at.talvenex.android.myoeamtc.NavigationRouterProvider
import at.talvenex.android.deeplinking.InAppLinks
import at.talvenex.android.webfeature.WebFeatureActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.clubcard.ClubCardActivity
import at.talvenex.core.urls.URLs
import at.talvenex.settings.account.SettingsAccountActivity
import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.Fusion
import at.talvenex.fusion.FusionFactory
import at.talvenex.fusion.internal.feature.DeepLinkHandlerProvider
import at.talvenex.fusion.navigation.router.FusionRouter
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.smr.Smr
import at.talvenex.smr.util.permissions.PermissionHandlerImpl

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import at.talvenex.fusion.R as FusionR

/**
 * The main screen: Fusion's tab bar and menu with every feature FeatureFactory registers. Deep
 * links (`appoeamtc://app/<feature>/...`) arrive as intent data (ACTION_VIEW or data alone), from StartActivity, push
 * handlers and the traffic alert notifications, in onCreate or, with the activity on top, in
 * onNewIntent, and go to Fusion.
 */
class MainActivity : AppCompatActivity(), NavigationRouterProvider {

    private lateinit var fusion: Fusion

    private val mortarWrapper: MortarWrapper = MortarWrapperImpl()

    private var smartRoutingPermissionController: SmartRoutingPermissionController? = null

    private var apiClientAuthenticationListener: ApiClientAuthenticationListener? = null

    private var userAccountRefresher: UserAccountRefresher? = null
    private var refreshUserAccountCallback: RefreshUserAccountCallback? = null

    private val scopeName: String get() = javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so fragments restored there already find the host.
        appCompatActivityProvider()?.hostActivity = WeakReference(this)
        super.onCreate(savedInstanceState)
        mortarWrapper.onCreateActivity(this, savedInstanceState)
        setContentView(R.layout.activity_main)

        fusion = FusionFactory.create()
            .localFeatureConfiguration(assets, "features.json")
            .userAccountInfo(getString(R.string.talvenex_account_type), AUTH_TOKEN_TYPE)
            .baseUrl(URLs.getInstance().baseString)
        // The activity itself: the traffic report entry starts its link from this context.
        FeatureFactory(fusion).registerFeatures(WeakReference(this))

        onBackPressedDispatcher.addCallback(
            this,
            ActivityOnBackPressedDispatcherCallback(WeakReference(this), supportFragmentManager, fusion)
        )

        // Smart routing asks through this controller for the location permission.
        smartRoutingPermissionController = SmartRoutingPermissionController(WeakReference(this), PermissionHandlerImpl(packageName))
            .also { Smr.setPermissionHandler(it) }

        fusion.displayFeatures(supportFragmentManager, findViewById<FrameLayout>(R.id.main_activity_container))

        startAccountMonitoring()
        startPushActivationMonitoring()
        refreshUserAccount()
        migrateUser()

        // A restored activity already shows where the link led.
        if (savedInstanceState == null) {
            handleDeepLink(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * Fusion builds its tab bar after displayFeatures, so the link is handed over once the
     * container has been laid out.
     */
    private fun handleDeepLink(intent: Intent?): Boolean {
        // StartActivity and the monitored-route intent forward the link as data alone, with no action.
        val uri: Uri = intent?.data ?: return false
        findViewById<ViewGroup>(R.id.main_activity_container).post {
            // My club's web page (the dashboard's profile item) and the club card screen (the dashboard's
            // card) are no features: its navigator opens the one, ClubCardActivity the other. A page's web
            // view (the E-Power widget's, with its URL and title) opens in WebFeatureActivity, the account
            // link on the sign-in/account screen.
            val handled = fusion.handleUri(uri) || (uri.lastPathSegment == "my_talvenex_web" &&
                MyTalvenexWebViewNavigator(WeakReference(this), this).navigateToMyTalvenexWebViewFragment()) ||
                (uri.lastPathSegment == "club_card" && openClubCard()) ||
                (uri.path == "/web_view" && open(Intent(this, WebFeatureActivity::class.java).putExtras(intent))) ||
                (uri.path == InAppLinks.sPathSettingsAccount && open(Intent(this, SettingsAccountActivity::class.java)))
            if (!handled) {
                Log.w(javaClass.simpleName, "No feature for $uri")
            }
        }
        return true
    }

    private fun open(screen: Intent): Boolean {
        startActivity(screen)
        return true
    }

    private fun openClubCard(): Boolean {
        startActivity(Intent(this, ClubCardActivity::class.java)
            .putExtra(ClubCardActivity.CLUB_CARD_ARG_ACCOUNT_TYPE, getString(R.string.talvenex_account_type))
            .putExtra(ClubCardActivity.CLUB_CARD_ARG_AUTH_TOKEN_TYPE, AUTH_TOKEN_TYPE)
            .putExtra(ClubCardActivity.CLUB_CARD_ARG_USER_AGENT, UserAgentProviderImpl(WeakReference(applicationContext)).userAgentInfo()))
        return true
    }

    override fun onResume() {
        super.onResume()
        appCompatActivityProvider()?.hostActivity = WeakReference(this)
        (application as? OEApplication)?.pushWrapper?.onResumeApplication(intent)
    }

    override fun onPause() {
        (application as? OEApplication)?.pushWrapper?.onPauseApplication()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mortarWrapper.onSaveInstanceState(this, outState)
    }

    override fun onDestroy() {
        apiClientAuthenticationListener?.let { stopAccountMonitoringForApiClient(applicationContext, it) }
        apiClientAuthenticationListener = null
        refreshUserAccountCallback?.let { userAccountRefresher?.onUnSubscribe(it) }
        mortarWrapper.onDestroyActivity(this, isFinishing, scopeName)
        appCompatActivityProvider()?.let { provider ->
            if (provider.hostActivity?.get() === this) provider.hostActivity = null
        }
        super.onDestroy()
    }

    @Deprecated("Results of activities the subapps start through the shared navigation controller")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (applicationContext.getSystemService(SharedNavigationController::class.java.name) as? SharedNavigationController)
            ?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Answers to permissions a page asked through this activity (the dashboard's E-Power widget, code 1001) go to
     * the shown page: the framework hands fragments only the answers to their own requests.
     */
    @Deprecated("Answers to permissions the pages ask through this activity")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        fusion.getCurrentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun navigationRouter(): FusionRouter? = fusion.navigationRouter()

    /**
     * Fusion's services for the features, then the activity's Mortar scope, then the platform.
     */
    override fun getSystemService(name: String): Any? {
        if (::fusion.isInitialized) {
            when (name) {
                FusionRouter::class.java.name -> return fusion.navigationRouter()
                FeatureFragmentCreator::class.java.name -> return fusion.featureFragmentCreator()
                FeatureResourceProvider::class.java.name -> return fusion.featureResourceProvider()
                DeepLinkHandlerProvider::class.java.name -> return fusion.featureDeepLinkHandlerProvider()
            }
        }
        if (name == FragmentManager::class.java.name) {
            return supportFragmentManager
        }
        // Mortar's own lookups (its scope and the bundle service runner) come through here too.
        val mortarService = try {
            mortarWrapper.systemService(applicationContext, scopeName, name)
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
        return mortarService ?: super.getSystemService(name)
    }

    /**
     * The tab bar: accessibility focus moves there after the last element of a feature's content.
     */
    fun nextFocusableViewAfterLastElementOnTheContentView(): ViewGroup? =
        findViewById(FusionR.id.fusion_bottom_navigation_view)

    private fun appCompatActivityProvider(): AppCompatActivityProviderImpl? =
        applicationContext.getSystemService(AppCompatActivityProviderImpl::class.java.name) as? AppCompatActivityProviderImpl

    private fun startAccountMonitoring() {
        val listener = createApiClientAuthenticationListener(applicationContext)
        startAccountMonitoringForApiClient(applicationContext, listener)
        apiClientAuthenticationListener = listener
    }

    private fun startPushActivationMonitoring() {
        val pushWrapper = (application as? OEApplication)?.pushWrapper ?: return
        PushActivationMonitorImpl(AccountManager.get(applicationContext), AccountUpdateListenerForPushActivation(pushWrapper))
            .startMonitoringForUserStateChange()
    }

    /**
     * Reloads the signed-in user; when the server no longer accepts the session, the user is asked
     * to sign in again.
     */
    private fun refreshUserAccount() {
        val accountType = getString(R.string.talvenex_account_type)
        val accountManager = AccountManager.get(applicationContext)
        if (accountManager.getAccountsByType(accountType).isEmpty()) return
        val userService = (applicationContext.getSystemService(UserServiceProvider::class.java.name) as? UserServiceProvider)
            ?.createUserService() ?: return
        val refresher = UserAccountRefresherImpl(accountManager, accountType, userService, AuthTokenProviderImpl(accountManager, AUTH_TOKEN_TYPE))
        val callback = RefreshUserAccountCallback(
            AuthenticationInvalidationHandlerImpl(WeakReference(this), accountManager, accountType, AUTH_TOKEN_TYPE)
        )
        refresher.onSubscribe(callback)
        userAccountRefresher = refresher
        refreshUserAccountCallback = callback
        refresher.fetchUserInfo()
    }

    /** Moves a user signed in with an older version into the AccountManager. */
    private fun migrateUser() {
        val userMigrator = createUserMigrator(applicationContext)
        lifecycleScope.launch {
            userMigrator.migrateUserAndAuthTokenToAccountManager()
        }
    }

    companion object {
        private const val AUTH_TOKEN_TYPE = "ssoid"
    }
}
