/*
 * Shows the licence agreement screen in onboarding, where the accept button is enabled only while
 * the terms switch is on, and the terms and privacy pages open in a Custom Tab. On accept it asks
 * LicenceAgreementEngine whether a new agreement is needed and, if so, records acceptance.
 * Depending on the SHOULD_SHOW_LOGIN extra it then runs the AccountManager login first or goes
 * straight on. Either way it stores the onboarding-shown flag in the app preferences and starts
 * MainActivity as the root of a new task.
 */
package at.talvenex.android.onboard

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

import at.talvenex.android.MainActivity
import at.talvenex.android.R
import at.talvenex.android.authentication.accountManager
import at.talvenex.android.onboard.repository.OnBoardingRepository
import at.talvenex.android.onboard.repository.OnBoardingRepositoryImpl
import at.talvenex.android.util.TALVENEXUrlContainer
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine

import retrofit.RetrofitError

import java.io.IOException

/**
 * Activity with Licence Agreement
 */

class LicenceAgreementActivity : AppCompatActivity() {
    /**
     * These view references are assigned in onCreate after setContentView, and the listeners set
     * up there use them, so they must not be read before onCreate runs.
     */
    private lateinit var  termsOfUseEmailTextView : TextView
    private lateinit var  termsOfUseView : View
    private lateinit var  privacyPolicyView : View
    private lateinit var  backButton : AppCompatImageView
    private lateinit var  termsSwitchButton : SwitchCompat
    private lateinit var  acceptButton : Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_licence_agreement)

        val licenseAgreementContainerScrollView = findViewById<ScrollView>(R.id.license_agreement_container)
        val statusBarBackground: View = findViewById(R.id.la_status_bar_background)
        val navBarBackground: View = findViewById(R.id.la_nav_bar_background)

        // Draws content edge to edge: the scroll view is padded by the status bar height, and the
        // two background views are sized to cover the system bar areas.
        ViewCompat.setOnApplyWindowInsetsListener(licenseAgreementContainerScrollView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            v.updatePadding(
                top = systemBars.top
            )

            statusBarBackground.updateLayoutParams<ViewGroup.LayoutParams> {
                height = systemBars.top
            }

            navBarBackground.updateLayoutParams<ViewGroup.LayoutParams> {
                height = systemBars.bottom
            }
            // The insets are returned unchanged, so child views still receive them.
            insets
        }

        termsOfUseEmailTextView = findViewById<TextView>(R.id.terms_of_use_email_textview)
        termsOfUseView = findViewById<View>(R.id.terms_of_use_view2)
        privacyPolicyView = findViewById<View>(R.id.privacy_policy_view)
        backButton = findViewById<AppCompatImageView>(R.id.back_button)
        termsSwitchButton = findViewById<SwitchCompat>(R.id.terms_switch)
        acceptButton = findViewById<Button>(R.id.accept_button)

        // If the extra is missing, the default is true, so the login step runs.
        val shouldShowLogin = intent.getBooleanExtra("SHOULD_SHOW_LOGIN", true)

        // FROM_HTML_MODE_LEGACY parses the string resource's HTML markup, and LinkMovementMethod
        // makes its links tappable.
        termsOfUseEmailTextView.text = Html.fromHtml(getString(R.string.licence_agreement_email_text), Html.FROM_HTML_MODE_LEGACY)
        termsOfUseEmailTextView.movementMethod = LinkMovementMethod.getInstance()

        termsOfUseView.setOnClickListener {
            launchLicenceAgreement(getNutzungsbedingungenURL())
        }

        privacyPolicyView.setOnClickListener {
            launchLicenceAgreement(getDatenschutzbestimmungenURL())
        }

        backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The button's enabled state and text colour follow the switch, black when enabled and
        // gray when disabled, so acceptance cannot be clicked until the user agrees.
        termsSwitchButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                acceptButton.isEnabled = true
                acceptButton.setTextColor(resources.getColor(R.color.black, null))
            } else {
                acceptButton.isEnabled = false
                acceptButton.setTextColor(resources.getColor(R.color.gray, null))
            }
        }

        acceptButton.setOnClickListener {
            // Acceptance is sent only when the engine reports that a new agreement is needed, and
            // the navigation below does not depend on this handler's result.
            LicenceAgreementEngine.getInstance().fetchTermsInfoAndCheckIfAcceptNeeded(object: LicenceAgreementEngine.TermsInfoDataFetchCompletionHandler {
                override fun onCompletion(needsNewAgreement: Boolean) {
                    if (needsNewAgreement) {
                        LicenceAgreementEngine.getInstance().acceptLicenceAgreementTerms()
                    }
                }

                override fun onFail(error: RetrofitError) {
                }

            })

            // With login, the onboarding flag is stored and MainActivity is opened only when the
            // account flow reports success; a failed or cancelled login leaves the user on this
            // screen.
            if (shouldShowLogin) {
                authenticateUser { authorized ->
                    if (authorized) {
                        createObBoardingRepository().setIsOnBoardingShown(true)
                        val intent = Intent(this, MainActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes the existing task before
                        // MainActivity starts, so Back cannot return to onboarding; the order of
                        // the addFlags calls does not matter.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                createObBoardingRepository().setIsOnBoardingShown(true)
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * The activity is passed to addAccount, so AccountManager launches the authenticator's login
     * UI itself. With a null handler, the callback runs on the main thread, which lets the caller
     * start activities from it.
     */
    private fun authenticateUser(
        callback: (success: Boolean) -> Unit
    ): AccountManagerFuture<Bundle> {

        val accountManagerCallback = AccountManagerCallback<Bundle> { future ->
            callback(this.isUserLoggedInSuccessfully(future))
        }

        val manager = accountManager(this)
        return manager.addAccount(
            getString(R.string.talvenex_account_type),
            "ssoid",
            null,
            null,
            this,
            accountManagerCallback,
            null
        )
    }

    /**
     * The callback receives a future that has already finished, so reading result here does not
     * wait. A missing "booleanResult" key reads as false, and cancellation, I/O or authenticator
     * errors are logged and also give false.
     */
    private fun isUserLoggedInSuccessfully(future: AccountManagerFuture<Bundle>): Boolean {
        var isUserLoggedIn = false
        try {
            val bundle = future.result
            isUserLoggedIn = bundle.getBoolean("booleanResult")

        } catch (e: OperationCanceledException) {
            Log.e(this::class.simpleName, e.toString())
        } catch (e: IOException) {
            Log.e(this::class.simpleName, e.toString())
        } catch (e: AuthenticatorException) {
            Log.e(this::class.simpleName, e.toString())
        }
        return isUserLoggedIn
    }

    private fun launchLicenceAgreement(url: String) {
        val licencePageIntent = CustomTabsIntent.Builder().build()
        licencePageIntent.launchUrl(this@LicenceAgreementActivity, Uri.parse(url))
    }

    /**
     * String.format with "%s%s" simply joins the host and the path, so the path needs its own
     * leading slash to form a valid URL.
     */
    private fun getNutzungsbedingungenURL(): String {
        val url = TALVENEXUrlContainer()
        // The path from TALVENEXUrlContainer is appended to a fixed host.
        return String.format("%s%s", "https://www.autoclub.example", url.getLicenceAgreementPath())
    }

    private fun getDatenschutzbestimmungenURL(): String {
        val url = TALVENEXUrlContainer()
        return String.format("%s%s", "https://www.autoclub.example", url.getPrivacyAgreementPath())
    }

    /**
     * This is public and builds a new repository on every call; both callers in onCreate use it
     * only to set the onboarding-shown flag.
     */
    fun createObBoardingRepository(): OnBoardingRepository {
        return OnBoardingRepositoryImpl(sharedPreferences = createApplicationSharedPreferences())
    }

    /**
     * The packageName + "_preferences" file opened in MODE_PRIVATE is the same file that
     * PreferenceManager uses for default shared preferences.
     */
    private fun createApplicationSharedPreferences(): SharedPreferences {
        return applicationContext.getSharedPreferences(
            applicationContext.packageName + "_preferences", Context.MODE_PRIVATE
        )
    }

}
