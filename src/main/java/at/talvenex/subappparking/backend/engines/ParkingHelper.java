package at.talvenex.subappparking.backend.engines;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import at.talvenex.baseshared.helper.IntentHelper;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.appcenter.AppCenterUtil;

/**
 * Helper class to handle BL tasks related to parking in general.
 */
public class ParkingHelper {

    /**
     * This must equal the name getCategoryIconName builds for the default branch. The default
     * category then shares the cache entry that serves as the fallback icon.
     */
    public static final String sDefaultCategoryIconIdentifier = "parking__category_icon_exposed";

    /**
     * Both caches are static and shared by all callers. With the default size of one per entry,
     * they hold at most 64 and 8 bitmaps.
     */
    private static LruCache<String, Bitmap> sCategoryIconCache = new LruCache<>(64);

    private static LruCache<String, Bitmap> sMapMarkerIconCache = new LruCache<>(8);

    /**
     * Calculate and return {@link ParkingSite}s filtered by given category.
     *
     * @param categories In case this list is empty all available and loaded
     *                   {@link ParkingSite}s are returned.
     * @return {@link ParkingSite}s filtered by given category.
     */
    public static HashMap<String, ParkingSite> getSitesFilteredByCategories(List<ParkingSite.Category> categories) {
        // A null list throws here. A non-empty list builds a new map, while an empty one returns
        // getParkingSites() as is.
        if (categories.size() >= 1) {

            HashMap<String, ParkingSite> categoryFilteredSites = new HashMap<>();

            // filter for given category
            for (Object o : ParkingEngine.getInstance().getParkingSites().values().toArray()) {
                if (o instanceof ParkingSite) {
                    ParkingSite site = (ParkingSite) o;
                    if (categories.contains(site.getCategory())) {
                        // Keyed by identifier, so a later site with the same identifier replaces
                        // an earlier one.
                        categoryFilteredSites.put(site.getIdentifier(), site);
                    }
                }
            }

            return categoryFilteredSites;
        }

        // return all
        return ParkingEngine.getInstance().getParkingSites();
    }

    /**
     * Calculates all instances of {@link ParkingSite} that are depicted by the current map
     * bound given via {@code mapRegion}. All instances not found within {@code sites} are
     * ignored.
     *
     * @param mapRegion The map boundaries used for calculation.
     * @param sites All parking sites (store "view") used for calculation.
     * @return The result.
     */
    public static List<ParkingSite> getSitesInMapRegion(LatLngBounds mapRegion, List<ParkingSite> sites) {
        // Keeps the input order and returns a new list. The given list is left unchanged.
        List<ParkingSite> result = new ArrayList<>();

        for (ParkingSite site : sites) {
            if (site.isVisibleOnMapBounds(mapRegion)) {
                result.add(site);
            }
        }
        return result;
    }

    /**
     * Gets possible routing destinations for the given instance of {@link ParkingSite} -
     * currently {@link RouteApplicationHelper.RouteApp} representations for browser destinations like Scotty and Qando.
     *
     * @param context Android context used for getting default browser icon.
     * @param parkingSite The POI for which destinations should be looked up and returned.
     * @return All possible routing destinations for the given instance of ParkingSite.
     */
    public static List<RouteApplicationHelper.RouteApp> getAdditionalBrowserRoutingApps(Context context, ParkingSite parkingSite) {

        // A null site yields null, not an empty list, so callers must check for it.
        if (parkingSite == null) return null;

        // One icon lookup serves both entries.
        Drawable browserIcon = IntentHelper.getDefaultBrowserIcon(context.getPackageManager(), context);
        List<RouteApplicationHelper.RouteApp> apps = new java.util.ArrayList<>();

        // Entries are added Scotty first, then Qando. Scotty needs only a URL, while Qando also
        // requires its enabled flag.
        if (parkingSite.getScottyUrl() != null) {
            RouteApplicationHelper.RouteApp scottyApp = new RouteApplicationHelper.RouteApp();
            scottyApp.setName("Scotty");
            scottyApp.setIcon(browserIcon);
            scottyApp.setRouteAppType(POIRouteApplicationHelper.RouteAppType.BROWSER.toString());
            scottyApp.setUrl(parkingSite.getScottyUrl());
            apps.add(scottyApp);
        }

        if (parkingSite.getQandoEnabled() && parkingSite.getQandoUrl() != null) {
            RouteApplicationHelper.RouteApp qandoApp = new RouteApplicationHelper.RouteApp();
            qandoApp.setName("Qando");
            qandoApp.setUrl(parkingSite.getQandoUrl());
            qandoApp.setIcon(browserIcon);
            qandoApp.setRouteAppType(POIRouteApplicationHelper.RouteAppType.BROWSER.toString());
            apps.add(qandoApp);
        }

        return apps;
    }

    /**
     * Just a small "wrapper" for using Gson's {@link Gson#fromJson(java.io.Reader, Type)} method in order
     * to convert the parking site types JSON file stored in the assets into objects.
     *
     * @return Parking site type names by id loaded from assets, or {@code null} if none could be loaded.
     */
    public static HashMap<String, String> loadDefaultParkingSiteTypes(final Context context) {

        final HashMap<String, String> result = new HashMap<>();

        InputStream siteTypesResourceStream = null;
        final InputStreamReader siteTypesResourceReader;
        final Gson gson = new GsonBuilder().create();
        final Type siteTypeObjectClass = new TypeToken<ParkingSitesGsonResponse.ParkingSiteTypesList>(){}.getType();
        final ParkingSitesGsonResponse.ParkingSiteTypesList siteTypes;

        try {

            // Only IOException is caught below. A Gson parse failure propagates to the caller.
            siteTypesResourceStream = context.getAssets().open("default_jsons/parking_types.json");
            siteTypesResourceReader = new InputStreamReader(siteTypesResourceStream);

            siteTypes = gson.fromJson(siteTypesResourceReader, siteTypeObjectClass);

            // A missing top-level object or list yields null, while an empty list yields an empty
            // map. For duplicate ids, the last name wins.
            if (siteTypes != null && siteTypes.parking_site_types != null) {
                for (ParkingSitesGsonResponse.ParkingSiteType siteType: siteTypes.parking_site_types) {
                    result.put(siteType.id, siteType.name);
                }
            } else {
                return null;
            }

        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
            return null;
        } finally {
            if (siteTypesResourceStream != null) {
                try {
                    siteTypesResourceStream.close();
                } catch (IOException e) {
                    AppCenterUtil.reportCaughtExceptionSilently(e);
                }
            }
        }

        return result;
    }

    /**
     * Returns the default category icon drawable name given via {@code category}.<br>
     * e.g.: {@code parking__category_icon_exposed}
     *
     * @param category The category of the current parking site object.
     * @return The default category icon drawable name.
     */
    public static String getCategoryIconName(ParkingSite.Category category) {

        StringBuilder drawableName = new StringBuilder();

        // switch category photo accordingly
        drawableName.append("parking__category_icon_");
        // A null category throws. Any category other than the three listed maps to "exposed", for
        // example ROOFED gives parking__category_icon_roofed.
        switch (category) {
            case BUS_ONLY:
                drawableName.append("bus_only");
                break;
            case ROOFED:
                drawableName.append("roofed");
                break;
            case PARK_AND_RIDE:
                drawableName.append("park_and_ride");
                break;
            default:
                drawableName.append("exposed");
                break;
        }

        return drawableName.toString();
    }

    /**
     * Returns the default map marker category icon drawable name given via {@code category}.<br>
     * e.g.: {@code parking__mapmarker_icon_exposed}
     *
     * @param category The category of the current parking site object.
     * @return The default map marker icon drawable name.
     */
    public static String getMapMarkerIconName(ParkingSite.Category category) {

        StringBuilder drawableName = new StringBuilder();

        // switch category photo accordingly
        drawableName.append("parking__mapmarker_icon_");
        // Same mapping as getCategoryIconName but with the map marker prefix. For example,
        // PARK_AND_RIDE gives parking__mapmarker_icon_park_and_ride.
        switch (category) {
            case BUS_ONLY:
                drawableName.append("bus_only");
                break;
            case ROOFED:
                drawableName.append("roofed");
                break;
            case PARK_AND_RIDE:
                drawableName.append("park_and_ride");
                break;
            default:
                drawableName.append("exposed");
                break;
        }

        return drawableName.toString();
    }

    /**
     * Gets the default map marker category icon bitmap given via {@code category}.
     *
     * @param category The category of the current parking site object.
     * @param resources The app's resources.
     * @param packageName The app's package name.
     * @return The default map marker icon bitmap.
     */
    public static Bitmap getMapMarkerIcon(ParkingSite.Category category, Resources resources, String packageName) {

        String iconName = getMapMarkerIconName(category);
        // Keyed by drawable name, so every category that falls to "exposed" shares one bitmap.
        Bitmap categoryIcon = sMapMarkerIconCache.get(iconName);

        if (categoryIcon != null) {
            return categoryIcon;
        }

        // getIdentifier returns 0 when no drawable with this name exists in the package.
        int categoryIconId = resources.getIdentifier(iconName, "drawable", packageName);
        categoryIcon = BitmapFactory.decodeResource(resources, categoryIconId);

        sMapMarkerIconCache.put(iconName, categoryIcon);

        return categoryIcon;
    }

    /**
     * Gets the default category icon bitmap given via {@code category}.
     *
     * @param category The category of the current parking site object.
     * @param resources The app's resources.
     * @param packageName The app's package name.
     * @return The default category icon bitmap.
     */
    public static Bitmap getCategoryIcon(ParkingSite.Category category, Resources resources, String packageName) {

        String categoryIconName = getCategoryIconName(category);

        // seed an empty cache with the default "exposed" icon
        if (sCategoryIconCache.size() == 0) {
            sCategoryIconCache.put(sDefaultCategoryIconIdentifier,
                    BitmapFactory.decodeResource(resources,
                            resources.getIdentifier(ParkingHelper.sDefaultCategoryIconIdentifier, "drawable", packageName)));
        }

        Bitmap categoryIcon = sCategoryIconCache.get(categoryIconName);

        if (categoryIcon != null) {
            return categoryIcon;
        }

        // icon bitmap for current category not found in cache, reload
        int categoryIconId = resources.getIdentifier(categoryIconName, "drawable", packageName);
        categoryIcon = BitmapFactory.decodeResource(resources, categoryIconId);

        // in case we did not find any resource for our category icon, apply default icon from cache
        if (categoryIcon == null) {
            categoryIcon = sCategoryIconCache.get(sDefaultCategoryIconIdentifier);
        } else {
            sCategoryIconCache.put(categoryIconName, categoryIcon);
        }

        // Stores the result under the category name. A fallback to the default is therefore
        // remembered too, and the resource lookup is not repeated.
        sCategoryIconCache.put(categoryIconName, categoryIcon);

        return categoryIcon;
    }

    /**
     * Only the exact, case-sensitive identifiers "apz" and "kpz" get a specific title. A null or
     * any other identifier gets the unknown title, and a null zone throws.
     */
    public static String getZoneTypeTitle(Context context, ParkingZone zone) {

        String zoneTypeTitle = context.getString(R.string.parking__zones_type_title_unknown);

        String typeIdentifier = zone.getTypeIdentifier();

        if (typeIdentifier != null) {
            if (typeIdentifier.equals("apz")) {
                zoneTypeTitle = context.getString(R.string.parking__zones_type_title_apz);
            } else if (typeIdentifier.equals("kpz")) {
                zoneTypeTitle = context.getString(R.string.parking__zones_type_title_kpz);
            }
        }

        return zoneTypeTitle;
    }
}
