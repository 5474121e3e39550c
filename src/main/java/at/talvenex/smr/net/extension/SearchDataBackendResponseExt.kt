/*
 * Extension functions map each entry of a search backend response to one map marker, in order;
 * traffic names come from string resources, alert names from the header title.
 */
package at.talvenex.smr.net.extension

import android.app.Application
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.net.SearchDataBackendResponse
import at.talvenex.smr.net.api.TrafficBroadcast
import at.talvenex.smr.net.api.model.TravelAlert

/**
 * Cancelled broadcasts are kept as markers and only flagged through resolved, not filtered out.
 */
fun SearchDataBackendResponse<TrafficBroadcast>.mapToTrafficMarkerData(app: Application): List<TrafficMarkerData> =
    this.data.map {
        TrafficMarkerData(
            id = it.header.id,
            name = app.getString(it.categorization.type.stringRes),
            locations = it.location.points,
            type = it.categorization.type,
            resolved = it.categorization.isCancelled,
        )
    }

/**
 * listOfNotNull gives one location, or an empty list when the header has no coordinate; isLocked
 * is simply the inverse of isUserLoggedIn.
 */
fun SearchDataBackendResponse<TravelAlert>.mapToTravelAlertMarkerData(isUserLoggedIn: Boolean): List<TravelAlertMarkerData> =
    this.data.map {
        TravelAlertMarkerData(
            id = it.header.id,
            name = it.header.title,
            locations = listOfNotNull(it.header.coordinate),
            // Alerts without data have no polygon
            polygonDrawingInfos = it.data?.polygonDrawingInfo(it.header.level),
            level = it.header.level,
            isLocked = !isUserLoggedIn
        )
    }
