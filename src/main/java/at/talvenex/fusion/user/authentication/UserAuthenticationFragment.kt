/*
 * Runs a login screen that sends the typed username and password to a UserService and passes the
 * result back into an account manager flow. In onCreate it builds the service from a provider and
 * subscribes itself as the login callback. It unsubscribes in onDestroy. The login button and the
 * keyboard's done action both check the input, lock the button, show a spinner and start the
 * login, and each callback undoes that state. On success, an AccountAuthenticatorResponse from the
 * arguments receives the account name and the hosting activity finishes. On failure, a dialog is
 * chosen by status code.
 */
package at.talvenex.fusion.user.authentication

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import java.net.HttpURLConnection

class UserAuthenticationFragment : Fragment(), UserStateObserver.LoginCallback {
    private lateinit var usernameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button
    private lateinit var registerInfoTextView: TextView
    private lateinit var forgetPasswordButton: Button
    private lateinit var registerButton: Button
    private lateinit var progressBar: ProgressBar

    /**
     * Every use goes through ?., so when no provider is found the login calls are skipped.
     */
    private var userService: UserService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The provider is fetched as a system service named by its fully qualified class name. The
        // safe cast yields null if nothing, or an object of another type, is registered under that
        // name.
        userService = (context?.applicationContext?.getSystemService(UserServiceProvider::class.java.name) as? UserServiceProvider)?.createUserService()
        // This is paired with the unsubscribe in onDestroy, so the observer stops calling back
        // once the fragment is destroyed.
        userService?.userStateObserver?.subscribe(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.user_auth_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        usernameEditText = view.findViewById(R.id.user_name_edittext)
        passwordEditText = view.findViewById(R.id.password_edittext)
        // Pressing done runs the same validate, lock and login steps as the login button, but it
        // does not call hideSoftKeyboard first.
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateLoginData()) {
                    disableLoginButton()
                    showProgressBar()
                    userService?.login(getUsername(), getPassword())
                }
            }
            // Returning false leaves the action unconsumed, so the default handling of the done
            // action still runs.
            return@setOnEditorActionListener false
        }

        registerInfoTextView = view.findViewById(R.id.register_info_textview)
        loginButton = view.findViewById(R.id.login_button)
        forgetPasswordButton = view.findViewById(R.id.forget_password_button)
        registerButton = view.findViewById(R.id.new_register_button)
        progressBar = view.findViewById(R.id.login_progress_bar)

        loginButton.setOnClickListener {
            activity?.hideSoftKeyboard()

            if (validateLoginData()) {
                // The button stays disabled until a success or failure callback re-enables it, so
                // another tap cannot send a second login while one is in flight.
                disableLoginButton()
                showProgressBar()
                userService?.login(getUsername(), getPassword())
            }
        }

        forgetPasswordButton.setOnClickListener {
            launchPage("https://www.autoclub.example/mein-konto/app/passwort-vergessen")
        }

        registerButton.setOnClickListener {
            launchPage("https://www.autoclub.example/mein-konto/app/registrierung?utm_source=autoclub&utm_medium=autoclub-app")
        }

        registerInfoTextView.setOnClickListener {
            // Only open the page when the click was not part of a text selection
            if (registerInfoTextView.selectionStart == -1 && registerInfoTextView.selectionEnd == -1) {
                launchPage("https://www.autoclub.example/club/viele-vorteile-nur-mit-e-mail-adresse-22210520")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        
        userService?.userStateObserver?.unsubscribe(this)
    }

    private fun getUsername(): String {
        return usernameEditText.text.toString()
    }

    private fun getPassword(): String {
        return passwordEditText.text.toString()
    }

    /**
     * This is called by each login callback to undo the lock set by disableLoginButton. It returns
     * the resulting enabled state.
     */
    private fun enableLoginButton(): Boolean {
        loginButton.isEnabled = true
        return loginButton.isEnabled
    }

    private fun disableLoginButton(): Boolean {
        loginButton.isEnabled = false
        return loginButton.isEnabled
    }

    private fun showProgressBar(): Int {
        progressBar.visibility = View.VISIBLE
        return progressBar.visibility
    }

    private fun hideProgressBar(): Int {
        progressBar.visibility = View.GONE
        return progressBar.visibility
    }

    /**
     * This only rejects empty text. A username of a single space passes, and login starts only
     * when both fields hold at least one character.
     */
    private fun validateLoginData(): Boolean {
        return getUsername().isNotEmpty() && getPassword().isNotEmpty()
    }

    override fun onLoginSuccess(user: User) {
        enableLoginButton()
        hideProgressBar()
        Toast.makeText(context, R.string.login_success_message, Toast.LENGTH_SHORT).show()

        // The starter of this fragment has to put the response in the arguments under
        // ARGUMENT_ACCOUNT_AUTHENTICATOR_RESPONSE. When it is absent, no result is sent, but the
        // toast still shows and the activity still finishes.
        val accountAuthenticatorResponse = arguments?.let {
            BundleCompat.getParcelable(it, ARGUMENT_ACCOUNT_AUTHENTICATOR_RESPONSE, AccountAuthenticatorResponse::class.java)
        }

        val bundle = Bundle()
        /**
         * Explicitly add a true boolean value as result
         */
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true)
        // The account name returned is the username from the user object the service supplied, not
        // the text typed in the field.
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, user.info.username)
        accountAuthenticatorResponse?.onResult(bundle)

        activity?.finish()
    }

    override fun onLoginFailure(exception: RuntimeException) {
        enableLoginButton()
        hideProgressBar()
        showLoginFailureDialog()
    }

    /**
     * A status of 401 (HTTP_UNAUTHORIZED) is treated as wrong credentials. Any other code, for
     * example 500, gets the same generic dialog that the overload without a status code shows.
     */
    override fun onLoginFailure(statusCode: Int, exception: RuntimeException) {
        enableLoginButton()
        hideProgressBar()
        if(statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            showLoginCredentialsFailureDialog()
        } else {
            showLoginFailureDialog()
        }
    }

    private fun launchPage(url: String) {
        val customTabIntent = CustomTabsIntent.Builder().build()
        // When the fragment has no context, the page is silently not opened.
        context?.let { customTabIntent.launchUrl(it, Uri.parse(url)) }
    }

    private fun showLoginCredentialsFailureDialog() {
        val alertDialog = AlertDialog.Builder(activity, R.style.Theme_Fusion_AlertDialog)
        alertDialog.setTitle(R.string.user_auth_invalid_login_details_title)
        alertDialog.setMessage(R.string.user_auth_invalid_login_details_description_message)
        alertDialog.setPositiveButton(R.string.user_auth__delete_account_success_dialog_button) { dialog, _ -> dialog.dismiss() }
        alertDialog.show()
    }

    private fun showLoginFailureDialog() {
        val alertDialog = AlertDialog.Builder(activity, R.style.Theme_Fusion_AlertDialog)
        alertDialog.setTitle(R.string.user_auth__delete_account_error_dialog_title)
        alertDialog.setMessage(R.string.user_auth_invalid_login_details_error_message)
        alertDialog.setPositiveButton(R.string.user_auth__delete_account_success_dialog_button) { dialog, _ -> dialog.dismiss() }
        alertDialog.show()
    }

    companion object {
        /**
         * This is the argument key under which the AccountAuthenticatorResponse read in
         * onLoginSuccess is expected.
         */
        const val ARGUMENT_ACCOUNT_AUTHENTICATOR_RESPONSE = "ARGUMENT_ACCOUNT_AUTHENTICATOR_RESPONSE"
    }
}
