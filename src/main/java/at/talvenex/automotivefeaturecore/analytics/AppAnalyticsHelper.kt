/*
 * Declares the car app's tracking calls, one per screen or user action, on top of the shared
 * analytics contract. AppAnalyticsHelperImpl sends each call to the shared tracker.
 */
package at.talvenex.automotivefeaturecore.analytics

import at.talvenex.android.analytics.AnalyticsHelper

/**
 * The car app's events on top of the shared analytics helper.
 */
interface AppAnalyticsHelper : AnalyticsHelper {
    fun trackCarAppOpened()

    fun trackCarScreen(screenName: String)

    fun trackMenuTap(item: String)

    fun trackPoiItemOpened(poiType: String, poiName: String)

    fun trackPoiCallTapped(poiType: String, poiName: String)

    fun trackPoiNavigateTapped(poiType: String, poiName: String)

    fun trackDial(phoneNumber: String, title: String)

    fun trackFilterFuelTypeChanged(fuelType: String)

    /**
     * The distance arrives as whole kilometres.
     */
    fun trackFilterMaxDistanceChanged(maxDistanceKm: Int)

    /**
     * checked gives the plug's new state, on or off.
     */
    fun trackFilterPlugToggled(plugType: String, checked: Boolean)

    fun trackFilterSortTypeChanged(sortType: String)
}
