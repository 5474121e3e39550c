package at.talvenex.fusion.internal.view.menu

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import at.talvenex.fusion.R

/** Checks if user is logged in by looking for an [Account] with the specified [userAccountType] */
internal fun isUserLoggedIn(context: Activity, userAccountType: String): Boolean {
    val accountManager = AccountManager.get(context)
    val accounts: Array<Account> = accountManager.getAccountsByType(userAccountType)

    // Any account of this type counts as logged in. Token validity is not checked.
    return accounts.firstOrNull() != null
}

/**
 * Shows a dialog that the feature requires a login and starts adding an account on confirmation.
 *
 * @param activity The activity from which the dialog and the login are launched.
 */
internal fun navigateToLogin(
    activity: Activity,
    featureTitle: String?,
    userAccountType: String,
    userAuthTokenType: String,
) {
    // A null title is shown as an empty name in the dialog message.
    showFeatureRequiresLoginDialog(activity, featureTitle ?: "") { dialogInterface, i ->
        when (i) {
            DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
            DialogInterface.BUTTON_POSITIVE -> {
                // The login flow starts before the dialog is dismissed. The returned future is not
                // awaited here.
                addAccount(activity, userAccountType, userAuthTokenType)
                dialogInterface.dismiss()
            }
        }
    }
}

internal fun addAccount(
    activity: Activity,
    userAccountType: String,
    userAuthTokenType: String,
    options: Bundle? = null,
): AccountManagerFuture<Bundle> {
    val accountManagerFuture: AccountManagerFuture<Bundle>

    // Because an activity is passed, AccountManager launches the authenticator's login screen
    // itself; the authenticator passes the options on as the screen's extras (its action among
    // them). Required features, callback and handler are all null.
    accountManagerFuture = AccountManager.get(activity).addAccount(
        userAccountType,
        userAuthTokenType,
        null, options, activity, null, null
    )

    return accountManagerFuture
}

internal fun showFeatureRequiresLoginDialog(
    activity: Activity,
    featureName: String,
    onDialogButtonClick: (DialogInterface, Int) -> Unit
): AlertDialog {
    val alertDialogBuilder = AlertDialog.Builder(activity, R.style.Theme_Fusion_AlertDialog)

    // Strings come from the builder's context, which carries the dialog theme.
    alertDialogBuilder.setTitle(alertDialogBuilder.context.getString(R.string.feature_requires_login_title))
    alertDialogBuilder.setMessage(
        alertDialogBuilder.context.getString(
            R.string.feature_requires_login_dialog_message,
            featureName
        )
    )

    alertDialogBuilder.setNegativeButton(
        alertDialogBuilder.context.getString(
            R.string.feature_requires_login_dialog_button_cancel
        )
    ) { dialogInterface: DialogInterface, i: Int -> onDialogButtonClick(dialogInterface, i) }

    alertDialogBuilder.setPositiveButton(
        alertDialogBuilder.context.getString(
            R.string.feature_requires_login_dialog_button_login
        )
    ) { dialogInterface: DialogInterface, i: Int -> onDialogButtonClick(dialogInterface, i) }

    // Builds and displays the dialog. The returned instance lets the caller dismiss it later.
    return alertDialogBuilder.show()
}
