/*
 * Implements the favorite manager's delegate, turning a deserialized expanded favorite into a
 * model Favorite by dispatching on its type to each model's createInstance factory, and supplying
 * the favorites list name. The FUEL branch depends on the payload class that
 * ExpandedFavoriteDeserializer chose, so changes to the fuel split must be made in both places.
 */
package at.talvenex.android.backend.favorites;

import android.content.Context;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.subappfuel.backend.engines.FuelChargingStation;
import at.talvenex.subappfuel.backend.engines.FuelGsonResponse;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;

public class FavoriteDelegate implements FavoriteManager.FavoriteManagerDelegate{
    /**
     * Held only for the MapItem factories, the only ones here that take a Context.
     */
    private Context mApplicationContext;

    public FavoriteDelegate(Context applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    @Override
    public Favorite createFavorite(Favorite.FavoriteType type, GsonUserResponse.ExpandedFavorite expandedFavorite) {
        Favorite favorite = null;
        // A null type throws NullPointerException, and any type without a case returns null.
        switch (type) {
            case FUEL:
                // Tests the runtime payload class set during deserialization; a null payload fails
                // instanceof and is built as a FuelStation.
                if (expandedFavorite.object instanceof FuelGsonResponse.ChargingStationGsonResponse) {
                    favorite = FuelChargingStation.createInstance(expandedFavorite);
                } else {
                    favorite = FuelStation.createInstance(expandedFavorite);
                }
                break;
            case PARKING:
                favorite = ParkingSite.createInstance(expandedFavorite);
                break;
            case PARTNER:
                favorite = PartnersPartner.createInstance(expandedFavorite);
                break;
            case SITE:
                favorite = Site.createInstance(expandedFavorite);
                break;
            case WEBCAM:
                favorite = TrafficWebCam.createInstance(expandedFavorite);
                break;
            case DIRECTION:
                favorite = MapDirections.createInstance(expandedFavorite);
                break;
            // ADDRESS and STATION both go to MapItem, matching the shared point class their
            // payloads are parsed into.
            case ADDRESS:
                favorite = MapItem.createInstance(mApplicationContext, expandedFavorite);
                break;
            case STATION:
                favorite = MapItem.createInstance(mApplicationContext, expandedFavorite);
                break;
        }
        return favorite;
    }

    @Override
    public String getFavoritesListName() {
        // Constant name reported for the favorites list.
        return "App";
    }
}
