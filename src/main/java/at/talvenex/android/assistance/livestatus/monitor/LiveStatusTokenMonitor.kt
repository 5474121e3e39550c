package at.talvenex.android.assistance.livestatus.monitor

import android.accounts.OnAccountsUpdateListener

/**
 * Interface for classes responsible for monitoring all necessities required to pro-actively provide the currently users assistance services live status.
 */
interface LiveStatusTokenMonitor {
    /**
     * Will add a given [onAccountsUpdateListener] to be triggered as defined by [OnAccountsUpdateListener] through [AccountManager.addOnAccountsUpdatedListener].
     *
     * @param onAccountsUpdateListener An implementation of [OnAccountsUpdateListener] which will be used to monitor Account changes.
     * @return [Boolean] being `true` if the listener was added successfully, `false` otherwise.
     */
    fun addListenerToStartMonitoringAccountAuthentication(onAccountsUpdateListener: OnAccountsUpdateListener): Boolean

    /**
     * Will remove a given [onAccountsUpdateListener].
     *
     * @param onAccountsUpdateListener An implementation of [OnAccountsUpdateListener] which will be unregistered again and stops monitoring Account changes.
     * @return [Boolean] being `true` if the listener was removed successfully, `false` otherwise.
     */
    fun removeListenerToStopMonitoringAccountAuthentication(onAccountsUpdateListener: OnAccountsUpdateListener): Boolean

    /**
     * Starts polling for changes regarding the currently users assistance service live status.
     *
     * @return [Boolean] being `true` if the polling was started successfully, `false` otherwise.
     */
    fun startPollingForAssistanceStatus(): Boolean

    /**
     * Stops polling for changes regarding the currently users assistance service live status.
     *
     * @return [Boolean] being `true` if the polling was stopped successfully, `false` otherwise.
     */
    fun stopPollingForAssistanceStatus(): Boolean
}
