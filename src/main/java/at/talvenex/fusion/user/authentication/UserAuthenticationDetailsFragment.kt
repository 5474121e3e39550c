/*
 * Shows the signed-in user's email and membership state, and offers logout and account deletion.
 * In onCreate it gets a UserService from an application-context system-service lookup, subscribes
 * three inner callback objects to the service's observer, and asks for the current user. Results
 * never come back as return values: they arrive through those callbacks, which fill in the text
 * views or open dialogs. Deletion goes from button to password dialog to request (with the
 * progress bar shown) to a success, wrong-password or retry dialog. The callbacks write to views
 * bound in onViewCreated, so they rely on results arriving after the view exists.
 */
package at.talvenex.fusion.user.authentication

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import java.net.HttpURLConnection

class UserAuthenticationDetailsFragment : Fragment() {

    private lateinit var fullNameTextView: TextView
    private lateinit var membershipCardNumberTextView: TextView
    private lateinit var logoutButton: Button
    private lateinit var deleteAccountButton: Button
    /**
     * Null when the application context, the lookup or the cast yields nothing; every use goes
     * through ?. so the screen then stays inert.
     */
    private var userService: UserService? = null

    // Kept so a failed account deletion can be retried
    private var userPassword: String? = null

    /**
     * Visible only between sending a deletion request and any DeleteUserAccountCallback method
     * hiding it again.
     */
    private lateinit var vProgressView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userService =
            (context?.applicationContext?.getSystemService(UserServiceProvider::class.java.name) as? UserServiceProvider)?.createUserService()

        // The callback fields are set by property initializers while the fragment is constructed,
        // so they are non-null here. Subscribing before currentUser() lets its result reach
        // loadUserCallback.
        userService?.userStateObserver?.subscribe(loadUserCallback)
        userService?.userStateObserver?.subscribe(logoutCallback)
        userService?.userStateObserver?.subscribe(deleteAccountCallback)

        userService?.currentUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same instances subscribed in onCreate are removed so the observer stops calling into
        // a destroyed fragment.
        userService?.userStateObserver?.unsubscribe(loadUserCallback)
        userService?.userStateObserver?.unsubscribe(logoutCallback)
        userService?.userStateObserver?.unsubscribe(deleteAccountCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_auth_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logoutButton = view.findViewById(R.id.logout_button)
        logoutButton.setOnClickListener { showLogoutDialog() }

        deleteAccountButton = view.findViewById(R.id.delete_account_button)
        // The no-argument overload only opens the password prompt; the request is sent by
        // deleteAccount(String).
        deleteAccountButton.setOnClickListener { deleteAccount() }

        fullNameTextView = view.findViewById(R.id.full_name_tv)
        membershipCardNumberTextView = view.findViewById(R.id.membership_card_number_tv)

        vProgressView = view.findViewById(R.id.user_auth__account_loschen_progress_bar)
    }


    private fun showProgressBar() {
        vProgressView.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        vProgressView.visibility = View.GONE
    }

    private fun showLogoutDialog() {
        val logoutDialog: AlertDialog.Builder = AlertDialog.Builder(
            activity,
            R.style.Theme_Fusion_AlertDialog
        )
        logoutDialog.setTitle(getString(R.string.confirm_logout))
        logoutDialog.setMessage(getString(R.string.logout_dialog_message))

        // The dialog does not close the screen itself; LogoutCallback.onLogoutSuccess finishes the
        // activity once the service reports success.
        logoutDialog.setPositiveButton(getString(R.string.logout)) { _, _ ->
            userService?.logout()
        }
        logoutDialog.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }

        logoutDialog.show()
    }

    private fun deleteAccount() {
        // The wrapper gets a 20 px padding on each side, and the input layout is inflated into it,
        // so findViewById on the wrapper finds the password EditText.
        val constraintLayout = RelativeLayout(context)
        constraintLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        constraintLayout.setPadding(20, 20, 20, 20)

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.user_auth_dialog_password_input_layer, constraintLayout)

        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(
            activity, R.style.Theme_Fusion_AlertDialog
        )

        val editText = constraintLayout.findViewById<EditText>(R.id.user_auth__alert_dialog_password_edittext)

        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.marginStart = 20
        lp.marginEnd = 20
        // These params replace the ones set above, adding 20 px start and end margins before the
        // wrapper becomes the dialog's view.
        constraintLayout.layoutParams = lp


        alertDialog.setView(constraintLayout)
        alertDialog.setTitle(R.string.user_auth__delete_account_dialog_title)
        alertDialog.setMessage(R.string.user_auth__delete_account_dialog_subtitle)


        alertDialog.setPositiveButton(
            R.string.user_auth__delete_account_dialog_positive_button
        ) { _, _ ->
            val password = editText?.text.toString()
            // The password is stored before sending, so a failed request can be retried without
            // asking again.
            userPassword = password

            deleteAccount(password)

        }
        alertDialog.setNegativeButton(
            R.string.user_auth__delete_account_dialog_negative_button
        ) { dialog, _ -> dialog.dismiss() }

        alertDialog.show()
    }

    private fun deleteAccount(userPassword: String) {
        // The progress bar is shown first; each of the three deletion callbacks hides it, whatever
        // the outcome.
        showProgressBar()

        userService?.deleteUserAccount(userPassword)
    }

    private fun showDeleteUserSuccessDialog() {
        val userDeleteSuccessDialog = AlertDialog.Builder(
            activity,
            R.style.Theme_Fusion_AlertDialog
        )
        userDeleteSuccessDialog.setTitle(getString(R.string.user_auth__delete_account_success_dialog_title))
        userDeleteSuccessDialog.setMessage(getString(R.string.user_auth__delete_account_success_dialog_subtitle))

        // Dismissing the success dialog logs out, and the logout callback then finishes the
        // activity.
        userDeleteSuccessDialog.setNegativeButton(getString(R.string.user_auth__delete_account_success_dialog_button)) { dialog, _ ->
            userService?.logout()
            dialog.dismiss()
        }

        userDeleteSuccessDialog.show()
    }

    private fun showWrongPasswordDialog() {
        // Shown for a 401 reply; it offers only a dismiss button, and the user must restart
        // deletion to enter a new password.
        val wrongPasswordDialog = AlertDialog.Builder(activity, R.style.Theme_Fusion_AlertDialog)
        wrongPasswordDialog.setTitle(getString(R.string.user_auth__delete_account_incorrect_password_dialog_title))
        wrongPasswordDialog.setMessage(getString(R.string.user_auth__delete_account_incorrect_password_dialog_subtitle))

        wrongPasswordDialog.setNegativeButton(getString(R.string.user_auth__delete_account_dialog_negative_button)) { dialog, _ ->
            dialog.dismiss()
        }

        wrongPasswordDialog.show()
    }

    private fun showRequestFailedDialog() {
        val requestFailedDialog = AlertDialog.Builder(activity, R.style.Theme_Fusion_AlertDialog)
        requestFailedDialog.setTitle(getString(R.string.user_auth__delete_account_error_dialog_title))
        requestFailedDialog.setMessage(getString(R.string.user_auth__delete_account_error_dialog_subtitle))

        // Retry resends the stored password; if none was stored, pressing it does nothing.
        requestFailedDialog.setPositiveButton(getString(R.string.user_auth__delete_account_dialog_positive_button)) { _, _ ->
            userPassword?.let { deleteAccount(it) }
        }
        requestFailedDialog.setNegativeButton(getString(R.string.user_auth__delete_account_dialog_negative_button)) { dialog, _ ->
            dialog.dismiss()
        }

        requestFailedDialog.show()
    }


    private val loadUserCallback = LoadUserCallback()

    inner class LoadUserCallback : UserStateObserver.LoadCurrentUserCallback {
        // A null user leaves both text views unchanged.
        override fun onUserResult(user: User?) {
            user?.let {
                fullNameTextView.text =
                    getString(R.string.you_are_loggedin_with, it.info.contact?.email)
                // The nullable-String equals returns false for a null status, so a missing member
                // info matches no branch. Example: status "active" with schutzbrief null fails
                // both the == false and the == true test, so the card text is left as it was.
                if (it.info.memberInfo?.status.equals("inactive")) {
                    membershipCardNumberTextView.text =
                        getString(R.string.user_member_not_active_no_membership)
                } else if (it.info.memberInfo?.status.equals("active") && it.info.memberInfo?.schutzbrief == false) {
                    membershipCardNumberTextView.text =
                        getString(R.string.user_member_active_no_membership)
                } else if (it.info.memberInfo?.status.equals("active") && it.info.memberInfo?.schutzbrief == true) {
                    membershipCardNumberTextView.text =
                        getString(R.string.user_member_active_membership)
                }
            }
        }
    }

    private val logoutCallback = LogoutCallback()

    inner class LogoutCallback : UserStateObserver.LogoutCallback {
        override fun onLogoutSuccess() {
            // Finishing the host activity is how a successful logout leaves this screen.
            activity?.finish()
        }

        override fun onLogoutFailure(exception: RuntimeException) {
            Toast.makeText(context, "Logout Failed", Toast.LENGTH_SHORT).show()
        }
    }

    private val deleteAccountCallback = DeleteUserAccountCallback()

    inner class DeleteUserAccountCallback : UserStateObserver.DeleteUserAccountCallback {
        override fun onDeleteUserAccountSuccess() {
            hideProgressBar()
            showDeleteUserSuccessDialog()
        }

        override fun onDeleteUserAccountFailure(statusCode: Int, exception: RuntimeException) {
            hideProgressBar()
            // 401 (HTTP_UNAUTHORIZED) is treated as a wrong password. Any other code, for example
            // 500, gets the generic failure dialog with retry.
            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                showWrongPasswordDialog()
            } else {
                showRequestFailedDialog()
            }
        }

        // This overload has no status code, so it can't tell a wrong password apart and always
        // offers the retry dialog.
        override fun onDeleteUserAccountFailure(exception: RuntimeException) {
            hideProgressBar()
            showRequestFailedDialog()
        }
    }


}
