package at.talvenex.android

import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.top
import at.talvenex.android.onboard.LicenceAgreementActivity
import at.talvenex.android.onboarding.OnboardingScreenActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The start from the manifest: OEApplication, StartActivity and the screens it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OEApplication::class, shadows = [ShadowURLs::class], instrumentedPackages = ["at.talvenex.core.urls"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartChainTest {

    @Test
    fun firstInstallShowsOnboardingThenTheLicenceAgreementThenTheMainScreen() {
        ShellTestSupport.startProcess()
        launch()
        assertTrue(top is OnboardingScreenActivity)

        // Accepting needs the switch: the button stays disabled until then.
        ShellTestSupport.clickComposeText(top, top.getString(R.string.onboard_continue_without_registering))
        ShellTestSupport.followStarts()
        assertTrue(top is LicenceAgreementActivity)
        assertFalse(top.findViewById<android.widget.Button>(R.id.accept_button).isEnabled)

        acceptTermsAsUser()
        assertTrue(describe(top), top is MainActivity)
    }
}
