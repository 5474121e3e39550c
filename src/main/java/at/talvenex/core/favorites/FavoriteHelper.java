/*
 * Converts between FavoriteType and the type and POI-category strings used in favourite messages,
 * in both directions.
 */
package at.talvenex.core.favorites;

import at.talvenex.core.models.favorite.Favorite;

public class FavoriteHelper {

    /**
     * UNKNOWN results from a null type, from a POI with a null or unmatched category, and from any
     * other type string. Both "STATION" and "PUBLICTRANSPORT" give STATION, so mapping back with
     * getFavoriteTypeString yields "STATION" for either.
     */
    public static Favorite.FavoriteType getFavoriteType(String typeString, String poiCat) {
        if (typeString == null) {
            return Favorite.FavoriteType.UNKNOWN;
        }if (typeString.equals("ADDRESS")) {
            return Favorite.FavoriteType.ADDRESS;
        } else if (typeString.equals("POI")) {
            if (poiCat == null) {
                return Favorite.FavoriteType.UNKNOWN;
            } else if (poiCat.equals("TANKSTELLEN")) {
                return Favorite.FavoriteType.FUEL;
            } else if (poiCat.equals("PARKPLATZ")) {
                return Favorite.FavoriteType.PARKING;
            } else if (poiCat.equals("PARTNER")) {
                return Favorite.FavoriteType.PARTNER;
            } else if (poiCat.equals("STANDORT")) {
                return Favorite.FavoriteType.SITE;
            } else if (poiCat.equals("KAMERA")) {
                return Favorite.FavoriteType.WEBCAM;
            } else if (poiCat.equals("SIGHT")) {
                return Favorite.FavoriteType.SIGHT;
            }
        } else if (typeString.equals("STATION")) {
            return Favorite.FavoriteType.STATION;
        } else if (typeString.equals("DIRECTION")) {
            return Favorite.FavoriteType.DIRECTION;
        } else if (typeString.equals("PUBLICTRANSPORT")) {
            return Favorite.FavoriteType.STATION;
        }
        return Favorite.FavoriteType.UNKNOWN;
    }

    /**
     * All POI subtypes collapse to "POI", so the subtype has to travel separately through
     * getPOICategoryString. UNKNOWN gives the empty string, and a null favoriteType throws
     * NullPointerException at the switch.
     */
    public static String getFavoriteTypeString(Favorite.FavoriteType favoriteType) {
        switch (favoriteType) {
            case ADDRESS:
                return "ADDRESS";
            case SIGHT:
            case WEBCAM:
            case SITE:
            case FUEL:
            case PARKING:
            case PARTNER:
                return "POI";
            case STATION:
                return "STATION";
            case DIRECTION:
                return "DIRECTION";
            case UNKNOWN:
            default:
                return "";
        }
    }

    /**
     * Inverse of the POI branch of getFavoriteType: getFavoriteType("POI", "PARKPLATZ") gives
     * PARKING, and this method returns "PARKPLATZ" for PARKING. Non-POI types such as ADDRESS get
     * null, which createMsgJson stores as poicat.
     */
    public static String getPOICategoryString(Favorite.FavoriteType favoriteType) {
        switch (favoriteType) {
            case FUEL:
                return "TANKSTELLEN";
            case PARKING:
                return "PARKPLATZ";
            case PARTNER:
                return "PARTNER";
            case SITE:
                return "STANDORT";
            case WEBCAM:
                return "KAMERA";
            case SIGHT:
                return "SIGHT";
            case UNKNOWN:
            default:
                return null;
        }
    }
}
