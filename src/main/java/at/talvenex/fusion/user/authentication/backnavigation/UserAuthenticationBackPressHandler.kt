package at.talvenex.fusion.user.authentication.backnavigation

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.content.IntentCompat
import at.talvenex.fusion.user.authentication.UserAuthenticationActivity
import java.lang.ref.WeakReference

/**
 * A custom implementation of [OnBackPressedCallback] to handle back press navigation
 * within the user authentication flow.
 *
 * If the authentication was started to add or authenticate an account, a negative result is returned
 * to the [AccountAuthenticatorResponse] before the activity is finished.
 * Otherwise, the activity is simply finished.
 */
class UserAuthenticationBackPressHandler(
    private val userAuthenticationActivity: WeakReference<UserAuthenticationActivity>,
    private val intent: Intent,
    enabled: Boolean = true,
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // A missing extra reads as -1, which falls through to the plain finish branch.
        val action = intent.getIntExtra(
            "ARGUMENT_ACTION_KEY",
            -1
        )
        when (action) {
            // Add-account and authenticate actions report back to the account manager
            UserAuthenticationActivity.ACTION_CREATE_ACCOUNT, UserAuthenticationActivity.ACTION_UPDATE_CREDENTIALS -> {
                val accountAuthenticatorResponse =
                    IntentCompat.getParcelableExtra(
                        intent,
                        AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                        AccountAuthenticatorResponse::class.java
                    )
                val result = Bundle()
                // false reports to the account manager caller that the request was not completed.
                result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
                // The response may be absent from the intent; then no result is sent and the
                // activity only finishes.
                accountAuthenticatorResponse?.onResult(result)
                // The weak reference may already be cleared, in which case nothing is finished.
                userAuthenticationActivity.get()?.finish()
            }

            else -> {
                userAuthenticationActivity.get()?.finish()
            }
        }
    }
}
