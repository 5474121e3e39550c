/*
 * Turns each car-app tracking call into one call on the inherited mAnalyticsTracker. Screens
 * become page views; every other action becomes an event with a fixed label, an optional detail
 * string and a numeric value. The calls are independent, need no order and keep no state.
 */
package at.talvenex.automotivefeaturecore.analytics

import at.talvenex.android.analytics.AnalyticsHelperImpl

/**
 * Every car event goes out under the category "Android Auto"; screens are tracked as pages under
 * "Android Auto/".
 */
class AppAnalyticsHelperImpl : AnalyticsHelperImpl(), AppAnalyticsHelper {

    override fun trackCarAppOpened() {
        // The open event has no detail and value 0; only its label tells it apart.
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "App geöffnet", null, 0)
    }

    override fun trackCarScreen(screenName: String) {
        mAnalyticsTracker.sendScreen("$CATEGORY/$screenName")
    }

    override fun trackMenuTap(item: String) {
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Menu Tap", item, 0)
    }

    override fun trackPoiItemOpened(poiType: String, poiName: String) {
        // The POI type goes into the label and the name into the detail, so events split by type
        // first. The call and navigate events below follow the same shape.
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "POI geöffnet: $poiType", poiName, 0)
    }

    override fun trackPoiCallTapped(poiType: String, poiName: String) {
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Anrufen: $poiType", poiName, 0)
    }

    override fun trackPoiNavigateTapped(poiType: String, poiName: String) {
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Navigieren: $poiType", poiName, 0)
    }

    override fun trackDial(phoneNumber: String, title: String) {
        // Here the title goes into the label and the phone number into the detail.
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Anrufen: $title", phoneNumber, 0)
    }

    override fun trackFilterFuelTypeChanged(fuelType: String) {
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Filter Kraftstoff", fuelType, 0)
    }

    override fun trackFilterMaxDistanceChanged(maxDistanceKm: Int) {
        // The distance is sent twice: as text, so 25 becomes "25 km", and as the numeric value 25.
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Filter maximale Entfernung", "$maxDistanceKm km", maxDistanceKm)
    }

    override fun trackFilterPlugToggled(plugType: String, checked: Boolean) {
        // The value records the new state: 1 when the plug was switched on, 0 when it was switched
        // off.
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Filter Stecker", plugType, if (checked) 1 else 0)
    }

    override fun trackFilterSortTypeChanged(sortType: String) {
        mAnalyticsTracker.trackEventWithCategory(CATEGORY, "Filter Sortierung", sortType, 0)
    }

    private companion object {
        const val CATEGORY = "Android Auto"
    }
}
