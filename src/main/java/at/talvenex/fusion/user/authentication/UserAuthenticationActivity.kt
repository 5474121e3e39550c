/*
 * Hosts the screens that the authenticator's intents open. On a fresh start it reads the action
 * code and account type from the intent and looks up the first account of that type. It then adds
 * a details fragment for logout with an existing account, or else the credentials fragment, which
 * receives the AccountAuthenticatorResponse. It pads the app bar and sizes a navigation bar
 * background from the system-bar insets. Toolbar back and the hardware Escape key go through the
 * back dispatcher, and backing out of account creation or a credentials update reports false to
 * the waiting response.
 */
package at.talvenex.fusion.user.authentication

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import at.talvenex.fusion.user.authentication.backnavigation.UserAuthenticationBackPressHandler
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference

class UserAuthenticationActivity : AppCompatActivity() {
    /**
     * The action codes arrive under ARGUMENT_ACTION_KEY; a missing code reads as -1 and leads to
     * the credentials screen.
     */
    companion object {
        const val ACTION_CREATE_ACCOUNT = 1
        const val ACTION_UPDATE_CREDENTIALS = 2
        const val ACTION_LOGOUT = 3
        const val ARGUMENT_AUTH_TOKEN_TYPE = "ARGUMENT_AUTH_TOKEN_TYPE"
        const val ARGUMENT_ACTION_KEY = "ARGUMENT_ACTION_KEY"
        /**
         * This is the only token type TALVENEXAuthenticator serves, and it doubles as its label.
         */
        const val AUTH_TOKEN_TYPE_SSO_ID = "ssoid"
    }

    /**
     * Kept so that onDestroy can detach it from the dispatcher.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.user_auth_acitivity)
        val rootView = findViewById<AppBarLayout>(R.id.user_auth_app_bar_layout)
        val navigationBar = findViewById<View>(R.id.user_auth_nav_bar_background)
        // The top system-bar inset becomes the app bar's top padding, and the bottom inset becomes
        // the height of the navigation bar background; for example, a 48px bottom bar gives a 48px
        // tall view. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = systemBars.top)

            // Assigning layoutParams again, even though it is the same object, requests a new
            // layout so the changed height takes effect.
            navigationBar.layoutParams = navigationBar.layoutParams.also {
                it.height = systemBars.bottom
            }

            insets
        }

        onBackPressedCallback = createOnBackPressedCallbackHandler()
        setupNavigationBack()
        hideActionBar()
        setupToolBar()?.let { toolbar ->
            setupAccessibilityHeading(toolbar)
        }
        // Without an account type extra, the package name is used as the account type.
        val accountType = intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE) ?: applicationContext.packageName

        val userAuthManager = AccountManager.get(this)
        val loggedUserAccount =
            userAuthManager.getAccountsByType(accountType).firstOrNull()
        val action = intent.getIntExtra(ARGUMENT_ACTION_KEY, -1)
        // A recreated activity keeps the fragment restored by the fragment manager.
        if (savedInstanceState != null) return
        // Logout needs an existing account. ACTION_LOGOUT with no account of the type falls
        // through to the last branch and shows the credentials screen.
        if (loggedUserAccount != null && action == ACTION_LOGOUT) {
            showLogoutFragment()
        } else if (action == ACTION_CREATE_ACCOUNT || action == ACTION_UPDATE_CREDENTIALS) {
            showCredentialsFragment()
        } else {
            showCredentialsFragment()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // hardware keyboard: escape navigates back
        if ((event.action == KeyEvent.ACTION_DOWN) && (event.keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            onBackPressedDispatcher.onBackPressed()
            // Only the key-down event is consumed; the matching key-up still goes to super.
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * The handler receives the activity only through a weak reference, together with the launching
     * intent.
     */
    private fun createOnBackPressedCallbackHandler() =
        UserAuthenticationBackPressHandler(WeakReference(this), intent, true)

    private fun setupNavigationBack() {
        onBackPressedCallback?.let { onBackPressedDispatcher.addCallback(it) }
    }

    private fun showLogoutFragment() =
        showFragment(UserAuthenticationDetailsFragment())

    /**
     * The response is null when the activity was not started by the authenticator. It is handed to
     * the fragment under a literal key, not under AccountManager's constant.
     */
    private fun showCredentialsFragment(): Fragment {
        val accountAuthenticatorResponse =
            IntentCompat.getParcelableExtra(
                intent,
                AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                AccountAuthenticatorResponse::class.java,
            )

        val userLoginFragment = UserAuthenticationFragment()
        val bundle = Bundle()
        bundle.putParcelable(
            "ARGUMENT_ACCOUNT_AUTHENTICATOR_RESPONSE",
            accountAuthenticatorResponse,
        )

        userLoginFragment.arguments = bundle

        return showFragment(userLoginFragment)
    }

    /**
     * The layout supplies its own toolbar, so the theme's action bar is hidden.
     */
    private fun hideActionBar(): ActionBar? {
        supportActionBar?.hide()
        return supportActionBar
    }

    private fun setupToolBar(): Toolbar {
        return findViewById<Toolbar>(R.id.user_auth_toolbar).apply {
            setTitle(R.string.app_bar_title)
            setNavigationIcon(R.drawable.ic_back_arrow)
            setNavigationContentDescription(R.string.user_service__back_button_content_description)
            // The cancel result is sent before the back dispatch, which may finish the activity.
            setNavigationOnClickListener {
                handleBackNavigation()
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Marks as an accessibility heading the first toolbar child that is a TextView whose text
     * equals the title string; if no child matches, nothing is marked.
     */
    private fun setupAccessibilityHeading(toolbar: Toolbar) {
        val toolbarHeading = toolbar.context.getString(R.string.app_bar_title)
        val titleView = toolbar.children.firstOrNull {
            it is TextView && it.text == toolbarHeading
        }
        titleView?.let {
            ViewCompat.setAccessibilityHeading(it, true)
        }
    }

    /**
     * For create and update requests, a false KEY_BOOLEAN_RESULT tells the waiting caller that the
     * operation did not complete. Other actions send nothing.
     */
    private fun handleBackNavigation() {
        val action = intent.getIntExtra(ARGUMENT_ACTION_KEY, -1)
        if (action == ACTION_CREATE_ACCOUNT || action == ACTION_UPDATE_CREDENTIALS) {
            val accountAuthenticatorResponse =
                IntentCompat.getParcelableExtra(
                    intent,
                    AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                    AccountAuthenticatorResponse::class.java,
                )
            val authResultBundle = Bundle()
            authResultBundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
            accountAuthenticatorResponse?.onResult(authResultBundle)
        }
    }

    /**
     * The fragment is added rather than replaced, and the commit is asynchronous. The
     * savedInstanceState guard in onCreate is what keeps restored fragments from being stacked
     * twice.
     */
    private fun showFragment(fragment: Fragment): Fragment {
        supportFragmentManager.beginTransaction()
            .add(R.id.user_auth_container, fragment)
            .commit()
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the back callback so the dispatcher no longer holds it after the activity is
        // gone.
        onBackPressedCallback?.remove()
    }
}

/**
 * Hides the soft keyboard of the focused view's window. When no view has focus, the token passed
 * is null.
 */
fun Activity.hideSoftKeyboard() {
    val inputMethodManager = getSystemService(
        AppCompatActivity.INPUT_METHOD_SERVICE,
    ) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}
