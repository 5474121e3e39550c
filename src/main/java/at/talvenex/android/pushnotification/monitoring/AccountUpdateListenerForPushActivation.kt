package at.talvenex.android.pushnotification.monitoring

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import at.talvenex.android.pushnotification.PushWrapper

/**
 * If all accounts are removed, push notifications are deactivated; otherwise the registration id is sent to the backend.
 * This listener handles the push registration.
 */
class AccountUpdateListenerForPushActivation(private val pushWrapper: PushWrapper) : OnAccountsUpdateListener {
    override fun onAccountsUpdated(accounts: Array<out Account>?) {
        // A null array is treated like no accounts. Because the monitor registers with
        // updateImmediately set, this also runs once at startup.
        if (accounts == null || accounts.isEmpty()) {
            pushWrapper.unRegisterAppToStopReceivingPushNotifications()
        } else {
            pushWrapper.sendRegistrationIdToBackend()
        }
    }
}
