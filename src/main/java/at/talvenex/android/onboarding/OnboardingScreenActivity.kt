/*
 * Hosts the Compose onboarding screen and offers three navigation actions. Login and
 * continue-without-registration both open LicenceAgreementActivity and differ only in the
 * SHOULD_SHOW_LOGIN extra. Registration opens a web page in a Custom Tab. The analytics helper is
 * set in onCreate before content is composed, because the screen receives it as a parameter.
 */
package at.talvenex.android.onboarding

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Column
import androidx.core.net.toUri

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.android.analytics.AppAnalyticsHelper
import at.talvenex.android.analytics.AppAnalyticsHelperImpl
import at.talvenex.android.onboard.LicenceAgreementActivity
import at.talvenex.android.onboarding.ui.OnboardingScreen

class OnboardingScreenActivity : ComponentActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var analyticsHelper: AppAnalyticsHelper

    companion object {
        const val SHOULD_SHOW_LOGIN = "SHOULD_SHOW_LOGIN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Fetches the helper registered for AppAnalyticsHelperImpl and casts it, which throws if
        // the result is null or not an AppAnalyticsHelper.
        analyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(AppAnalyticsHelperImpl::class.java) as AppAnalyticsHelper
        setContent {
            Column {
                OnboardingScreen(analyticsHelper = analyticsHelper)
            }
        }
    }

    fun loginButtonClick() {
        val intent = Intent(this, LicenceAgreementActivity::class.java)
        // Same target as continueWithoutRegisterButtonClick; only this true value tells the two
        // paths apart.
        intent.putExtra(SHOULD_SHOW_LOGIN, true)
        startActivity(intent)
    }

    fun registerButtonClick() {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent: CustomTabsIntent = builder.build()
        // Opens the registration page with tracking query parameters in a Custom Tab built with
        // default settings.
        customTabsIntent.launchUrl(this, "https://www.autoclub.example/mein-konto/app/registrierung?utm_source=autoclub&utm_medium=autoclub-app".toUri())

    }

    fun continueWithoutRegisterButtonClick() {
        val intent = Intent(this, LicenceAgreementActivity::class.java)
        intent.putExtra(SHOULD_SHOW_LOGIN, false)
        startActivity(intent)
    }
}
