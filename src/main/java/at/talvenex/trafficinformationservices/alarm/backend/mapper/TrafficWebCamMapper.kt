/*
 * Turns a webcam entry from the multi-favorites list into a TrafficWebCam for the traffic backend.
 * It returns null unless the entry id, latitude, longitude and favorite reference id are all
 * present. It also builds an ExpandedFavorite from the same data, and the coordinates are written
 * to both objects.
 */
package at.talvenex.trafficinformationservices.alarm.backend.mapper

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCamsGsonResponse

class TrafficWebCamMapper {

    fun mapFavoriteTrafficWebCam(webCamFavoriteData: MultiFavoriteExpanded): TrafficWebCamsGsonResponse.TrafficWebCam? {
        return if (webCamFavoriteData.id != null && webCamFavoriteData.latitude != null && webCamFavoriteData.longitude != null && webCamFavoriteData.typeSpecificAttributes?.favorite?.referenceId != null) {
            val favorite = GsonUserResponse.ExpandedFavorite().apply {
                // If the entry has no name, both name and title fall back to a fixed placeholder
                // label.
                name = webCamFavoriteData.name ?: "Unbekannte Webcam"
                title = webCamFavoriteData.name ?: "Unbekannte Webcam"
                type = webCamFavoriteData.type
                // The favorite's id is the referenced webcam id, while objectId keeps the
                // multi-favorite entry's own id.
                id = webCamFavoriteData.typeSpecificAttributes?.favorite?.referenceId
                objectId = webCamFavoriteData.id
            }
            TrafficWebCamsGsonResponse.TrafficWebCam().apply {
                id = webCamFavoriteData.typeSpecificAttributes?.favorite?.referenceId
                title = webCamFavoriteData.name
                // The webcam's street_name is filled from the camera's roadId.
                street_name = webCamFavoriteData.typeSpecificAttributes?.camera?.roadId

                webCamFavoriteData.latitude?.toDouble()?.let {
                    lat = it
                    favorite.lat = it
                }
                webCamFavoriteData.longitude?.toDouble()?.let {
                    lng = it
                    favorite.lon = it
                }
                // This runs inside the webcam's apply block, so `this` is the webcam being built;
                // the favorite points back to it.
                favorite.`object` = this
            }
        } else null
    }
}
