/*
 * Starts watching user state changes that drive push registration, and returns a Boolean status.
 */
package at.talvenex.android.pushnotification.monitoring

interface PushActivationMonitor {
    fun startMonitoringForUserStateChange(): Boolean
}
