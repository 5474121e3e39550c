/*
 * Contract for starting and stopping account-change monitoring by adding or removing an
 * OnAccountsUpdateListener.
 */
package at.talvenex.android.authentication.apiclient.monitor

import android.accounts.OnAccountsUpdateListener

interface AuthenticationMonitor {

    fun addListenerToStartMonitoringAccountAuthentication(
        onAccountsUpdateListener: OnAccountsUpdateListener
    ): Boolean

    fun removeListenerToStopMonitoringAccountAuthentication(
        onAccountsUpdateListener: OnAccountsUpdateListener
    ): Boolean

}
