package at.talvenex.subappsites.backend.engines;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SitesHelper {

    public static final String sDefaultCategoryIconIdentifier = "sites__icon_default";

    /**
     * Holds at most 64 entries. The default sizeOf counts one per bitmap, and the least recently
     * used entry is evicted first. Since the cache is static, it is shared by all callers and
     * lives as long as the class.
     */
    private static LruCache<String, Bitmap> sCategoryIconCache = new LruCache<String, Bitmap>(64);

    /**
     * Filters out the sites visible on the given map bound
     */
    public static List<Site> getSitesInMapRegion(LatLngBounds bounds, List<Site> sites) {
        // Returns a new list in the order of the input. An empty input gives an empty list.
        List<Site> sitesInRegion = new ArrayList<Site>();

        for (Site site : sites) {
            if (site.isVisibleOnMapBounds(bounds)) {
                sitesInRegion.add(site);
            }
        }
        return sitesInRegion;
    }

    /**
     * Same as {@link #getSitesFilteredByCategoryTypes}, but filters by only one {@link at.talvenex
     * .subappsites.backend.engines.Site.CategoryType}
     */
    public static HashMap<String, Site> getSitesFilteredByCategoryType(Site.CategoryType categoryType) {
        List<Site.CategoryType> categoryNames = new ArrayList<Site.CategoryType>();
        categoryNames.add(categoryType);
        return getSitesFilteredByCategoryTypes(categoryNames);

    }

    /**
     * If categoryTypes is empty, or only contains one entry and it is null, then ALL {@link at.talvenex
     * .subappsites.backend.engines.Site}s of the {@link at.talvenex.subappsites.backend.engines.SitesEngine}
     * will be returned, otherwise {@link at.talvenex
     * .subappsites.backend.engines.Site}s with their {@link at.talvenex.subappsites.backend.engines.Site.CategoryType}
     * in categoryTypes will be returned
     *
     * @param categoryTypes the category types to filter by
     */
    public static HashMap<String, Site> getSitesFilteredByCategoryTypes(List<Site.CategoryType> categoryTypes) {

        // Returns getAllSites() directly in two cases: an empty list, or a single null entry. A
        // null mixed with other types does not mean "all". It only matches sites whose category
        // type is null, because contains compares with equals.
        if (categoryTypes.size() < 1) {
            return SitesEngine.getInstance().getAllSites();
        } else if (categoryTypes.size() == 1) {
            if (categoryTypes.get(0) == null) { //null signals; show all sites
                return SitesEngine.getInstance().getAllSites();
            }
        }

        HashMap<String, Site> filteredSites = new HashMap<String, Site>();
        for (Site currentSite : SitesEngine.getInstance().getAllSites().values()) {
            if (categoryTypes.contains(currentSite.getCategoryType())) {
                // Results are keyed by identifier, so sites with the same identifier overwrite
                // each other and the last one wins.
                filteredSites.put(currentSite.getIdentifier(), currentSite);
            }
        }
        return filteredSites;
    }

    /**
     * This method returns a bitmap for the categoryIdentifier as it is used in {@link at.talvenex
     * .subappsites.backend.engines.Site#getCategory()}. Loaded bitmaps are cached.
     * <p/>
     * The default placeholder icon resource, {@link SitesHelper#sDefaultCategoryIconIdentifier},
     * is put into the cache when the cache is empty.
     *
     * @param categoryIdentifier used to identify the image resource
     * @param resources          used to get the resource identifier from the categoryIdentifier
     * @param resourcePackageName package used to look up the resource identifier
     * @return the icon identified by categoryIdentifier. If no identifier is found in the current
     * resource list, the default fallback will be used: {@link SitesHelper#sDefaultCategoryIconIdentifier}
     */
    public static Bitmap getCategoryIcon(String categoryIdentifier, Resources resources, String resourcePackageName) {

        // The default icon is loaded only while the cache holds nothing at all. That means the
        // first call, or after the cache has been emptied. It is not reloaded just because the
        // default entry alone was evicted.
        if (sCategoryIconCache.size() == 0) {
            //put the default icon into the cache
            int defaultCategoryIconResource = resources.getIdentifier(sDefaultCategoryIconIdentifier,
                    "drawable", resourcePackageName);
            Bitmap defaultCategoryBitmap = BitmapFactory.decodeResource(resources,
                    defaultCategoryIconResource);
            sCategoryIconCache.put(sDefaultCategoryIconIdentifier, defaultCategoryBitmap);
        }

        //return cached bitmap if exists
        Bitmap categoryBitmapCached = sCategoryIconCache.get(categoryIdentifier);
        if (categoryBitmapCached != null) {
            return categoryBitmapCached;
        }

        //load icon resource
        int categoryIconResource = resources.getIdentifier(categoryIdentifier, "drawable",
                resourcePackageName);

        //read the bitmap for the resource
        Bitmap categoryIcon = BitmapFactory.decodeResource(resources, categoryIconResource);
        // decodeResource gives null when getIdentifier returned 0 or the resource cannot be
        // decoded. The fallback is not cached under categoryIdentifier, so every later call with
        // that identifier repeats the lookup and the decode.
        if (categoryIcon == null) {
            //true when categoryIdentifier does not exist in the resources
            //use the defaultIcon instead
            return sCategoryIconCache.get(sDefaultCategoryIconIdentifier);
        }

        //put the bitmap to the cache and return
        sCategoryIconCache.put(categoryIdentifier, categoryIcon);
        return categoryIcon;

    }


}
