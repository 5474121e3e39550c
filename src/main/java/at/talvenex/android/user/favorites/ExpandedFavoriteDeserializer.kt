/*
 * Converts one favorite JSON object into an ExpandedFavorite for Gson. Flat string and coordinate
 * fields are copied when they are present and non-null, then the nested "object" payload is parsed
 * into a model class chosen from the favorite's type and poicat. That choice comes from
 * FavoriteHelper.getFavoriteType, so the flat fields must be read before the nested payload.
 * Nested parsing goes back through the Gson deserialization context, so any adapters registered
 * there for those model classes also apply.
 */
package at.talvenex.android.user.favorites

import at.talvenex.core.favorites.FavoriteHelper
import at.talvenex.core.models.favorite.Favorite.FavoriteType
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.GsonUserResponse.ExpandedFavorite
import at.talvenex.subappfuel.backend.engines.FuelGsonResponse
import at.talvenex.subappfuel.backend.engines.FuelHelper
import at.talvenex.subappparking.backend.engines.ParkingSitesGsonResponse
import at.talvenex.subapppartners.backend.engines.PartnersPartner
import at.talvenex.subappsites.backend.engines.SitesGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCamsGsonResponse

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

/**
 * Deserializes instances of [GsonUserResponse.ExpandedFavorite].
 */
class ExpandedFavoriteDeserializer : JsonDeserializer<ExpandedFavorite> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ExpandedFavorite {

        val favorite = ExpandedFavorite()

        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, such
        // as an array or a bare string.
        val favoriteObject = json.asJsonObject

        // Each field is skipped when its key is missing (get returns null) or holds JSON null,
        // leaving the value a fresh ExpandedFavorite starts with.
        favoriteObject.get("id")?.let {
            if (!it.isJsonNull) {
                favorite.id = it.asString
            }
        }
        favoriteObject.get("title")?.let {
            if (!it.isJsonNull) {
                favorite.title = it.asString
            }
        }
        favoriteObject.get("name")?.let {
            if (!it.isJsonNull) {
                favorite.name = it.asString
            }
        }
        // asDouble also accepts a numeric string, so "16.37" becomes 16.37. A non-numeric string
        // throws NumberFormatException.
        favoriteObject.get("lon")?.let {
            if (!it.isJsonNull) {
                favorite.lon = it.asDouble
            }
        }
        favoriteObject.get("lat")?.let {
            if (!it.isJsonNull) {
                favorite.lat = it.asDouble
            }
        }
        favoriteObject.get("tupelId")?.let {
            if (!it.isJsonNull) {
                favorite.tupelId = it.asString
            }
        }
        favoriteObject.get("type")?.let {
            if (!it.isJsonNull) {
                favorite.type = it.asString
            }
        }
        favoriteObject.get("objectId")?.let {
            if (!it.isJsonNull) {
                favorite.objectId = it.asString
            }
        }
        favoriteObject.get("poicat")?.let {
            if (!it.isJsonNull) {
                favorite.poicat = it.asString
            }
        }

        // Either input may still be unset here if its key was absent. The resulting type alone
        // decides the class of the nested payload below.
        val favoriteType =  FavoriteHelper.getFavoriteType(favorite.type, favorite.poicat)

        // Only a present, non-null payload is parsed. A favorite type not listed in the arms
        // yields null.
        favoriteObject.get("object")?.takeUnless { it.isJsonNull }?.let { objectJson ->
            favorite.`object` = when (favoriteType) {
                FavoriteType.SITE -> context.deserialize(objectJson, SitesGsonResponse.Site::class.java)
                FavoriteType.WEBCAM -> context.deserialize(objectJson, TrafficWebCamsGsonResponse.TrafficWebCam::class.java)
                FavoriteType.FUEL -> {
                    // FUEL favorites share one type, so the JSON content decides between a
                    // charging station and a fuel station. This also assumes the payload is an
                    // object.
                    if (FuelHelper.containsChargingStation(objectJson.asJsonObject))
                        context.deserialize(objectJson, FuelGsonResponse.ChargingStationGsonResponse::class.java)
                    else
                        context.deserialize(objectJson, FuelGsonResponse.FuelStationGsonResponse::class.java)
                }
                FavoriteType.PARTNER -> context.deserialize(objectJson, PartnersPartner::class.java)
                FavoriteType.PARKING -> context.deserialize(objectJson, ParkingSitesGsonResponse.ParkingSite::class.java)
                // ADDRESS and STATION share one point model.
                FavoriteType.ADDRESS, FavoriteType.STATION -> context.deserialize(objectJson, GsonUserResponse.TalvenexPointGson::class.java)
                FavoriteType.DIRECTION -> context.deserialize(objectJson, GsonUserResponse.TalvenexDirectionGson::class.java)
                else -> null
            }
        } ?: run {
            // Cleared when the key is absent or JSON null, so object never keeps a value from another source.
            favorite.`object` = null
        }

        return favorite
    }

}
