/*
 * Gson deserializer that copies an expanded favorite's scalar fields, each only when present and
 * not JSON null. It then combines type and poicat into a favorite type that picks the concrete
 * class for the nested "object" payload. Parsing of that payload is delegated back to the context.
 * Fuel payloads are further split into charging or fuel stations by inspecting the JSON itself.
 */
package at.talvenex.android.backend.oeamtcgson;

import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.subappfuel.backend.engines.FuelGsonResponse;
import at.talvenex.subappfuel.backend.engines.FuelHelper;
import at.talvenex.subappparking.backend.engines.ParkingSitesGsonResponse;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subappsites.backend.engines.SitesGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCamsGsonResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ExpandedFavoriteDeserializer implements JsonDeserializer<GsonUserResponse.ExpandedFavorite>{
    @Override
    public GsonUserResponse.ExpandedFavorite deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GsonUserResponse.ExpandedFavorite expandedFavorite = new GsonUserResponse.ExpandedFavorite();

        // Input that is not a JSON object makes Gson throw IllegalStateException here.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement id = jsonObject.get("id");
        // A missing key and an explicit JSON null both leave the field at its default; an array or
        // object value makes getAsString throw.
        if (id != null && !id.isJsonNull()) {
            expandedFavorite.id = id.getAsString();
        }

        JsonElement title = jsonObject.get("title");
        if (title != null && !title.isJsonNull()) {
            expandedFavorite.title = title.getAsString();
        }

        JsonElement name = jsonObject.get("name");
        if (name != null && !name.isJsonNull()) {
            expandedFavorite.name = name.getAsString();
        }

        JsonElement lon = jsonObject.get("lon");
        if (lon != null && !lon.isJsonNull()) {
            // getAsDouble also accepts a numeric string; a non-numeric value throws
            // NumberFormatException.
            expandedFavorite.lon = lon.getAsDouble();
        }

        JsonElement lat = jsonObject.get("lat");
        if (lat != null && !lat.isJsonNull()) {
            expandedFavorite.lat = lat.getAsDouble();
        }

        JsonElement tupelId = jsonObject.get("tupelId");
        if (tupelId != null && !tupelId.isJsonNull()) {
            expandedFavorite.tupelId = tupelId.getAsString();
        }

        JsonElement type = jsonObject.get("type");
        if (type != null && !type.isJsonNull()) {
            expandedFavorite.type = type.getAsString();
        }

        JsonElement objectId = jsonObject.get("objectId");
        if (objectId != null && !objectId.isJsonNull()) {
            expandedFavorite.objectId = objectId.getAsString();
        }

        JsonElement poicat = jsonObject.get("poicat");
        if (poicat != null && !poicat.isJsonNull()) {
            expandedFavorite.poicat = poicat.getAsString();
        }

        // Resolved before reading the payload because it selects the target class; type and poicat
        // may still be null if their keys were absent.
        Favorite.FavoriteType favoriteType = FavoriteHelper.getFavoriteType(expandedFavorite.type, expandedFavorite.poicat);
        JsonElement objectJson = jsonObject.get("object");
        // A missing "object" key or a JSON null value takes this branch.
        if (objectJson == null || objectJson.isJsonNull()) {
            expandedFavorite.object = null;

        } else {
            // Switching on a null favoriteType throws NullPointerException, and any type without a
            // case here leaves object null.
            switch (favoriteType) {
                case ADDRESS:
                    // context.deserialize runs back through the enclosing Gson, so the adapters
                    // registered there also apply to the nested payload.
                    expandedFavorite.object = context.deserialize(objectJson, GsonUserResponse.TalvenexPointGson.class);
                    break;
                case FUEL:
                    // getAsJsonObject throws if the fuel payload is not a JSON object; the
                    // helper's check chooses between the two fuel classes.
                    if (FuelHelper.containsChargingStation(objectJson.getAsJsonObject())) {
                        expandedFavorite.object = context.deserialize(objectJson, FuelGsonResponse.ChargingStationGsonResponse.class);
                    } else {
                        expandedFavorite.object = context.deserialize(objectJson, FuelGsonResponse.FuelStationGsonResponse.class);
                    }
                    break;
                case PARKING:
                    expandedFavorite.object = context.deserialize(objectJson, ParkingSitesGsonResponse.ParkingSite.class);
                    break;
                case PARTNER:
                    expandedFavorite.object = context.deserialize(objectJson, PartnersPartner.class);
                    break;
                case SITE:
                    expandedFavorite.object = context.deserialize(objectJson, SitesGsonResponse.Site.class);
                    break;
                case WEBCAM:
                    expandedFavorite.object = context.deserialize(objectJson, TrafficWebCamsGsonResponse.TrafficWebCam.class);
                    break;
                case STATION:
                    // STATION shares the point class with ADDRESS.
                    expandedFavorite.object = context.deserialize(objectJson, GsonUserResponse.TalvenexPointGson.class);
                    break;
                case DIRECTION:
                    expandedFavorite.object = context.deserialize(objectJson, GsonUserResponse.TalvenexDirectionGson.class);
                    break;
            }
        }
        return expandedFavorite;
    }
}
