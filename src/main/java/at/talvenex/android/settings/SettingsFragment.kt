/*
 * Builds the settings screen: it inflates the layout and wires each row to push a web page, an
 * info screen or a login flow onto the router it gets from the activity. It also marks the section
 * headers and the toolbar title as accessibility headings. The my_mobility row is dimmed to half
 * opacity while no user is logged in. An account listener, registered in onViewCreated and removed
 * in onDestroyView, re-applies that state whenever accounts change. Tapping the row while logged
 * out offers login through AccountManager, and five taps on the version line open a password
 * prompt that can show the backend chooser.
 */
package at.talvenex.android.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OnAccountsUpdateListener
import android.accounts.OperationCanceledException
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment

import at.talvenex.android.R
import at.talvenex.android.authentication.accountManager
import at.talvenex.android.authentication.isUserLoggedIn
import at.talvenex.android.util.getSha256Hash
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.android.webfeature.util.baseUrlForWebFeatures
import at.talvenex.core.urls.URLs
import at.talvenex.fusion.R as FusionR
import at.talvenex.fusion.navigation.router.FusionRouter
import at.talvenex.settings.R as SettingsR

import java.io.IOException

class SettingsFragment : Fragment() {

    /**
     * Counts taps on the version line. It opens the prompt only when it equals exactly 5 and goes
     * back to 0 only when that prompt is dismissed, so more taps before the dismissal do not
     * reopen it.
     */
    private var clickCounter = 0

    /**
     * Assigned and registered in setupAccountManagerUpdatedListener and unregistered in
     * onDestroyView, so it must be set before onDestroyView runs.
     */
    private lateinit var accountUpdatedListener: AccountUpdatedListener
    /**
     * Kept so the account listener can change the row's opacity after setup. It is null until
     * setupSmartconnectSettingsItem runs, and both alpha helpers treat null as a no-op.
     */
    private var myMobilityView: View? = null

    /**
     * Reads the login state from the activity instead of from any accounts list, so setup and the
     * listener get the same answer.
     */
    private fun updateSettingsFragmentView() {
        if (requireActivity().isUserLoggedIn) removeAlphaFromView(myMobilityView) else applyAlphaToView(myMobilityView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings, container, false)

    /**
     * Each setup step only looks up views in the given root. Order matters only because the
     * listener may fire before the my_mobility row is found, which the null-safe alpha helpers
     * tolerate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccountManagerUpdatedListener()
        setupToolbar(view)
        setupApplicationVersionItem(view)
        setAccessibilityFlagsForVersionSection(view)
        setupSmartconnectSettingsItem(view)
        setupTermsOfUseItem(view)
        setupDataProtectionItem(view)
        setupGoogleAnalyticsItem(view)
        setAccessibilityFlagsForLegalSection(view)
        setupLegalNoticeItem(view)
        setupSoftwareAttributionsItem(view)
        setupImpressumItem(view)
    }

    private fun setupAccountManagerUpdatedListener() {
        accountUpdatedListener = AccountUpdatedListener()
        // Uses the application context so the registration does not hold the activity. The null
        // handler delivers callbacks on the main thread, and true asks for an immediate call with
        // the current accounts.
        accountManager(requireContext().applicationContext)
            .addOnAccountsUpdatedListener(accountUpdatedListener, null, true)
    }

    private fun setupToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.settings_fragment__tool_bar)

        toolbar.setNavigationContentDescription(R.string.toolbar_back_button_description)
        // Sends the navigation icon to the back dispatcher so it acts like system back; nothing
        // happens once the fragment is detached.
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

        setToolbarAccessibilityHeading(toolbar)
    }

    private fun setToolbarAccessibilityHeading(toolBar: Toolbar) {
        // Toolbar creates its title TextView internally, so the view is found by comparing each
        // child's text with the title string. If no child matches yet, no heading flags are set.
        toolBar.children.find { it is TextView && it.text == getString(R.string.settings_tittle) }?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setAccessibilityHeading(this, true)
        }
    }

    private fun setAccessibilityFlagsForVersionSection(view: View) {
        view.findViewById<TextView>(R.id.app_version_header).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setAccessibilityHeading(this, true)
        }
    }

    private fun setupApplicationVersionItem(view: View) {
        view.findViewById<TextView>(R.id.app_version).apply {
            // Shows the settings_version label, a space, then for example "2.3.1-45" from
            // applicationVersion. An empty version leaves the label with a trailing space.
            text = "${getString(R.string.settings_version)} ${applicationVersion()}"
            setOnClickListener {
                // The fifth tap on the version opens the password prompt for the backend chooser
                clickCounter += 1
                if (clickCounter == 5) {
                    showPasswordDialog()
                }
            }
        }
    }

    private fun setupImpressumItem(view: View) {
        view.findViewById<TextView>(R.id.impressum_textview).apply {
            setOnClickListener {
                // The router is a custom system service of the activity. The safe cast gives null
                // when the activity lacks it or the fragment is detached, and the push is then
                // skipped.
                val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

                router?.push(
                    fragment = SettingsWebViewFragment.newInstance(
                        R.string.settings__imprint_title, getString(R.string.settings__imprint_url), false, false,
                    ),
                    fragmentTag = "ImpresiumFragment",
                )
            }
        }
    }

    private fun setupSoftwareAttributionsItem(view: View) {
        view.findViewById<TextView>(R.id.software_attributions_textview).apply {
            setOnClickListener {
                val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

                router?.push(
                    fragment = SettingsWebViewFragment.newInstance(
                        SettingsR.string.settings__software_attributions_title,
                        "html/talvenex_attribution_page.html",
                        true,
                        false,
                    ),
                    fragmentTag = "SoftwareAttributionsFragment",
                )
            }
        }
    }

    private fun setAccessibilityFlagsForLegalSection(view: View) {
        view.findViewById<TextView>(R.id.legal_header).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setAccessibilityHeading(this, true)
        }
    }

    private fun setupLegalNoticeItem(view: View) {
        view.findViewById<TextView>(R.id.legal_notice_textview).apply {
            setOnClickListener {
                val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

                router?.push(
                    fragment = SettingsWebViewFragment.newInstance(
                        R.string.legal_notice, "html/legal.html", true, false,
                    ),
                    fragmentTag = "LegalNoticeFragment",
                )
            }
        }
    }

    private fun setupGoogleAnalyticsItem(view: View) {
        view.findViewById<TextView>(R.id.google_analytics_textview).apply {
            setOnClickListener {
                val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

                router?.push(
                    fragment = SettingsGoogleAnalyticFragment.newInstance(),
                    fragmentTag = "SettingsGoogleAnalyticFragment",
                )
            }
        }
    }

    private fun setupDataProtectionItem(view: View) {
        view.findViewById<TextView>(R.id.data_protection_textview).apply {
            setOnClickListener {
                val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

                // The URL is read from the URLs singleton on each tap, not captured at setup.
                router?.push(
                    fragment = SettingsWebViewFragment.newInstance(
                        SettingsR.string.menu_entry_privacy_agreement,
                        URLs.getInstance().datenschutzerklaerungURL,
                        false,
                        false,
                    ),
                    fragmentTag = "DataProtectionFragment",
                )
            }
        }
    }

    private fun setupTermsOfUseItem(view: View) {
        view.findViewById<TextView>(R.id.terms_of_use_textview).apply {
            setOnClickListener {
                val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

                router?.push(
                    fragment = SettingsWebViewFragment.newInstance(
                        R.string.menu_entry_licence_agreement,
                        URLs.getInstance().nutzungsbedingungenURL,
                        false,
                        false,
                    ),
                    fragmentTag = "TermsOfUseFragment",
                )
            }
        }
    }

    private fun setupSmartconnectSettingsItem(view: View) {
        myMobilityView = view.findViewById(R.id.my_mobility)
        updateSettingsFragmentView()

        (myMobilityView as ConstraintLayout?)?.setOnClickListener {
            onSmartConnectSettingClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a recreated view registers a fresh
        // listener without leaving the old one attached.
        accountManager(requireContext().applicationContext)
            .removeOnAccountsUpdatedListener(accountUpdatedListener)
    }

    /**
     * Inner so it can reach the fragment's row. The accounts array is ignored because
     * updateSettingsFragmentView checks the login state itself.
     */
    inner class AccountUpdatedListener : OnAccountsUpdateListener {
        override fun onAccountsUpdated(accounts: Array<out Account>) {
            updateSettingsFragmentView()
        }
    }

    private fun onSmartConnectSettingClick() {
        // Does nothing when the fragment has no context.
        context?.let {
            if (it.isUserLoggedIn) {
                navigateToSmartConnectSettings()
            } else {
                showFeatureRequiresLoginDialog(requireActivity(), it.getString(R.string.my_mobility)) { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                        DialogInterface.BUTTON_POSITIVE -> {
                            // Passing the activity lets AccountManager launch the authenticator's
                            // login screen itself. The trailing lambda is the callback that
                            // receives the finished future.
                            addAccount(
                                activity = requireActivity(),
                                userAccountType = getString(R.string.talvenex_account_type),
                                userAuthTokenType = "ssoid",
                            ) {
                                // Here it is the AccountManagerFuture, which shadows the outer
                                // context of the same name.
                                if (isUserLoggedInSuccessfully(it)) {
                                    // Waits 300 ms after the login result before navigating. view
                                    // is null once the view is destroyed, and navigation is then
                                    // skipped.
                                    view?.postDelayed({
                                        navigateToSmartConnectSettings()
                                    }, 300)
                                }
                            }
                            // Dismissed as soon as addAccount starts, because the login flow and
                            // its callback run apart from this dialog.
                            dialog.dismiss()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    private fun isUserLoggedInSuccessfully(accountManagerFuture: AccountManagerFuture<Bundle>): Boolean {
        return try {
            // Blocks until the result is ready, which it already is inside the callback. A bundle
            // without KEY_BOOLEAN_RESULT yields false.
            accountManagerFuture.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
        } catch (error: OperationCanceledException) {
            // Each listed failure is logged under the class name and treated as not logged in;
            // other exceptions reach the caller.
            Log.e(this::class.simpleName, error.toString()); false
        } catch (error: IOException) {
            Log.e(this::class.simpleName, error.toString()); false
        } catch (error: AuthenticatorException) {
            Log.e(this::class.simpleName, error.toString()); false
        }
    }

    private fun navigateToSmartConnectSettings() {
        val fragment = WebFeatureFragment().apply {
            arguments = Bundle().apply {
                putString("TITLE_ARGUMENT", this@SettingsFragment.getString(R.string.my_mobility))
                // The path is appended straight to the base URL, so its leading slash is the only
                // separator between them.
                putString("URL_ARGUMENT", baseUrlForWebFeatures() + SMART_CONNECT_SETTINGS_PATH)
                putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
            }
        }

        val router = activity?.getSystemService(FusionRouter::class.java.name) as? FusionRouter

        router?.push(fragment = fragment, fragmentTag = "SmartConnectFragment")
    }

    private fun showFeatureRequiresLoginDialog(
        activity: Activity,
        featureName: String,
        onDialogButtonClick: (DialogInterface, Int) -> Unit,
    ): AlertDialog {
        // Both buttons forward to the same callback, which tells them apart by the which value,
        // BUTTON_NEGATIVE or BUTTON_POSITIVE.
        return AlertDialog.Builder(activity, FusionR.style.Theme_Fusion_AlertDialog)
            .apply {
                setTitle(context.getString(FusionR.string.feature_requires_login_title))
                setMessage(context.getString(FusionR.string.feature_requires_login_dialog_message, featureName))
                setNegativeButton(context.getString(FusionR.string.feature_requires_login_dialog_button_cancel)) { dialog, which ->
                    onDialogButtonClick(dialog, which)
                }
                setPositiveButton(context.getString(FusionR.string.feature_requires_login_dialog_button_login)) { dialog, which ->
                    onDialogButtonClick(dialog, which)
                }
            }
            .show()
    }

    private fun addAccount(
        activity: Activity,
        userAccountType: String,
        userAuthTokenType: String,
        accountManagerCallback: AccountManagerCallback<Bundle>,
    ): AccountManagerFuture<Bundle> {
        // Options and required features are null. The null handler delivers the callback on the
        // main thread, so the callback may touch views.
        return AccountManager.get(activity)
            .addAccount(
                userAccountType,
                userAuthTokenType,
                null,
                null,
                activity,
                accountManagerCallback,
                null,
            )
    }

    private fun removeAlphaFromView(view: View?) {
        view?.alpha = 1.0f
    }

    /**
     * Half opacity only dims the row and leaves it clickable.
     */
    private fun applyAlphaToView(view: View?) {
        view?.alpha = 0.5f
    }

    private fun showPasswordDialog() {
        val alertDialog = AlertDialog.Builder(requireActivity(), R.style.Theme_Talvenex_AlertDialog)
        val inflater = requireActivity().layoutInflater
        // Inflated with a null parent because the dialog supplies its own container.
        val alertDialogView = inflater.inflate(R.layout.dialog_password_view, null)
        val passwordEditText = alertDialogView.findViewById<EditText>(R.id.password_edittext).apply { isFocusable = true }
        alertDialog.setView(alertDialogView)
        alertDialog.setTitle(getString(R.string.enter_password_to_continue))
        // The dialog closes on a tap of this button whatever the entry, so the dismiss listener
        // resets the counter in both outcomes.
        alertDialog.setNeutralButton(getString(R.string.button_ok)) { _, _ ->
            when (getSha256Hash(passwordEditText.text.toString())) {
                API_SWITCHER_PASS -> {
                    val backendChooserDialogFragment = BackendChooserDialogFragment()
                    backendChooserDialogFragment.show(childFragmentManager, "BackendChooser")
                }

                else -> passwordEditText.setText("")
            }
        }
        // Resetting here means five fresh taps are needed after every prompt.
        alertDialog.setOnDismissListener {
            clickCounter = 0
        }

        alertDialog.show()
        // Called after show so the EditText is already attached to the dialog window.
        showKeyboard(passwordEditText)
    }

    private fun showKeyboard(editText: EditText) {
        // The 600 ms delay lets the dialog window finish showing before focus is taken and the
        // soft keyboard is requested implicitly.
        editText.postDelayed({
            editText.requestFocus()
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 600)
    }

    /**
     * Joins versionName and the version code with a hyphen, so "2.3.1" and 45 give "2.3.1-45". A
     * missing context or package manager gives an empty string.
     */
    private fun applicationVersion(): String {
        context?.applicationContext?.let { context ->
            context.packageManager?.let { packageManager ->
                packageManager.getPackageInfo(context.packageName, 0)?.let { packageInfo ->
                    return try {
                        // longVersionCode exists from API 28 (P) on; older devices fall back to
                        // the int versionCode.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            "${packageInfo.versionName}-${packageInfo.longVersionCode}"
                        } else {
                            "${packageInfo.versionName}-${packageInfo.versionCode}"
                        }
                    } catch (_: Exception) {
                        ""
                    }
                }
            }
        }

        return ""
    }

    companion object {
        const val SETTINGS_TITLE_ARGUMENT = "SETTINGS_TITLE_ARGUMENT"
        /**
         * Compared with the output of getSha256Hash for the typed text, never with the typed text
         * itself.
         */
        const val API_SWITCHER_PASS = "d0d7f67ca7157d04e6b0d0f2e64bc99f50569100438d43f8f7d4759541753595"
        const val SMART_CONNECT_SETTINGS_PATH = "/fahrten/anpassen"
    }
}
