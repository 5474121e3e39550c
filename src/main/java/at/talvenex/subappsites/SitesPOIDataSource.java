/*
 * Supplies the sites shown on the POI map and list, taken from the shared SitesEngine and narrowed
 * to the categories selected in the menu controller. Region loads filter, clip to the visible
 * bounds and sort. Alphabetical order is applied synchronously, while distance order waits for a
 * last-location lookup. Full loads do the filtering on a background thread. Updating is separate:
 * updateDataForLabels decides whether the engine needs a refresh and reports progress to an update
 * handler that is held only weakly.
 */
package at.talvenex.subappsites;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.backend.engines.SitesEngine;
import at.talvenex.subappsites.backend.engines.SitesHelper;

import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pepper.android.location.LocationModule;

public class SitesPOIDataSource implements POIDataSource{
    /**
     * True only while an engine refresh started by updateDataForLabels is in flight; both the
     * success and the failure callback reset it.
     */
    private boolean mIsUpdating = false;

    private LocationModule mLocationModule;
    private Context mApplicationContext;
    /**
     * Held weakly so the data source does not keep the handler alive; each use re-reads it and
     * skips the call if it has been collected.
     */
    private WeakReference<POIDataSourceUpdateHandler> mDataSourceUpdateHandlerWeakReference;
    private SitesPOINavigationMenuController mPOINavigationMenuDelegate;
    private SitesEngine mSitesEngine;

    public SitesPOIDataSource(Context context, SitesPOINavigationMenuController menuDelegate) {
        this.mApplicationContext = context;
        this.mLocationModule = new LocationModule(mApplicationContext);
        this.mPOINavigationMenuDelegate = menuDelegate;

        this.mSitesEngine = SitesEngine.getInstance();
    }

    @Override
    public Type getDataSourceType() {
        return Type.STATIC;
    }

    /**
     * Runs selected categories to sites, then keeps the sites inside visibleRegion, then sorts
     * them, then reports through the completion handler exactly once per call.
     */
    @Override
    public void loadInitialModelsInRegion(LatLngBounds visibleRegion, boolean shouldLoadMapModels, POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler completionHandler) {

        final ModelsCollection collection = new ModelsCollection();

        List<Site> sites = getFilteredSites(mPOINavigationMenuDelegate.getSelectedNavigationMenuItems());

        collection.mPOIModels = SitesHelper.getSitesInMapRegion(visibleRegion, sites);


        switch (sortingOption) {
            case ALPHABET:
                collection.mPOIModels = POIHelper.getSortedModelsByAlphabet(collection.mPOIModels);
                break;
            case DISTANCE:
                // For distance sorting, collection.mPOIModels is replaced inside the last-location
                // listener, and the result is reported from there. Without a location (for example
                // no fine location permission) the result is reported unsorted.
                mLocationModule.getLastLocation(new LocationModule.LastLocationListener() {
                    @Override
                    public void onLastLocationReceived(Location location) {
                        collection.mPOIModels = POIHelper.getSortedModelsByDistance(location, collection.mPOIModels);
                        reportModelsInRegion(collection, shouldLoadMapModels, completionHandler);
                    }

                    @Override
                    public void onLastLocationError(int error) {
                        reportModelsInRegion(collection, shouldLoadMapModels, completionHandler);
                    }
                });
                // Returning here prevents a second, unsorted report at the end; in this branch the
                // listener is the only place that reports.
                return;
            // Any other sorting option falls back to alphabetical order.
            default:
                collection.mPOIModels = POIHelper.getSortedModelsByAlphabet(collection.mPOIModels);
                break;
        }


        reportModelsInRegion(collection, shouldLoadMapModels, completionHandler);
    }

    /**
     * The list handed out is a new ArrayList, so the handler may modify it without touching the
     * collection. The map collections are passed only when shouldLoadMapModels is set; otherwise
     * null is passed.
     */
    private static void reportModelsInRegion(ModelsCollection collection, boolean shouldLoadMapModels, POIDataSourceLoadCompletionHandler completionHandler) {
        if (shouldLoadMapModels) {
            completionHandler.onLoadCompleted(new ArrayList<>(collection.mPOIModels), Arrays.asList(collection), null);

        } else {
            completionHandler.onLoadCompleted(new ArrayList<>(collection.mPOIModels), null, null);
        }
    }

    /**
     * Returns every site the engine holds, without category filtering or sorting, in the key order
     * of getAllSites. It reports synchronously with a single collection.
     */
    @Override
    public void loadInitialListModels(POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler completionHandler) {

        List<Site> sites = new ArrayList();
        for (String ident : this.mSitesEngine.getAllSites().keySet()) {
            sites.add(this.mSitesEngine.getSite(ident));
        }

        final ModelsCollection collection = new ModelsCollection();
        collection.mPOIModels = sites;

        completionHandler.onLoadCompleted(new ArrayList<>(collection.mPOIModels), Collections.singletonList(collection), null);
    }

    @Override
    public void loadAllModelsCollections(final POIListSortingOption sortingOption, final POIDataSourceLoadCompletionHandler completionHandler) {
        // Filtering runs on the shared thread pool, so the list is built off the main thread.
        // onPostExecute then delivers the result on the main thread and skips delivery if the task
        // was cancelled.
        AsyncTask<Void, Void, ModelsCollection> task = new AsyncTask<Void, Void, ModelsCollection>() {
            @Override
            protected ModelsCollection doInBackground(Void... params) {
                ModelsCollection collection = new ModelsCollection();
                List<NavigationMenuItem> selectedMenuItems = mPOINavigationMenuDelegate.getSelectedNavigationMenuItems();

                collection.mPOIModels = getFilteredSites(selectedMenuItems);

                return collection;
            }

            @Override
            protected void onPostExecute(ModelsCollection collection) {
                if (!isCancelled()) {
                    completionHandler.onLoadCompleted(new ArrayList<>(collection.mPOIModels), Collections.singletonList(collection), null);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps each menu item identifier to the matching Site.CategoryType by equals. An identifier
     * matching none of the seven types, such as the all-sites item's, adds null. Null items and
     * null identifiers are skipped, and a null menu list gives an empty filter. The filtered map
     * is copied into a list in key order, and a null map gives an empty list.
     */
    private List<Site> getFilteredSites(List<NavigationMenuItem> navigationMenuItems) {


        final List<Site.CategoryType> filterCategories = new ArrayList<>();
        if (navigationMenuItems != null) {
            for (NavigationMenuItem item : navigationMenuItems) {
                if (item != null && item.getIdentifier() != null) {
                    Site.CategoryType categoryType = (item.getIdentifier().equals(Site.CategoryType.STUETZ_PUNKT)) ? Site.CategoryType.STUETZ_PUNKT :
                            (item.getIdentifier().equals(Site.CategoryType.LANDES_CLUB)) ? Site.CategoryType.LANDES_CLUB :
                            (item.getIdentifier().equals(Site.CategoryType.GRENZ_STATION)) ? Site.CategoryType.GRENZ_STATION :
                            (item.getIdentifier().equals(Site.CategoryType.REISEBUERO)) ? Site.CategoryType.REISEBUERO :
                            (item.getIdentifier().equals(Site.CategoryType.FAHR_TECHNIK_ZENTRUM)) ? Site.CategoryType.FAHR_TECHNIK_ZENTRUM :
                            (item.getIdentifier().equals(Site.CategoryType.CHRISTOPHORUS)) ? Site.CategoryType.CHRISTOPHORUS :
                            (item.getIdentifier().equals(Site.CategoryType.FAHRRAD_STATION)) ? Site.CategoryType.FAHRRAD_STATION : null;

                    filterCategories.add(categoryType);
                }
            }
        }

        HashMap<String, Site> sites = SitesHelper.getSitesFilteredByCategoryTypes(filterCategories);
        List<Site> sitesList = new ArrayList();
        if (sites != null) {
            for(String key : sites.keySet()) {
                Site site =sites.get(key);
                sitesList.add(site);
            }
        }

        return sitesList;
    }

    @Override
    public boolean canLoadMoreListModels() {
        return false;
    }

    @Override
    public void loadMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {

    }

    @Override
    public void setPOIDataSourceUpdateHandler(POIDataSourceUpdateHandler updateHandler) {
        mDataSourceUpdateHandlerWeakReference = new WeakReference<>(updateHandler);
    }

    @Override
    public boolean isUpdating() {
        return mIsUpdating;
    }

    @Override
    public List<MapOverlayOptions> getMapOverlays() {
        return null;
    }

    /**
     * An update runs when shouldUpdate reports stale data or the caller passes the force-all
     * label. onBeforeDataUpdate is always called first with that decision, even when no refresh
     * follows. setPOIDataSourceUpdateHandler must have been called beforehand, since the reference
     * itself is dereferenced here without a check.
     */
    @Override
    public void updateDataForLabels(List<String> updateLabels) {
        boolean shouldUpdate = shouldUpdate() ||
                (updateLabels != null && updateLabels.contains("sUpdateLabelForceAll"));

        if (mDataSourceUpdateHandlerWeakReference.get() != null) {
            mDataSourceUpdateHandlerWeakReference.get().onBeforeDataUpdate(shouldUpdate);
        }

        if (shouldUpdate) {

            mIsUpdating = true;
            mSitesEngine.updateSites(new ContentModifiedCallback() {
                @Override
                public void success(final boolean fromLocalStorage) {
                    mIsUpdating = false;

                    POIDataSourceUpdateHandler dataSourceUpdateHandler = mDataSourceUpdateHandlerWeakReference.get();
                    if (dataSourceUpdateHandler != null) {

                        dataSourceUpdateHandler.onDataUpdateCompletion(fromLocalStorage, null, null);
                    }

                }

                @Override
                public void failure(Throwable throwable) {
                    mIsUpdating = false;

                    POIDataSourceUpdateHandler dataSourceUpdateHandler = mDataSourceUpdateHandlerWeakReference.get();
                    if (dataSourceUpdateHandler != null) {
                        // On failure the force-all label is returned. Passing it back into
                        // updateDataForLabels forces a refresh even if the data is otherwise
                        // considered fresh.
                        dataSourceUpdateHandler.onDataUpdateCompletion(false, TalvenexError.getErrorMessage(throwable), Collections.singletonList("sUpdateLabelForceAll"));
                    }
                }
            });
        }
    }

    /**
     * The data counts as stale when the engine holds no sites at all, or when more than 24 whole
     * hours have passed since its last update. toHours truncates, so 24 h 59 min elapsed gives 24
     * and returns false, while 25 h gives 25 and returns true. A null site map falls through to
     * the time check.
     */
    public boolean shouldUpdate() {

        if (mSitesEngine.getAllSites() != null && mSitesEngine.getAllSites().size() <= 0) {
            return true;
        }

        long lastUpdate = new Date().getTime() - mSitesEngine.getLastUpdate().getTime();

        // 24 hours
        long hours = TimeUnit.MILLISECONDS.toHours(lastUpdate);

        return (hours > 24);
    }
}
