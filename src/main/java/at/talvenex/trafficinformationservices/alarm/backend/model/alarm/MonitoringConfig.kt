/*
 * Holds one monitoring configuration as nullable strings. createFromGsonResponse builds it from a
 * MonitoringConfigDTO and passes the three time fields through DateTimeHelper.getLocalTimeFromUTC.
 * Later, resolveTimestamps recomputes endTime and notificationTime from startTime and a drive
 * duration, and reports the outcome synchronously to the listeners registered beforehand. Equality
 * and hashing cover the ten data fields and ignore the listeners.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.MonitoringConfigDTO
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import com.zalroto.common.utils.DateTimeHelper
import java.io.Serializable

class MonitoringConfig : Serializable {
    companion object {

        const val TRANSPORTATION_PRIVATE = "PRIVATE"
        const val TRANSPORTATION_PUBLIC = "PUBLIC"

        @JvmStatic
        fun createFromGsonResponse(gsonResponse: MonitoringConfigDTO?): MonitoringConfig? {
            if (gsonResponse == null)
                return null

            val monitoringConfig = MonitoringConfig()

            monitoringConfig.identifier = gsonResponse.identifier
            monitoringConfig.startTime = DateTimeHelper.getLocalTimeFromUTC(gsonResponse.startTime)
            monitoringConfig.endTime = DateTimeHelper.getLocalTimeFromUTC(gsonResponse.endTime)
            monitoringConfig.notificationTime = DateTimeHelper.getLocalTimeFromUTC(gsonResponse.notificationTime)
            monitoringConfig.monitoringConfigDay = gsonResponse.day
            monitoringConfig.monitoringConfigChannel = gsonResponse.channel
            monitoringConfig.monitoringConfigNotificationMode = gsonResponse.notificationMode
            monitoringConfig.transportation = gsonResponse.transportation
            monitoringConfig.onceDay = gsonResponse.onceDay
            monitoringConfig.reconstructionContext = gsonResponse.reconstructionContext

            return monitoringConfig
        }
    }

    var identifier: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var notificationTime: String? = null
    var monitoringConfigDay: String? = null
    var monitoringConfigChannel: String? = null
    var monitoringConfigNotificationMode: String? = null
    var transportation: String? = null
    var onceDay: String? = null
    var reconstructionContext: String? = null

    /**
     * A HashSet, so registering the same listener twice keeps it once, and callbacks run in no
     * fixed order.
     */
    private val registeredListeners: MutableSet<OnTimestampsResolvedListener> = HashSet()

    /**
     * Overwrites endTime and notificationTime from startTime, then calls each listener once. It
     * reports success only when both results are non-null, and an error otherwise.
     */
    fun resolveTimestamps(driveDurationInSeconds: Int) {
        if (startTime != null) {
            // A null result still replaces the previous endTime, so a failed resolve leaves the
            // config unresolved.
            endTime = AlarmUtils.getEndTime(startTime!!, driveDurationInSeconds)

            notificationTime = AlarmUtils.getNotificationTime(startTime!!)

            if (endTime != null && notificationTime != null) {
                notifiyListenersSuccess()
            } else {
                notifyListenersError()
            }
        } else {
            notifyListenersError()
        }
    }

    /**
     * This can already be true right after createFromGsonResponse if the DTO carried all three
     * times, without resolveTimestamps ever running.
     */
    fun areTimestampsResolved(): Boolean {
        return startTime != null && endTime != null && notificationTime != null
    }

    fun addOnTimestampsResolvedListener(listener: OnTimestampsResolvedListener){
        registeredListeners.add(listener)
    }

    fun removeOnTimestampsResolvedListener(listener: OnTimestampsResolvedListener?){
        registeredListeners.remove(listener)
    }

    private fun notifiyListenersSuccess() {
        for (listener: OnTimestampsResolvedListener in registeredListeners) {
            listener.onTimestampsResolved(this)
        }
    }

    private fun notifyListenersError() {
        for (listener: OnTimestampsResolvedListener in registeredListeners) {
            listener.onTimestampsResolvingError(this)
        }
    }

    /**
     * Each resolveTimestamps call delivers exactly one of these two methods, with the config
     * itself as the argument.
     */
    interface OnTimestampsResolvedListener {
        fun onTimestampsResolved(monitoringConfig: MonitoringConfig)

        fun onTimestampsResolvingError(monitoringConfig: MonitoringConfig)
    }

    /**
     * The javaClass check makes a subclass instance unequal. Otherwise all ten fields must match,
     * and null matches null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MonitoringConfig

        if (identifier != other.identifier) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (notificationTime != other.notificationTime) return false
        if (monitoringConfigDay != other.monitoringConfigDay) return false
        if (monitoringConfigChannel != other.monitoringConfigChannel) return false
        if (monitoringConfigNotificationMode != other.monitoringConfigNotificationMode) return false
        if (transportation != other.transportation) return false
        if (onceDay != other.onceDay) return false
        if (reconstructionContext != other.reconstructionContext) return false

        return true
    }

    /**
     * Folds the same ten fields as equals, in order, as 31 * result + hash, counting null as 0. An
     * all-null config therefore hashes to 0.
     */
    override fun hashCode(): Int {
        var result = identifier?.hashCode() ?: 0
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (notificationTime?.hashCode() ?: 0)
        result = 31 * result + (monitoringConfigDay?.hashCode() ?: 0)
        result = 31 * result + (monitoringConfigChannel?.hashCode() ?: 0)
        result = 31 * result + (monitoringConfigNotificationMode?.hashCode() ?: 0)
        result = 31 * result + (transportation?.hashCode() ?: 0)
        result = 31 * result + (onceDay?.hashCode() ?: 0)
        result = 31 * result + (reconstructionContext?.hashCode() ?: 0)
        return result
    }

}
