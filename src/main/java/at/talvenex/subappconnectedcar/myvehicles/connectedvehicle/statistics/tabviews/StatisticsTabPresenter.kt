package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews

import java.util.Date

/**
 * Presenter interface for the vehicle statistics tab.
 */
interface StatisticsTabPresenter {

    /**
     * Set the vehicle id.
     *
     * @param vehicleId  A vehicle id.
     */
    fun setVehicleId(vehicleId: Int?)

    /**
     * Set the abonnement id to show statistics for.
     *
     * @param abonnementId The id of the subscription.
     */
    fun setAbonnementId(abonnementId: String)

    /**
     * Set a time frame period to load statistics in a
     * timeline range.
     *
     * @param dateFrom The from date.
     * @param dateTo The to date.
     */
    fun setTimeFramePeriod(dateFrom: Date, dateTo: Date)
}
