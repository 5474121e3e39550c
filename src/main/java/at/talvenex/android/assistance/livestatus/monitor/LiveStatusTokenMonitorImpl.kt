package at.talvenex.android.assistance.livestatus.monitor

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine

/**
 * The standard implementation for [LiveStatusTokenMonitor].
 */
class LiveStatusTokenMonitorImpl(private val accountManager: AccountManager, private val assistanceEngine: AssistanceEngine) : LiveStatusTokenMonitor {
    /**
     * Will add a given [onAccountsUpdateListener] to be triggered as defined by [OnAccountsUpdateListener] through [AccountManager.addOnAccountsUpdatedListener].
     *
     * @param onAccountsUpdateListener An implementation of [OnAccountsUpdateListener] which will be used to monitor Account changes.
     * @return [Boolean] being `true` if the listener was added successfully, `false` otherwise.
     */
    override fun addListenerToStartMonitoringAccountAuthentication(onAccountsUpdateListener: OnAccountsUpdateListener): Boolean {
        // A null handler delivers callbacks on the main thread, and true makes the listener fire
        // right away with the current accounts, so a logout is handled at registration.
        accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true)
        // Always true; the outcome of registering is not checked.
        return true
    }

    /**
     * Will remove a given [onAccountsUpdateListener].
     *
     * @param onAccountsUpdateListener An implementation of [OnAccountsUpdateListener] which will be unregistered again and stops monitoring Account changes.
     * @return [Boolean] being `true` if the listener was removed successfully, `false` otherwise.
     */
    override fun removeListenerToStopMonitoringAccountAuthentication(onAccountsUpdateListener: OnAccountsUpdateListener): Boolean {
        // Must be the same instance that was passed to the add method, otherwise nothing is
        // unregistered.
        accountManager.removeOnAccountsUpdatedListener(onAccountsUpdateListener)
        return true
    }

    /**
     * Starts polling for changes regarding the currently users assistance service live status.
     *
     * @return [Boolean] being `true` if the polling was started successfully, `false` otherwise.
     */
    override fun startPollingForAssistanceStatus(): Boolean {
        // The engine call's outcome is not inspected, so this and the stop method always return
        // true.
        assistanceEngine.startPollingForAssistanceStatus()
        return true
    }

    /**
     * Stops polling for changes regarding the currently users assistance service live status.
     *
     * @return [Boolean] being `true` if the polling was stopped successfully, `false` otherwise.
     */
    override fun stopPollingForAssistanceStatus(): Boolean {
        assistanceEngine.stopPollingForAssistanceStatus()
        return true
    }
}
