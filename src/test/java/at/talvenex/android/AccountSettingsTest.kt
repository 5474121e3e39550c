/*
 * Robolectric tests that drive the app through its screens as a user would, with the account
 * system, URLs, start checks and location services replaced by shadows. Each test builds a fresh
 * process with ShellTestSupport.startProcess, launch and acceptTermsAsUser, either directly or
 * through startSignedIn, which signs in through the authenticator's login screen. The helpers open
 * screens by deep link or tap and then poll on the main thread with awaitMain until the expected
 * view or activity appears, so each step relies on the previous one having settled. Assertions
 * read the AccountManager, the latest shadowed dialog and the server's request log.
 */
package at.talvenex.android

import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.awaitMain
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.idle
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.top
import at.talvenex.android.settings.SettingsFragment
import at.talvenex.fusion.user.authentication.TALVENEXAuthenticator
import at.talvenex.fusion.user.authentication.UserAuthenticationActivity
import dashboard.ShadowLocationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import at.talvenex.fusion.R as FusionR

/**
 * The account from the app: signed in on the stand-in server through the authenticator's login
 * screen, signed out and deleted on the account screen (each behind its dialog), with the settings
 * feature showing the state; and the developer mode behind the version row and its password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = OEApplication::class,
    qualifiers = ShellTestSupport.PHONE,
    shadows = [ShadowURLs::class, ShadowAccountSystem::class, ShadowStartChecks::class, ShadowLocationServices::class],
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location"]
)
/**
 * With lazy loading the application object is created on first access through
 * RuntimeEnvironment.getApplication rather than before each test.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountSettingsTest {

    /**
     * A getter rather than a stored value, since each test gets its own application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val accountType get() = app.getString(R.string.talvenex_account_type)

    @Before
    @After
    fun startsAsANewProcess() = forgetEarlierApplication()

    /**
     * Signs in through the app's own menu, then checks the account exists, the MSG client holds
     * the session, and no request after the login was refused.
     */
    @Test
    fun signInFromMehrGoesThroughTheAccountSystemAndTheMsgClientGetsTheSession() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        ShellTestSupport.tap("Mehr")
        ShellTestSupport.tap(app.getString(FusionR.string.menu_user_profile_login))
        assertTrue(describe(top), top is UserAuthenticationActivity)
        ShellTestSupport.type("user_name_edittext", "carla.novak@example.org")
        ShellTestSupport.type("password_edittext", "Nur-Email-3")
        // Counts the requests logged so far, so the final check covers only those made from the
        // login on; with 12 earlier entries, drop(12) keeps the rest.
        val seen = ShellTestSupport.server.requestLog().size
        ShellTestSupport.tap(app.getString(FusionR.string.user_auth_login))
        assertTrue(awaitMain { top is MainActivity })
        assertEquals(1, AccountManager.get(app).getAccountsByType(accountType).size)
        // The account listeners heard of it after the token was stored: the MSG client sends it.
        assertTrue(awaitMain(3_000) { at.talvenex.core.networking.apiclients.msg.MsgApiClient.getInstance().ssoId != null })
        // The condition never holds, so this only waits out the 2_000 timeout, letting requests
        // that follow the login reach the log; the result is ignored.
        awaitMain(2_000) { false }
        val calls = ShellTestSupport.server.requestLog().drop(seen)
        // Each entry is expected to end in its response status; the whole joined log is the
        // failure message.
        assertTrue(calls.joinToString("\n"), calls.none { it.endsWith("401") })
    }

    @Test
    fun signOutRemovesTheAccountAndSettingsShowTheGuestState() {
        startSignedIn("anna.berger@example.org", "Clubcard-2024")
        val settings = openSettings()
        // Looked up once before signing out and checked again afterwards, so the fragment must
        // keep this view across the sign-out.
        val myMobility = settings.requireView().findViewById<View>(R.id.my_mobility)
        assertEquals(1.0f, myMobility.alpha)

        val account = openAccountScreen()
        // The membership line as the server's member status gives it (member with Schutzbrief).
        val membership = app.getString(FusionR.string.user_member_active_membership)
        // The membership text arrives after the screen opens, so the test waits for it rather than
        // checking at once.
        assertTrue(describe(account), awaitMain(3_000) { membership in describe(account) })
        account.findViewById<Button>(FusionR.id.logout_button).performClick()
        // Confirms the dialog the logout button opened; the screen finishing is then taken as the
        // sign-out being done.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitMain { account.isFinishing })

        assertEquals(0, AccountManager.get(app).getAccountsByType(accountType).size)
        // Lets queued main-thread work run so the settings fragment has applied the signed-out
        // state before the row is checked.
        idle()
        // Signed out, the vehicle settings row is dimmed and asks for a login.
        assertEquals(0.5f, myMobility.alpha)
        myMobility.performClick()
        assertEquals(app.getString(FusionR.string.feature_requires_login_title), dialogTitle())
    }

    /**
     * Checks both buttons of the login-required dialog against white at the WCAG 4.5:1 ratio for
     * normal text, then that its login button opens the sign-in.
     */
    @Test
    fun theSignInDialogsButtonsReadOnWhiteAndAnmeldenOpensTheSignIn() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        openSettings().requireView().findViewById<View>(R.id.my_mobility).performClick()
        // This dialog is an AppCompat AlertDialog, which does not extend android.app.AlertDialog,
        // so it is fetched with ShadowDialog.getLatestDialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        for (which in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            val color = dialog.getButton(which).currentTextColor
            // Black text on white gives 21:1 and passes; a colour close to white falls below 4.5
            // and fails, showing its hex value.
            assertTrue(Integer.toHexString(color), androidx.core.graphics.ColorUtils.calculateContrast(color, android.graphics.Color.WHITE) >= 4.5)
        }
        ShellTestSupport.tap(app.getString(FusionR.string.feature_requires_login_dialog_button_login))
        assertTrue(describe(top), awaitMain { top is UserAuthenticationActivity })
    }

    @Test
    fun myClubFromTheDashboardsProfileButtonSignsOutFromItsMenu() {
        startSignedIn("anna.berger@example.org", "Clubcard-2024")
        ShellTestSupport.tap(app.getString(R.string.dashboard_profile_button_content_description))
        assertTrue(describe(top), awaitMain(3_000) { "my_talvenex_fragment" in describe(top) })
        ShellTestSupport.tap(app.getString(R.string.web_feature_menu_logout))
        // Sign-out completes asynchronously, so the test waits until no account of the app's type
        // is left.
        assertTrue(awaitMain { AccountManager.get(app).getAccountsByType(accountType).isEmpty() })
        assertFalse(describe(top), "my_talvenex_fragment" in describe(top))
    }

    @Test
    fun aFavouriteKindSwitchedOffInFavoritenWaehlenLeavesTheDashboardsFavoritesWidget() {
        startSignedIn("anna.berger@example.org", "Clubcard-2024")
        ShellTestSupport.tap("Mein Club")
        // A lambda, so every call searches the current top window again and joins the descriptions
        // of all favourites widgets found; the waits poll it while views change.
        val favorites = { ShellTestSupport.findViews(top.window.decorView) { it is dashboard.widget.favorites.DashboardFavoritesWidgetView }.joinToString { ShellTestSupport.describe(it) } }
        assertTrue(describe(top), awaitMain { "Garage Naschmarkt" in favorites() })
        ShellTestSupport.tap("Favoriten wählen")
        assertTrue(describe(top), awaitMain(3_000) { "Widget-Einstellungen" in describe(top) })
        ShellTestSupport.tap("Parken")
        (top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // Going back must have kept the choice; the widget gets up to 5_000 to drop the favourite.
        assertTrue(favorites(), awaitMain(5_000) { "Garage Naschmarkt" !in favorites() })
    }

    /**
     * A wrong password shows the incorrect-password dialog and keeps the account; the right one
     * shows the success dialog, removes the account locally, and the server then refuses that
     * password.
     */
    @Test
    fun deleteAccountAsksForThePasswordThenDeletesItOnTheServer() {
        startSignedIn("bernd.huber@example.org", "Stau-frei-7")
        val account = openAccountScreen()
        // His membership line (an active member without Schutzbrief).
        assertTrue(describe(account), awaitMain(3_000) { "Aktive Mitgliedschaft, ohne Schutzbrief" in describe(account) })
        // A wrong password: the server refuses, the account stays.
        confirmDeletion(account, "Stau-frei-8")
        val wrongTitle = app.getString(FusionR.string.user_auth__delete_account_incorrect_password_dialog_title)
        assertTrue(awaitMain { dialogTitle() == wrongTitle })
        // Closes the error dialog, leaving the account screen open for the second attempt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(1, AccountManager.get(app).getAccountsByType(accountType).size)

        confirmDeletion(account, "Stau-frei-7")
        val successTitle = app.getString(FusionR.string.user_auth__delete_account_success_dialog_title)
        assertTrue(awaitMain { dialogTitle() == successTitle })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(awaitMain { account.isFinishing })

        assertEquals(0, AccountManager.get(app).getAccountsByType(accountType).size)
        // The server has deleted the account: its password no longer signs in.
        assertEquals(401, signInStatus("bernd.huber@example.org", "Stau-frei-7"))
    }

    @Test
    fun fiveTapsOnTheVersionAskForThePasswordAndAWrongOneOpensNoBackendChooser() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        val settings = openSettings()
        val version = settings.requireView().findViewById<TextView>(R.id.app_version)

        // Kept to prove the first four taps open no dialog: the latest dialog must still be this
        // same object, which may be null.
        val before = ShadowDialog.getLatestDialog()
        repeat(4) { version.performClick() }
        assertSame(before, ShadowDialog.getLatestDialog())
        version.performClick()
        val prompt = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(prompt.isShowing)

        prompt.findViewById<EditText>(R.id.password_edittext)!!.setText("falsch")
        // The prompt's password is submitted through its neutral button.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(prompt.isShowing)
        // Looked up in the settings fragment's own child manager; null means the wrong password
        // added no chooser.
        assertNull(settings.childFragmentManager.findFragmentByTag("BackendChooser"))
    }

    @Test
    fun theAnalyticsSwitchKeepsItsStateWhenTheScreenIsOpenedAgain() {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        val switch = openAnalytics(openSettings())
        // Read rather than assumed, so the test holds whichever state analytics starts in.
        val before = switch.isChecked
        switch.performClick()
        (top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(!before, openAnalytics(openSettings()).isChecked)
    }

    /** "Nutzungsanalyse" in the settings: its screen with the switch. */
    private fun openAnalytics(settings: SettingsFragment): android.widget.CompoundButton {
        settings.requireView().findViewById<TextView>(R.id.google_analytics_textview).performClick()
        // isShown is true only when the switch and all its parents are visible; until then the
        // lookup gives null or false and the wait continues.
        assertTrue(describe(top), awaitMain(3_000) { top.findViewById<View>(R.id.settings__privacy_ga_switch)?.isShown == true })
        return top.findViewById(R.id.settings__privacy_ga_switch)
    }

    @Test
    fun theDashboardsClubCardLinkShowsTheMembersCardScreen() {
        startSignedIn("anna.berger@example.org", "Clubcard-2024")
        launch("appoeamtc://app/club_card")
        ShellTestSupport.followStarts()
        assertTrue(describe(top), top is at.talvenex.clubcard.ClubCardActivity)
        // single() fails unless the screen holds exactly one card image; as a lambda it reads the
        // current view on every call.
        val card = { ShellTestSupport.findViews(top.window.decorView) { it is at.talvenex.clubcard.ClubCardImage }.single() as at.talvenex.clubcard.ClubCardImage }
        assertTrue(describe(top), awaitMain(3_000) { card().name == "ANNA BERGER" })
        // The member number 100200301 is shown grouped in threes, as "100 200 301", and the text
        // may continue after it.
        assertTrue(card().clubCardInfo, card().clubCardInfo.startsWith("100 200 301"))
    }

    @Test
    fun theClubCardWidgetShowsTheCardRightAfterTheSignInInTheApp() {
        startSignedIn("anna.berger@example.org", "Clubcard-2024")
        assertTrue(awaitMain { at.talvenex.core.user.UserEngine.getInstance().currentUser?.persistableData?.user?.clubcard?.prsnr == "100200301" })
        // The shadowed widget manager creates a widget for the provider and returns its inflated
        // views without a launcher.
        val widgets = org.robolectric.Shadows.shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        val shown = widgets.getViewFor(widgets.createWidget(at.talvenex.android.smart_widgets.club_card_widget.ClubCardWidgetProvider::class.java, R.layout.appwidget_clubcard))
        // The cast needs a BitmapDrawable; the bitmap shadow's description records the size it was
        // created with.
        val bitmap = (shown.findViewById<android.widget.ImageView>(R.id.widget_clubcard_image).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // The member's barcode is drawn on the card (the empty card draws none).
        assertTrue("Bitmap (1000 x 250)" in org.robolectric.Shadows.shadowOf(bitmap).description)
    }

    // --- the way there ---

    private fun startSignedIn(username: String, password: String) {
        ShellTestSupport.startProcess()
        launch()
        acceptTermsAsUser()
        // The login screen as the account system opens it for the authenticator.
        val request = TALVENEXAuthenticator(app).addAccount(null, accountType, "ssoid", null, null)
        // Starts the intent the authenticator returned under KEY_INTENT; the !! fails the test at
        // once if there is none.
        val login = ShellTestSupport.start(BundleCompat.getParcelable(request, AccountManager.KEY_INTENT, Intent::class.java)!!)
        login.findViewById<EditText>(FusionR.id.user_name_edittext).setText(username)
        login.findViewById<EditText>(FusionR.id.password_edittext).setText(password)
        login.findViewById<Button>(FusionR.id.login_button).performClick()
        // Exactly one account must exist afterwards, so startSignedIn needs a process without an
        // account.
        assertTrue(awaitMain { login.isFinishing })
        assertEquals(1, AccountManager.get(app).getAccountsByType(accountType).size)
    }

    /** The settings feature, opened by its link. */
    private fun openSettings(): SettingsFragment {
        launch("appoeamtc://app/settings")
        // The wait result is ignored; if it timed out, the next line fails with describe(top) as
        // its message.
        awaitMain(3_000) { find(top, SettingsFragment::class.java)?.view != null }
        return find(top, SettingsFragment::class.java) ?: error(describe(top))
    }

    /**
     * The account screen (sign out, delete account), opened from the signed-in profile in Fusion's
     * menu: the app asks the account system to add an account with the logout action as options,
     * and the account system starts the authenticator's screen with them.
     */
    private fun openAccountScreen(): Activity {
        launch("appoeamtc://app/menu")
        val name = FusionR.id.menu_user_profile_name
        assertTrue(describe(top), awaitMain(5_000) { top.findViewById<TextView>(name)?.let { it.isShown && it.hasOnClickListeners() } == true })
        top.findViewById<TextView>(name).performClick()
        // The tap made the app call addAccount on the shadowed AccountManager; its options are
        // read back and passed to the authenticator as the account system would.
        val options = org.robolectric.Shadows.shadowOf(AccountManager.get(app)).nextAddAccountOptions
        val request = TALVENEXAuthenticator(app).addAccount(null, accountType, "ssoid", null, options)
        val account = ShellTestSupport.start(BundleCompat.getParcelable(request, AccountManager.KEY_INTENT, Intent::class.java)!!)
        awaitMain(2_000) { false }
        assertNotNull(describe(account), account.findViewById(FusionR.id.logout_button))
        return account
    }

    /** Delete account, its dialog with the password, and its confirming button. */
    private fun confirmDeletion(account: Activity, password: String) {
        account.findViewById<Button>(FusionR.id.delete_account_button).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        confirm.findViewById<EditText>(FusionR.id.user_auth__alert_dialog_password_edittext).setText(password)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun dialogTitle(): String? {
        // Only a dialog still showing counts, so a wait on a title ends only once the new dialog
        // is up.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        // Framework AlertDialogs give their title through the shadow; any other dialog is read
        // from its alertTitle view, giving null if it has none.
        return when (dialog) {
            is AlertDialog -> org.robolectric.Shadows.shadowOf(dialog).title?.toString()
            else -> dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
        }
    }

    /** The status the stand-in server answers a sign-in with. */
    private fun signInStatus(username: String, password: String): Int {
        // Asks the server directly, outside the app, with HTTP Basic credentials; user a with
        // password b gives the header "Basic YTpi".
        val connection = URL(ShellTestSupport.serverUrl() + "/msg/user/v3").openConnection() as HttpURLConnection
        val basic = Base64.getEncoder().encodeToString("$username:$password".toByteArray())
        connection.setRequestProperty("Authorization", "Basic $basic")
        // responseCode returns 401 as a value, without throwing; the connection is closed after
        // reading it.
        return connection.responseCode.also { connection.disconnect() }
    }

    /**
     * The cast throws unless the activity is a FragmentActivity.
     */
    private fun <T : Fragment> find(activity: Activity, type: Class<T>): T? =
        find((activity as FragmentActivity).supportFragmentManager, type)

    /**
     * Depth-first: each fragment is checked before its children, in the manager's order; fragments
     * not added are skipped but their children are still searched.
     */
    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        fm.fragments.forEach { f ->
            if (type.isInstance(f) && f.isAdded) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }
}
