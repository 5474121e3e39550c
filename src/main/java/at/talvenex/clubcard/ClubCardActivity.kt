/*
 * Hosts the club card fragment edge to edge, passing it the account type, auth token type and user
 * agent from the launching intent. System bar insets size the bar background views, and the Escape
 * key acts as back.
 */
package at.talvenex.clubcard

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

class ClubCardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_card)
        // Content now draws behind the system bars, so the listener below must pad and size views
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rootContainer = findViewById<FrameLayout>(R.id.clubcard_root_container)
        val statusBarBackground = findViewById<View>(R.id.clubcard_status_bar_background)
        val navBarBackground = findViewById<View>(R.id.clubcard_nav_bar_background)

        // Example: a 24 px status bar and a 48 px navigation bar give the root 24 px of top
        // padding and the two background views heights of 24 and 48.
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.updatePadding(top = systemBarInsets.top)

            statusBarBackground.updateLayoutParams {
                height = systemBarInsets.top
            }

            navBarBackground.updateLayoutParams {
                height = systemBarInsets.bottom
            }

            // Returned unconsumed, so child views such as the fragment still receive the insets.
            insets
        }

        // Only on first creation: after recreation the fragment manager restores the fragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(
                R.id.clubcard_root_container,
                ClubCardFragment().apply {
                    // Missing intent extras arrive here as empty strings, never null.
                    arguments = bundleOf(
                        "ARG_ACCOUNT_TYPE" to accountType(),
                        "ARG_AUTH_TOKEN_TYPE" to authTokenType(),
                        "ARG_USER_AGENT" to userAgent(),
                    )
                },
            )
            .commitAllowingStateLoss()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when {
            // Only the key-down of Escape is consumed; its key-up and all other keys go to the
            // default dispatch.
            event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ESCAPE -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.dispatchKeyEvent(event)
        }
    }

    private fun accountType(): String =
        intent?.getStringExtra(CLUB_CARD_ARG_ACCOUNT_TYPE).orEmpty()

    private fun authTokenType(): String =
        intent?.getStringExtra(CLUB_CARD_ARG_AUTH_TOKEN_TYPE).orEmpty()

    private fun userAgent(): String =
        intent?.getStringExtra(CLUB_CARD_ARG_USER_AGENT).orEmpty()

    companion object {
        const val CLUB_CARD_ARG_ACCOUNT_TYPE = "CLUB_CARD_ARG_ACCOUNT_TYPE"
        const val CLUB_CARD_ARG_AUTH_TOKEN_TYPE = "CLUB_CARD_ARG_AUTH_TOKEN_TYPE"
        const val CLUB_CARD_ARG_USER_AGENT = "CLUB_CARD_ARG_USER_AGENT"
    }
}
