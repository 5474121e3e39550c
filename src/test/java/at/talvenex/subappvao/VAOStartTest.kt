package at.talvenex.subappvao

import android.widget.Button
import android.widget.EditText
import at.talvenex.android.OEApplication
import at.talvenex.android.ShadowURLs
import at.talvenex.android.ShellTestSupport
import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.top
import at.talvenex.android.MainActivity
import at.talvenex.settings.R
import at.talvenex.settings.account.SettingsAccountActivity
import at.talvenex.subappvao.favorites.VAOFavoriteManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The public transport part as the app starts it (DependencyManager: VAOSubApp.buildWith with the
 * app's favourite manager and VAOIntentProviderImpl): the public transport app asks for a login
 * and gets the account screen.
 */
@RunWith(RobolectricTestRunner::class)
// A process starts the app once: its buses keep the subscribers of the first start. The second
// instrumented package (an interface only) gives this class a sandbox (and statics) of its own, apart from StartChainTest's.
@Config(application = OEApplication::class, shadows = [ShadowURLs::class], instrumentedPackages = ["at.talvenex.core.urls", "at.talvenex.subappvao.intent"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class VAOStartTest {

    @Test
    fun withoutAUserThePublicTransportAppsLoginOpensTheAccountScreen() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        assertTrue(describe(top), top is MainActivity)

        val favorites = VAOFavoriteManager.getInstance()
        assertTrue(favorites.requiresUserLogin())
        assertFalse(favorites.isUserLoggedIn)
        ShellTestSupport.start(favorites.userLoginIntent)

        val account = top
        assertTrue(describe(account), account is SettingsAccountActivity)
        assertTrue(account.findViewById<EditText>(R.id.settings__account_username).isShown)
        assertEquals(account.getString(R.string.settings__account_action_button_login),
            account.findViewById<Button>(R.id.settings__account_acction_button).text.toString())
    }
}
