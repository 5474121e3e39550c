package at.talvenex.android.assistance.livestatus

import android.accounts.AccountManager
import android.content.Context

import at.talvenex.android.assistance.livestatus.invalidator.LiveStatusTokenInvalidatorImpl
import at.talvenex.android.assistance.livestatus.monitor.LiveStatusTokenMonitor
import at.talvenex.android.assistance.livestatus.monitor.LiveStatusTokenMonitorImpl
import at.talvenex.android.assistance.livestatus.userstate.LiveStatusUserStateListener
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine

/**
 * Creates a [LiveStatusUserStateListener] instance.
 */
fun createLiveStatusUserStateListener(context: Context): LiveStatusUserStateListener =
    LiveStatusUserStateListener(context, LiveStatusTokenInvalidatorImpl(AssistanceEngine.getInstance()))

/**
 * Starts monitoring whether the current user is logged in or out.
 */
fun startUserAccountMonitoringToUpdateLiveStatus(
    applicationContext: Context,
    liveStatusUserStateListener: LiveStatusUserStateListener
): LiveStatusTokenMonitor =
    liveStatusTokenMonitor(applicationContext)
        .apply { addListenerToStartMonitoringAccountAuthentication(liveStatusUserStateListener) }

/**
 * Stops monitoring whether the current user is logged in or out.
 */
fun stopUserAccountMonitoringToUpdateLiveStatus(
    applicationContext: Context,
    liveStatusUserStateListener: LiveStatusUserStateListener
): LiveStatusTokenMonitor =
    liveStatusTokenMonitor(applicationContext)
        .apply { removeListenerToStopMonitoringAccountAuthentication(liveStatusUserStateListener) }

/**
 * Start polling for the current user's assistance security update status.
 */
fun startPollingForAssistanceStatus(applicationContext: Context): LiveStatusTokenMonitor =
    liveStatusTokenMonitor(applicationContext).apply { startPollingForAssistanceStatus() }

/**
 * Stop polling the current user's assistance security update status.
 */
fun stopPollingForAssistanceStatus(applicationContext: Context): LiveStatusTokenMonitor =
    liveStatusTokenMonitor(applicationContext).apply { stopPollingForAssistanceStatus() }

/**
 * Returns a [LiveStatusTokenMonitor] implementation.
 */
fun liveStatusTokenMonitor(applicationContext: Context): LiveStatusTokenMonitor =
    LiveStatusTokenMonitorImpl(
        AccountManager.get(applicationContext), AssistanceEngine.getInstance()
    )
