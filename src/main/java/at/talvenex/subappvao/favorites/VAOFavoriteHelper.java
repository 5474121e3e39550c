/*
 * Converts favorites in both directions between the app's favorite models and the HAF external
 * favorite types. The list methods wrap SimpleFavorite and DirectionFavorite items in the
 * HafFavorite adapters. getExternalMapItem and getExternalMapDirections copy HAF locations and
 * trip searches into GsonUserResponse point and direction objects and pass them to the external
 * map favorite factories. Two enum mappings link the two sides: app favorite types collapse into
 * three HAF location types, and HAF location types are written out as plain strings. The four list
 * and object conversions return null for null input.
 */
package at.talvenex.subappvao.favorites;

import androidx.annotation.Nullable;

import at.talvenex.core.models.favorite.DirectionFavorite;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.favorite.externalfavorites.ExternalMapDirectionsFavorite;
import at.talvenex.core.models.favorite.externalfavorites.ExternalMapItemFavorite;
import at.talvenex.core.user.GsonUserResponse;

import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteLocationType;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;

import java.util.ArrayList;
import java.util.List;

public class VAOFavoriteHelper {

    public static List<HAFExternalFavoriteLocation> getHafExternalFavoriteLocations(@Nullable List<SimpleFavorite> favorites) {
        if (favorites == null) return null;

        // Keeps the input order and size, and a null element becomes a null entry because
        // createInstance returns null for it.
        List<HAFExternalFavoriteLocation> locations = new ArrayList<>();
        for (SimpleFavorite favorite : favorites) {
            locations.add(HafFavoriteLocation.createInstance(favorite));
        }
        return locations;

    }

    public static List<HAFExternalFavoriteTripSearch> getHafExternalFavoriteTripSearches(@Nullable List<DirectionFavorite> favorites) {
        if (favorites == null) return null;

        // As with locations, there is one entry per favorite in order, and null stays null.
        List<HAFExternalFavoriteTripSearch> tripSearches = new ArrayList<>();
        for (DirectionFavorite favorite : favorites) {
            tripSearches.add(HafFavoriteTripSearch.createInstance(favorite));
        }
        return tripSearches;
    }

    public static ExternalMapItemFavorite getExternalMapItem(@Nullable HAFExternalFavoriteLocation location) {
        if (location == null) {
            return null;
        }
        // The location is flattened by createPointGsonData before it reaches the factory.
        return ExternalMapItemFavorite.createInstance(createPointGsonData(location));
    }

    public static ExternalMapDirectionsFavorite getExternalMapDirections(@Nullable HAFExternalFavoriteTripSearch direction) {
        if (direction == null) {
            return null;
        }
        return ExternalMapDirectionsFavorite.createInstance(createDirectionGsonData(direction));
    }

    /**
     * Copies each field of a location into a new point object, including id and POI category, and
     * stores the tuple id in tupelId.
     */
    private static GsonUserResponse.TalvenexPointGson createPointGsonData(@Nullable HAFExternalFavoriteLocation location) {
        if (location == null)
            return null;
        GsonUserResponse.TalvenexPointGson gsonPoint = new GsonUserResponse.TalvenexPointGson();
        gsonPoint.id = location.getExternalReferenceId();
        gsonPoint.name = location.getName();
        // A null title falls back to the name; for example a null title and the name "Main St 5"
        // give the title "Main St 5".
        gsonPoint.title = location.getTitle() != null ? location.getTitle() : location.getName();
        gsonPoint.lat = location.getLatitude();
        gsonPoint.lon = location.getLongitude();
        gsonPoint.tupelId = location.getTupleId();
        gsonPoint.type = getFavoriteTypeString(location.getType());
        gsonPoint.poicat = location.getPoiCategory();
        gsonPoint.objectId = location.getObjectId();
        return gsonPoint;
    }

    /**
     * Origin and destination are built here with their own point objects instead of through
     * createPointGsonData. These two therefore carry no id or POI category, and a POI endpoint is
     * stored with type ADDRESS.
     */
    private static GsonUserResponse.TalvenexDirectionGson createDirectionGsonData(@Nullable HAFExternalFavoriteTripSearch direction) {
        if (direction == null)
            return null;
        GsonUserResponse.TalvenexDirectionGson gsonDirection = new GsonUserResponse.TalvenexDirectionGson();
        gsonDirection.id = direction.getExternalReferenceId();
        gsonDirection.title = direction.getTitle();
        GsonUserResponse.TalvenexPointGson gsonOrigin = new GsonUserResponse.TalvenexPointGson();
        gsonOrigin.name = direction.getOrigin().getName();
        gsonOrigin.title = direction.getOrigin().getTitle() != null ? direction.getOrigin().getTitle() : gsonOrigin.name;
        gsonOrigin.lat = direction.getOrigin().getLatitude();
        gsonOrigin.lon = direction.getOrigin().getLongitude();
        gsonOrigin.tupelId = direction.getOrigin().getTupleId();
        // Example: an origin wrapped from a FUEL favorite has type POI, so its type string becomes
        // "ADDRESS", while a STATION origin keeps "STATION".
        if (direction.getOrigin().getType() == HAFExternalFavoriteLocationType.POI) {
            gsonOrigin.type = getFavoriteTypeString(HAFExternalFavoriteLocationType.ADDRESS);
        }
        else {
            gsonOrigin.type = getFavoriteTypeString(direction.getOrigin().getType());
        }
        gsonOrigin.objectId = direction.getOrigin().getObjectId();
        gsonDirection.origin = gsonOrigin;

        GsonUserResponse.TalvenexPointGson gsonDestination = new GsonUserResponse.TalvenexPointGson();
        gsonDestination.name = direction.getDestination().getName();
        gsonDestination.title = direction.getDestination().getTitle() != null ? direction.getDestination().getTitle() : gsonDestination.name;
        gsonDestination.lat = direction.getDestination().getLatitude();
        gsonDestination.lon = direction.getDestination().getLongitude();
        gsonDestination.tupelId = direction.getDestination().getTupleId();
        // The same POI-to-ADDRESS rule as for the origin.
        if (direction.getDestination().getType() == HAFExternalFavoriteLocationType.POI) {
            gsonDestination.type = getFavoriteTypeString(HAFExternalFavoriteLocationType.ADDRESS);
        }
        else {
            gsonDestination.type = getFavoriteTypeString(direction.getDestination().getType());
        }
        gsonDestination.objectId = direction.getDestination().getObjectId();
        gsonDirection.destination = gsonDestination;

        // Vias always get a list, which stays empty for null or empty vias. Otherwise each via
        // goes through createPointGsonData and keeps its id, POI category and "POI" type.
        List<GsonUserResponse.TalvenexPointGson> gsonVias = new ArrayList<>();
        if (direction.getVias() != null && direction.getVias().size() > 0) {
            for (HAFExternalFavoriteLocation via : direction.getVias()) {
                gsonVias.add(createPointGsonData(via));
            }
        }
        gsonDirection.vias = gsonVias;

        return gsonDirection;
    }

    /**
     * Only the three named types have their own strings, and any other constant falls back to
     * "ADDRESS".
     */
    public static String getFavoriteTypeString(HAFExternalFavoriteLocationType type) {
        switch (type) {
            case POI:
                return "POI";
            case ADDRESS:
                return "ADDRESS";
            case STATION:
                return "STATION";
            default:
                return "ADDRESS";
        }
    }

    /**
     * STATION and ADDRESS keep their meaning, PARTNER, PARKING, WEBCAM, FUEL and SITE all become
     * POI, and every other app type becomes ADDRESS.
     */
    public static HAFExternalFavoriteLocationType getHAFExternalFavoriteLocationType(Favorite.FavoriteType type) {
        switch (type) {
            case STATION:
                return HAFExternalFavoriteLocationType.STATION;
            case ADDRESS:
                return HAFExternalFavoriteLocationType.ADDRESS;
            case PARTNER:
            case PARKING:
            case WEBCAM:
            case FUEL:
            case SITE:
                return HAFExternalFavoriteLocationType.POI;
            default:
                return HAFExternalFavoriteLocationType.ADDRESS;

        }
    }

}
