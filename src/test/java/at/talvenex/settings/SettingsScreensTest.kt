/*
 * Opens settings screens in SharedActivity through the navigation controller and reads what they
 * show. The property initialisers run in declaration order: first core and shared, then analytics
 * and the settings module, and only then the activity. The fragments therefore find their
 * components when they are created. Each test calls setContentFragment with an identifier and a
 * delegate, runs the main looper, and finds the fragment under that same identifier. The account
 * test signs in and registers the account item before it opens the root screen.
 */
package at.talvenex.settings

import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.talvenex.android.settings.account.SettingsAccountDelegate
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.settings.configuration.SettingsConfigurationDelegate
import at.talvenex.settings.manager.SettingsManager
import at.talvenex.settings.manager.settingsitem.SettingsItem
import at.talvenex.settings.root.SettingsRootFragment
import com.zalroto.common.intentfiltering.SimpleClientIntentFilter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings screens as the app builds them (DependencyManager's settings module, the account
 * item as the app registers it) in SharedActivity, with Anna signed in on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class SettingsScreensTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * SharedTestSupport.build returns the core component and the navigation controller. The core's
     * preferences go to analytics, and the controller is kept as the value the tests later call
     * setContentFragment on.
     */
    private val navigation = SharedTestSupport.build(application).let { (core, navigation) ->
        val activityProvider = ActivityProviderWrapper()
        AnalyticsComponentBuilder.buildWith(application, core.preferences, AnalyticsTracker(application, activityProvider), activityProvider)
        // The configuration delegate answers empty strings for the account title and the button
        // text. Neither test asserts on those strings.
        SettingsComponentBuilder.buildWith(application, SimpleClientIntentFilter("talvenex", "app", Intent.ACTION_VIEW), navigation,
            object : SettingsConfigurationDelegate {
                override fun getAccountSettingsTitle(resources: Resources?) = ""
                override fun getAccountSettingsButtonText(resources: Resources?) = ""
            })
        navigation
    }
    /**
     * This is declared after the module build on purpose: initialisers run top to bottom, so the
     * activity is set up only once the settings module exists.
     */
    private val activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()

    private fun views(root: View): Sequence<View> = sequenceOf(root) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /**
     * Only visible, non-blank texts count, so a hidden view in the root layout cannot satisfy the
     * account assertion.
     */
    private fun texts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.filter { it.isNotBlank() }.toList()

    /**
     * Runs only the main-looper tasks that are already due, without moving the clock on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * All three callbacks end the wait, so a failed sign-in does not block the test. It shows up
     * later as the missing name in the account assertion.
     */
    private fun signIn() {
        var done = false
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            override fun onSuccess(user: User) { done = true }
            override fun onAuthenticationFailed() { done = true }
            override fun onFailure() { done = true }
        })
        CoreTestSupport.awaitMain { done }
    }

    @Test
    fun rootShowsTheSignedInAccount() {
        signIn()
        // The account item is registered before the root screen is set as content.
        SettingsManager.getInstance().registerItem(SettingsItem(SettingsAccountDelegate("account_settings_identifier")))
        navigation.setContentFragment(ContentFragmentInfoImpl(SettingsRootFragment.sSubAppIdentifierSettingsRoot, SettingsRootFragment.SettingsRootNavigationControllerDelegate(), false))
        idle()
        // The fragment is found under the identifier it was shown with. The !! fails the test if
        // the transaction did not run during idle.
        val root = activity.supportFragmentManager.findFragmentByTag(SettingsRootFragment.sSubAppIdentifierSettingsRoot)!!.requireView()
        // The account container (SettingsRootView, filled by its presenter) names the signed-in member.
        val shown = texts(root)
        assertTrue(shown.toString(), shown.any { it.contains("Anna Berger") })
    }

    @Test
    fun privacyScreenShowsItsSections() {
        navigation.setContentFragment(ContentFragmentInfoImpl(SettingsRootFragment.sSubAppIdentifierSettingsPrivacy,
            at.talvenex.settings.privacy.SettingsLicenceAgreementFragment.SettingsPrivacyNavigationControllerDelegate(), true))
        idle()
        // This screen was shown with true as the third argument, where the root screen used false.
        val root = activity.supportFragmentManager.findFragmentByTag(SettingsRootFragment.sSubAppIdentifierSettingsPrivacy)!!.requireView()
        // The scroll view holds the location, data usage and maps sections in its one child.
        assertTrue(views(root).any { it.id == R.id.settings__privacy_location_container })
    }
}
