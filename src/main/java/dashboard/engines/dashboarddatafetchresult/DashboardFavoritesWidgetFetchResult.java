/*
 * Builds the favorites widget's data from FavoriteManagerImpl rather than from the fetched
 * dashboard JSON. The factory methods only set the response status, taken from the user block or
 * defaulted to "ok". The list itself is assembled when getPOIWidgetData runs: it gathers the
 * favorites of each type whose widget is visible in WidgetSettings and wraps each one in a
 * DashboardFavoriteWidgetData. The result is also stored in the public mPOIWidgetData field, which
 * is replaced on every call.
 */
package dashboard.engines.dashboarddatafetchresult;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.poi.poimodel.POIModel;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult;
import dashboard.widget.settings.WidgetSettings;

import java.util.ArrayList;
import java.util.List;

public class DashboardFavoritesWidgetFetchResult extends DashboardPOIWidgetFetchResult {

    public List<DashboardFavoriteWidgetData> mPOIWidgetData;

    /**
     * Copies the user block's _status into the result. A missing response, user block or status
     * leaves mMsgStatusResponse unset.
     */
    public static DashboardFavoritesWidgetFetchResult createFavoriteFetchResult(DashboardDataFetchResult res) {
        DashboardFavoritesWidgetFetchResult favoriteRes = new DashboardFavoritesWidgetFetchResult();
        if (res != null && res.mUser != null && res.mUser._status != null) {
            favoriteRes.mMsgStatusResponse = res.mUser._status;
        }
        return favoriteRes;
    }

    /**
     * A null status is replaced by a new one with code "ok", so this result always carries a
     * status.
     */
    public static DashboardFavoritesWidgetFetchResult createFavoriteFetchResult(MsgStatusGsonResponse msgStatusResponse) {
        DashboardFavoritesWidgetFetchResult res = new DashboardFavoritesWidgetFetchResult();

        if (msgStatusResponse != null) {
            res.mMsgStatusResponse = msgStatusResponse;
        } else {
            MsgStatusGsonResponse r = new MsgStatusGsonResponse();
            r.code = "ok";
            res.mMsgStatusResponse = r;
        }
        return res;
    }

    @Override
    public boolean isFailedPosition() {
        return false;
    }

    /**
     * The result follows the order of the checks below: webcam, fuel, electric charging, parking,
     * sites, partners, directions, then addresses. Each type is included only when its widget is
     * visible. Each type's favorites are appended as a whole list, so they stay together in the
     * order the manager returns them.
     */
    @Override
    public List getPOIWidgetData() {
        List poiWidgetData = new ArrayList();

        FavoriteManagerImpl favoriteInstance = FavoriteManagerImpl.getInstance();
        WidgetSettings wSets = WidgetSettings.getInstance();

        // The widget names are compared as exact strings and must equal the names WidgetSettings
        // uses for those widgets.
        if (wSets.isWidgetVisible("Verkehr")) {
            List webcamFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.WEBCAM);
            if (webcamFavorites.size() > 0) {
                poiWidgetData.addAll(webcamFavorites);
            }
        }
        if (wSets.isWidgetVisible("Tanken")) {
            List tankstellenFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.FUEL);
            if (tankstellenFavorites.size() > 0) {
                poiWidgetData.addAll(tankstellenFavorites);
            }
        }
        if (wSets.isWidgetVisible("E-Ladestationen")) {
            List efuelFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.EFUEL);
            if (efuelFavorites.size() > 0) {
                poiWidgetData.addAll(efuelFavorites);
            }
        }
        if (wSets.isWidgetVisible("Parken")) {
            List parkingFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.PARKING);
            if (parkingFavorites.size() > 0) {
                poiWidgetData.addAll(parkingFavorites);
            }
        }
        if (wSets.isWidgetVisible("ÖAMTC Standorte")) {
            List sitesFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.SITE);
            if (sitesFavorites.size() > 0) {
                poiWidgetData.addAll(sitesFavorites);
            }
        }
        if (wSets.isWidgetVisible("Vorteilspartner")) {
            List partnerFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.PARTNER);
            if (partnerFavorites.size() > 0) {
                poiWidgetData.addAll(partnerFavorites);
            }
        }
        if (wSets.isWidgetVisible("Meine Routen")) {
            List directionFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.DIRECTION);
            if (directionFavorites.size() > 0) {
                poiWidgetData.addAll(directionFavorites);
            }
        }
        if (wSets.isWidgetVisible("Meine Orte")) {
            List addressFavorites = favoriteInstance.getFavorites(Favorite.FavoriteType.ADDRESS);
            if (addressFavorites.size() > 0) {
                poiWidgetData.addAll(addressFavorites);
            }
        }

        // Rebuilt from scratch on every call. An empty selection gives an empty list, never null.
        mPOIWidgetData = new ArrayList<>();
        if (poiWidgetData.size() > 0) {
            for (Object o : poiWidgetData) {
                // The manager's lists are untyped, so each element is cast to Favorite here.
                Favorite f = (Favorite) o;

                DashboardFavoriteWidgetData w = DashboardFavoriteWidgetData.createFavoriteWidgetData(f);

                mPOIWidgetData.add(w);
            }
        }
        return mPOIWidgetData;
    }

    public static class DashboardFavoriteWidgetData extends DashboardPOIWidgetData {

        private Favorite mFavorite;

        public Double getDistance() {
            return super.getDistance();
        }

        public String getDistanceType() {
            return super.getDistanceType();
        }

        public DistanceTo getDistanceTo() {
            return super.getDistanceTo();
        }

        public String getSpeechDigest() {
            return super.getSpeechDigest();
        }

        /**
         * Returns the favorite itself when it is also a POIModel. Favorites that are not POIModel
         * instances give null, so callers must check.
         */
        public POIModel getPOIModel() {
            if (mFavorite instanceof POIModel) {
                return (POIModel) mFavorite;
            } else {
                return null;
            }
        }

        /**
         * Only the favorite is set. Distance and speech values are whatever the base class holds
         * by default.
         */
        public static DashboardFavoriteWidgetData createFavoriteWidgetData(Favorite f) {
            DashboardFavoriteWidgetData w = new DashboardFavoriteWidgetData();
            w.mFavorite = f;
            return w;
        }
    }
}
