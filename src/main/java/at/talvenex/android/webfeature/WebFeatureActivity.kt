/*
 * Shows one WebFeatureFragment full screen and connects it to the window, the keyboard and
 * activity results. onCreate sizes the root padding and the two bar background views from the
 * system bar insets. It then reuses a fragment restored after recreation, or builds a new one
 * whose arguments come from the launching intent. The fragment is handed this activity as its
 * launcher, and activity results come back to it through resultLauncher. The Escape key acts as
 * back, and the hardware back key first steps back through WebView history.
 */
package at.talvenex.android.webfeature

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.android.R
import at.talvenex.android.webfeature.webclient.WebFeatureActivityResultLauncher

class WebFeatureActivity : AppCompatActivity(), WebFeatureActivityResultLauncher {

    /**
     * As a property initializer this registers during construction, before the activity is
     * started. Results arrive after onCreate has set webFeatureFragment.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        run { webFeatureFragment.onActivityResult(result.resultCode, result.data) }
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var webFeatureFragment: WebFeatureFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_feature_layout)

        val webFeatureRootContainer = findViewById<FrameLayout>(R.id.web_feature_root_container)
        val statusBarView = findViewById<View>(R.id.web_feature_status_bar_background)
        val navBarView = findViewById<View>(R.id.web_feature_nav_bar_background)

        // Only top and bottom padding change; the left and right padding stay as they are. For
        // example, a 63 px top inset and a 48 px bottom inset give the status bar view a height of
        // 63 and the nav bar view a height of 48.
        ViewCompat.setOnApplyWindowInsetsListener(webFeatureRootContainer) { v, windowInsets ->
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply top and bottom insets as padding to root container
            v.setPadding(v.paddingLeft, systemBarsInsets.top, v.paddingRight, systemBarsInsets.bottom)

            // Size status bar background to the top inset
            val statusBarParams = statusBarView.layoutParams
            statusBarParams.height = systemBarsInsets.top
            statusBarView.layoutParams = statusBarParams

            // Sizes the navigation bar background to the bottom inset, the same way as the status
            // bar view.
            val navBarParams = navBarView.layoutParams
            navBarParams.height = systemBarsInsets.bottom
            navBarView.layoutParams = navBarParams

            // Return the insets for further processing
            windowInsets
        }


        supportActionBar?.hide()

        // After recreation the fragment manager has already restored the fragment into the
        // container, so reusing it avoids adding a second one.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.web_feature_root_container) as? WebFeatureFragment
        webFeatureFragment = restoredFragment ?: createFragment()
        // Called for restored and new fragments alike, so the fragment's launcher always points at
        // the current activity instance.
        webFeatureFragment.setWebFeatureActivityResultLauncher(this)

        if (restoredFragment == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.web_feature_root_container, webFeatureFragment)
                .commit()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down of Escape is consumed; key-up and all other keys fall through to super.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressedDispatcher.onBackPressed()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If webView is null or has no history, super handles the key as usual. Escape bypasses
        // this check because it goes straight to the back dispatcher.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webFeatureFragment.webView?.canGoBack() == true) {
                webFeatureFragment.webView?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Copies intent extras into fragment arguments. Missing string extras are stored as null, and
     * missing booleans default to false. The ?.let blocks skip a key only when intent itself is
     * null. The close button is always enabled.
     */
    private fun createFragment(): WebFeatureFragment {
        val webFeatureFragment = WebFeatureFragment()
        val bundle = Bundle()
        bundle.putString("TITLE_ARGUMENT", intent?.getStringExtra(ACTIVITY_TITLE_ARGUMENT))
        bundle.putString("URL_ARGUMENT", intent?.getStringExtra(ACTIVITY_URL_ARGUMENT))
        intent?.getBooleanExtra(ACTIVITY_SHOW_SETTINGS_MENU_ITEM, false)?.let {
            bundle.putBoolean("SHOW_SETTINGS_MENU_ITEM_ARGUMENT", it)
        }
        intent?.getBooleanExtra(ACTIVITY_SHOW_LOGOUT_MENU_ITEM, false)?.let {
            bundle.putBoolean("SHOW_LOGOUT_MENU_ITEM_ARGUMENT", it)
        }
        bundle.putString(
                "SETTINGS_MENU_ITEM_URL_ARGUMENT",
                intent?.getStringExtra(ACTIVITY_SETTINGS_MENU_ITEM_URL)
        )
        bundle.putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
        // Uses the activity extra name itself as the argument key.
        bundle.putBoolean(ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME, intent?.getBooleanExtra(ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME, false) ?: false)
        bundle.putString("SHOW_BOTTOM_NAVIGATION_BAR", intent?.getStringExtra(ACTIVITY_SHOW_BOTTOM_NAVIGATION_BAR))
        webFeatureFragment.arguments = bundle
        return webFeatureFragment
    }

    /**
     * Implements WebFeatureActivityResultLauncher. The result returns through resultLauncher's
     * callback to the fragment.
     */
    override fun startActivityForResult(intent: Intent) {
        resultLauncher.launch(intent)
    }

    /**
     * Extra names that callers put on the launching intent.
     */
    companion object {
        const val ACTIVITY_TITLE_ARGUMENT = "TITLE_ARGUMENT"
        const val ACTIVITY_URL_ARGUMENT = "URL_ARGUMENT"
        const val ACTIVITY_SHOW_SETTINGS_MENU_ITEM = "ACTIVITY_SHOW_SETTINGS_MENU_ITEM"
        const val ACTIVITY_SHOW_LOGOUT_MENU_ITEM = "ACTIVITY_SHOW_LOGOUT_MENU_ITEM"
        const val ACTIVITY_SETTINGS_MENU_ITEM_URL = "ACTIVITY_SETTINGS_MENU_ITEM_URL"
        const val ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME = "ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME"
        const val ACTIVITY_SHOW_BOTTOM_NAVIGATION_BAR = "ACTIVITY_SHOW_BOTTOM_NAVIGATION_BAR"
    }

}
