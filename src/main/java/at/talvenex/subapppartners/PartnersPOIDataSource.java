/*
 * Loads partner pins and a paged partner list for the map and list screens, running each request
 * on a PartnersMapListLoaderTask in the thread pool. Three criteria objects drive the requests:
 * one for map-plus-list loads, one for list-only and search loads, and a per-session copy used for
 * follow-up pages. The list is kept as two partitions, non-online items first and online items
 * after them, each with its own server "found" count; newMapListTask decides which partition the
 * next page comes from. reset() clears all results and bumps a generation counter so that
 * follow-up pages requested before the reset are discarded.
 */
package at.talvenex.subapppartners;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAFacetCategory;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAMapListResult;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAPin;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIListSearchDataSource;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapppartners.backend.engines.POIOEGRAPin;
import at.talvenex.subapppartners.backend.engines.PartnersMapListCriteria;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;
import at.talvenex.subapppartners.backend.engines.loadertasks.PartnersMapListLoaderTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pepper.android.location.LocationModule;

public class PartnersPOIDataSource implements POIDataSource, POIListSearchDataSource {
    private PartnersPOIController mController;
    private TalvenexGisRestHttpService mTalvenexGisRestHttpService;
    private Context mApplicationContext;
    private LocationModule mLocationModule;

    /**
     * Map-plus-list request settings; the constructor sets mapitems_cluster_max to 10, which makes
     * newMapListTask ask for map pins as well as list items.
     */
    protected PartnersMapListCriteria mMapListCriteria = null;
    protected PartnersMapListCriteria mListOnlyCriteria = null;
    /**
     * Copy of one of the two criteria above, made on the first loadMoreListModels after a reset
     * and reused for every later page until the next reset.
     */
    protected PartnersMapListCriteria mSubsequentListCriteria = null;

    protected OEGRAFacetCategory mSelectedCategory = null;
    /**
     * Incremented by every reset(); each task captures the value it was created under and compares
     * it when finished.
     */
    protected int mCriteriaGeneration = 0;

    /**
     * Server totals for the non-online and online partitions; null means that partition has not
     * been answered yet since the last reset.
     */
    protected Integer mFoundNoOnline = null;
    protected Integer mFoundIsOnline = null;
    protected boolean mCanLoadMoreListItems = false;

    protected List<POIModel> mResultPins = null;
    protected List<PartnersPartnerListitem> mResultListItems = new ArrayList<>();

    /**
     * Loaded items per partition, indexed by their position within that partition; gaps are filled
     * with null placeholders.
     */
    protected ArrayList<PartnersPartnerListitem> mResultList_noOnline = null;
    protected ArrayList<PartnersPartnerListitem> mResultList_isOnline = null;

    private PartnersMapListLoaderTask mLoadInitalModelsInRegionTask;
    private PartnersMapListLoaderTask mLoadInitialListModelsTask;
    private PartnersMapListLoaderTask mLoadSubsequentListModelsTask;
    protected boolean mIsLoadingSubsequentListModels = false;

    /**
     * Page size for list requests: initial loads ask for 50 items and each loadMoreListModels call
     * asks for 50 more.
     */
    private static final int sListItemsJunkSize = 50;

    /**
     * Held weakly, so this data source does not keep the update handler alive.
     */
    private WeakReference<POIDataSourceUpdateHandler> mDataSourceUpdateHandlerWeakReference;

    public PartnersPOIDataSource(Context context, PartnersPOIController controller) {
        // Only the application context is kept, for permission checks and the location module.
        mApplicationContext = context.getApplicationContext();
        mLocationModule = new LocationModule(mApplicationContext);

        mController = controller;

        mTalvenexGisRestHttpService = new TalvenexGisRestHttpService();

        mMapListCriteria = new PartnersMapListCriteria();
        mMapListCriteria.mapitems_cluster_max = 10;

        mListOnlyCriteria = new PartnersMapListCriteria();
    }

    @Override
    public Type getDataSourceType() {
        return Type.DYNAMIC;
    }

    @Override
    public void loadAllModelsCollections(POIListSortingOption sortingOption,
                                         POIDataSourceLoadCompletionHandler completionHandler) {
        // A DYNAMIC source only loads by region or by list page, so this reports failure straight
        // to the handler.
        completionHandler.onLoadCompleted(null, null, new Exception("operation not supported by dynamic data source"));
    }

    @Override
    public void loadInitialModelsInRegion(LatLngBounds limit_by_map_rect,
                                          boolean preloadList,
                                          POIListSortingOption sortingOption,
                                          POIDataSourceLoadCompletionHandler completionHandler) {
        // Clears the partitions before the new region load, so the new response starts a fresh
        // list at offset 0.
        reset();

        if (mLoadInitalModelsInRegionTask != null) {
            mLoadInitalModelsInRegionTask.cancel(true);
        }
        // The list tasks are cancelled only when this load also fetches list items; a map-only
        // load leaves a running list load alone.
        if (preloadList) {
            if (mLoadInitialListModelsTask != null) {
                mLoadInitialListModelsTask.cancel(true);
            }
            if (mLoadSubsequentListModelsTask != null) {
                mLoadSubsequentListModelsTask.cancel(true);
            }
        }

        // Creates the task from the criteria as they are when the runnable runs, so a location set
        // in the callback below is included.
        Runnable requestWithLocation = new Runnable() {
            @Override
            public void run() {
                mLoadInitalModelsInRegionTask = newMapListTask(completionHandler, mMapListCriteria, false);
                if (mLoadInitalModelsInRegionTask != null) {
                    mLoadInitalModelsInRegionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        };

        mMapListCriteria.limit_by_map_rect = limit_by_map_rect;
        // With preloadList false the list length is 0, so only map pins are requested. Sorting
        // options other than ALPHABET and DISTANCE keep the previous sort order.
        if (preloadList) {
            mMapListCriteria.listitems_length = sListItemsJunkSize;
            mMapListCriteria.listitems_offset = 0;

            if (sortingOption == POIListSortingOption.ALPHABET) {
                mMapListCriteria.listitems_sort_by = PartnersMapListCriteria.ListItemsSortOrder.NAME;
            }
            else if (sortingOption == POIListSortingOption.DISTANCE) {
                mMapListCriteria.listitems_sort_by = PartnersMapListCriteria.ListItemsSortOrder.DISTANCE;
            }
        }
        else {
            mMapListCriteria.listitems_length = 0;
            mMapListCriteria.listitems_offset = 0;
        }

        // Without either location permission the request goes out at once with no distance origin.
        // Otherwise the last known location is fetched first; if it is null or fails, the origin
        // from an earlier call stays in the criteria.
        if ((ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {
            requestWithLocation.run();
        }
        else {
            mLocationModule.getLastLocation(new LocationModule.LastLocationListener() {
                @Override
                public void onLastLocationReceived(Location lastLocation) {
                    if (lastLocation != null) {
                        mMapListCriteria.listitems_distance_from_location = new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude());
                    }
                    requestWithLocation.run();
                }

                @Override
                public void onLastLocationError(int errorCode) {
                    requestWithLocation.run();
                }
            });
        }
    }

    @Override
    public void loadInitialListModels(POIListSortingOption sortingOption,
                                      POIDataSourceLoadCompletionHandler completionHandler) {
        // Same flow as the region load, but on the list-only criteria and always with a 50-item
        // list and no change to the map rect.
        reset();

        if (mLoadInitialListModelsTask != null) {
            mLoadInitialListModelsTask.cancel(true);
        }
        if (mLoadSubsequentListModelsTask != null) {
            mLoadSubsequentListModelsTask.cancel(true);
        }

        Runnable requestWithLocation = new Runnable() {
            @Override
            public void run() {
                mLoadInitialListModelsTask = newMapListTask(completionHandler, mListOnlyCriteria, false);
                if (mLoadInitialListModelsTask != null) {
                    mLoadInitialListModelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        };

        mListOnlyCriteria.listitems_length = sListItemsJunkSize;
        mListOnlyCriteria.listitems_offset = 0;

        if (sortingOption == POIListSortingOption.ALPHABET) {
            mListOnlyCriteria.listitems_sort_by = PartnersMapListCriteria.ListItemsSortOrder.NAME;
        }
        else if (sortingOption == POIListSortingOption.DISTANCE) {
            mListOnlyCriteria.listitems_sort_by = PartnersMapListCriteria.ListItemsSortOrder.DISTANCE;
        }

        if ((ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {
            requestWithLocation.run();
        }
        else {
            mLocationModule.getLastLocation(new LocationModule.LastLocationListener() {
                @Override
                public void onLastLocationReceived(Location lastLocation) {
                    if (lastLocation != null) {
                        mListOnlyCriteria.listitems_distance_from_location = new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude());
                    }
                    requestWithLocation.run();
                }

                @Override
                public void onLastLocationError(int errorCode) {
                    requestWithLocation.run();
                }
            });
        }
    }

    @Override
    public void loadMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {
        // Only one follow-up page runs at a time; the flag is cleared in onPostExecute,
        // onCancelled, or right below if no task is created.
        if (mIsLoadingSubsequentListModels) return;
        mIsLoadingSubsequentListModels = true;

        // The source criteria are chosen by whether the controller syncs the list with the map, so
        // the follow-up pages use the same filters as the initial list.
        if (mSubsequentListCriteria == null) {
            if (mController.shouldSyncListWithMap()) {
                mSubsequentListCriteria = new PartnersMapListCriteria(mMapListCriteria);
            }
            else {
                mSubsequentListCriteria = new PartnersMapListCriteria(mListOnlyCriteria);
            }
        }
        // Asks for everything up to one page past what is held, for example 50 held gives offset
        // 50 and length 100; newMapListTask subtracts the partition offset so only 50 new items
        // are requested.
        mSubsequentListCriteria.listitems_length = mResultListItems.size() + sListItemsJunkSize;
        mSubsequentListCriteria.listitems_offset = mResultListItems.size();

        mLoadSubsequentListModelsTask = newMapListTask(completionHandler, mSubsequentListCriteria, true);
        if (mLoadSubsequentListModelsTask != null) {
            mLoadSubsequentListModelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            mIsLoadingSubsequentListModels = false;
        }
    }

    @Override
    public boolean canLoadMoreListModels() {
        return mCanLoadMoreListItems;
    }

    @Override
    public void setPOIDataSourceUpdateHandler(POIDataSourceUpdateHandler poiDataSourceUpdateHandler) {
        mDataSourceUpdateHandlerWeakReference = new WeakReference<POIDataSourceUpdateHandler>(poiDataSourceUpdateHandler);
    }

    @Override
    public void updateDataForLabels(List<String> labels) {
        // The labels are not used; the handler is just told an update started and finished with no
        // data.
        POIDataSourceUpdateHandler updateHandler = mDataSourceUpdateHandlerWeakReference.get();
        if (updateHandler != null) {
            updateHandler.onBeforeDataUpdate(false);
            updateHandler.onDataUpdateCompletion(false, null, null);
        }
    }

    /**
     * Also drops mSubsequentListCriteria, so the next loadMoreListModels copies fresh criteria
     * with the current filters.
     */
    public void reset() {
        mResultPins = null;
        mResultListItems = null;

        mFoundNoOnline = null;
        mFoundIsOnline = null;

        mResultList_noOnline = null;
        mResultList_isOnline = null;

        mCanLoadMoreListItems = false;

        mSubsequentListCriteria = null;

        mCriteriaGeneration++;
    }

    protected PartnersMapListLoaderTask newMapListTask(final POIDataSourceLoadCompletionHandler completionHandler, PartnersMapListCriteria criteria, final boolean isSubsequentLoadingRequest) {
        // The criteria are copied so later edits to the shared criteria objects do not change a
        // request that is already built.
        if (criteria == null) return null;
        PartnersMapListCriteria criteria_copy = new PartnersMapListCriteria(criteria);

        final int crit_gen = mCriteriaGeneration;

        // Map pins are requested only when clustering is on, which holds for the map criteria (10)
        // set in the constructor.
        boolean maplist_enabled = (criteria_copy.mapitems_cluster_max > 0);
        boolean getonline = false;

        int reqlist_offset = criteria_copy.listitems_offset;
        int reqlist_length = criteria_copy.listitems_length;

        // Non-online items are loaded first; online-only items are requested once those are exhausted.
        int reqlist_end = criteria_copy.listitems_offset + criteria_copy.listitems_length;
        // Example: first list load, offset 0 and length 50, no non-online total yet, so offset 0
        // and length 50 from the non-online partition. With 100 of 120 non-online items held, a
        // follow-up asks for offset 100 and 50 items. Once all 120 are held, the next request for
        // offset 120 and length 170 goes to the online partition at offset 0 with length 170 - 120
        // - 0 = 50.
        if (reqlist_end > 0) {
            if (mFoundNoOnline == null || mResultList_noOnline == null || (reqlist_end > mResultList_noOnline.size() && mResultList_noOnline.size() < mFoundNoOnline)) {
                reqlist_offset = mResultList_noOnline == null ? 0 : mResultList_noOnline.size();
                reqlist_length = criteria_copy.listitems_length - reqlist_offset;
            }
            else if (reqlist_end > mFoundNoOnline && (mFoundIsOnline == null || mResultList_isOnline == null || (reqlist_end > mFoundNoOnline + mResultList_isOnline.size()))) {
                // The online partition is paged on its own, so its offset counts only online items.
                reqlist_offset = (mResultList_isOnline == null ? 0 : mResultList_isOnline.size());
                // The non-online total is subtracted because the criteria length counts both
                // partitions together.
                reqlist_length = criteria_copy.listitems_length - mFoundNoOnline - reqlist_offset;
                getonline = true;
            }
        }

        // With no map pins and nothing left to page, no task is created and no request is sent;
        // callers treat the null return as nothing to run.
        if (!maplist_enabled && reqlist_length <= 0) return null;

        return new PartnersMapListLoaderTask (mTalvenexGisRestHttpService, criteria_copy, crit_gen, maplist_enabled, getonline, reqlist_offset, reqlist_length) {
            @Override
            protected void onPostExecute(OEGRAMapListResult<PartnersPartnerListitem> result) {
                super.onPostExecute(result);
                // A follow-up page requested before the last reset() is dropped: its offset belongs
                // to the list that reset() cleared. Initial loads start at offset 0 and still deliver.
                if (isSubsequentLoadingRequest && crit_gen != mCriteriaGeneration) {
                    mIsLoadingSubsequentListModels = false;
                    setThisNull();
                    return;
                }
                // mError is the loader task's own error field; any error is passed to the handler
                // with no models and leaves the stored results as they were.
                if (mError != null) {
                    if (completionHandler != null) {
                        completionHandler.onLoadCompleted(null, null, mError);
                    }
                    if (isSubsequentLoadingRequest) {
                        mIsLoadingSubsequentListModels = false;
                    }
                    setThisNull();
                    return;
                }

                if (result == null) {
                    if (completionHandler != null) {
                        TalvenexError error = new TalvenexError("Unexpected error", null);
                        completionHandler.onLoadCompleted(null, null, new Exception(error));
                    }
                    if (isSubsequentLoadingRequest) {
                        mIsLoadingSubsequentListModels = false;
                    }
                    setThisNull();
                    return;

                }

                List<PartnersPartnerListitem> list = result.list();
                Integer found = result.found();
                if (list != null) {
                    List<PartnersPartnerListitem> list_dest;
                    // End index in the target partition; mTaskRequestListOffset and
                    // mTaskRequestIsOnlineOnly are the task's offset and partition. Example: 50
                    // items at offset 50 into a partition of size 50 pads indices 50 to 99 with
                    // nulls and then fills them.
                    int reqlist_end = mTaskRequestListOffset + list.size();
                    if (mTaskRequestIsOnlineOnly) {
                        if (mResultList_isOnline == null) mResultList_isOnline = new ArrayList<>(reqlist_end);
                        list_dest = mResultList_isOnline;
                        // Each response updates its partition's total, so the totals follow the
                        // latest server answer.
                        mFoundIsOnline = found;
                    }
                    else {
                        if (mResultList_noOnline == null) mResultList_noOnline = new ArrayList<>(reqlist_end);
                        list_dest = mResultList_noOnline;
                        mFoundNoOnline = found;
                    }
                    int size_has = list_dest.size();
                    // Padding only grows the list; a page landing inside already held entries
                    // simply overwrites them.
                    for (int i = size_has; i < reqlist_end; i++) {
                        list_dest.add(null);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        list_dest.set(mTaskRequestListOffset + i, list.get(i));
                    }
                }

                int found_full = 0;
                if (mFoundNoOnline != null) {
                    found_full += mFoundNoOnline;
                }
                if (mFoundIsOnline != null) {
                    found_full += mFoundIsOnline;
                }

                int results_full = 0;
                if (mResultList_noOnline != null) {
                    results_full += mResultList_noOnline.size();
                }
                if (mResultList_isOnline != null) {
                    results_full += mResultList_isOnline.size();
                }
                // More items can be loaded while the held entries, including null placeholders,
                // number fewer than the combined found counts of both partitions, or while the
                // online partition has not been counted yet.
                mCanLoadMoreListItems = (results_full < found_full) || (mFoundNoOnline != null && mFoundIsOnline == null);

                List<OEGRAPin> resultpins = result.map();
                // Pins are replaced only when the response includes a map; a list-only response
                // keeps the previous pins.
                if (resultpins != null) {
                    mResultPins = new ArrayList<>();
                    for (OEGRAPin pin : resultpins) {
                        POIOEGRAPin poimodel = new POIOEGRAPin(pin);
                        mResultPins.add(poimodel);
                    }
                }

                // The combined list is rebuilt in partition order, non-online first, so list
                // positions match the combined offsets used for the next page.
                ArrayList<PartnersPartnerListitem> resultlist = new ArrayList<>(results_full);
                if (mResultList_noOnline != null) {
                    resultlist.addAll(mResultList_noOnline);
                }
                if (mResultList_isOnline != null) {
                    resultlist.addAll(mResultList_isOnline);
                }

                mResultListItems = resultlist;

                if (isSubsequentLoadingRequest) {
                    mIsLoadingSubsequentListModels = false;
                }

                if (completionHandler != null) {
                    ModelsCollection<PartnersPartnerListitem> collection = new ModelsCollection<>();
                    // The handler gets its own copy of the list, separate from mResultListItems,
                    // wrapped in a single untitled collection.
                    collection.mPOIModels = new ArrayList<PartnersPartnerListitem>(mResultListItems);
                    collection.mTitle = "";
                    completionHandler.onLoadCompleted(mResultPins, Arrays.asList(collection), null);
                }

                setThisNull();
            }

            @Override
            protected void onCancelled(OEGRAMapListResult<PartnersPartnerListitem> result) {
                // Only the follow-up flag needs clearing; the task field is left set and is
                // cancelled or replaced by the next load.
                super.onCancelled(result);
                if (isSubsequentLoadingRequest) {
                    mIsLoadingSubsequentListModels = false;
                }
            }

            // Clears whichever field still points at this task, so later loads do not cancel a
            // finished task; a field already replaced by a newer task is left alone.
            private void setThisNull() {
                if (this == mLoadInitalModelsInRegionTask) {
                    mLoadInitalModelsInRegionTask = null;
                }
                else if (this == mLoadInitialListModelsTask) {
                    mLoadInitialListModelsTask = null;
                }
                else if (this == mLoadSubsequentListModelsTask) {
                    mLoadSubsequentListModelsTask = null;
                }
            }
        };
    }

    public void setSelectedCategory(OEGRAFacetCategory mSelectedCategory) {
        // The category is written to the map and list-only criteria only; it takes effect on the
        // next initial load, whose reset() also drops the follow-up copy.
        this.mSelectedCategory = mSelectedCategory;
        if (mSelectedCategory != null) {
            mMapListCriteria.limit_by_category = mSelectedCategory.name();
            mListOnlyCriteria.limit_by_category = mSelectedCategory.name();
        }
        else {
            mMapListCriteria.limit_by_category = null;
            mListOnlyCriteria.limit_by_category = null;
        }
    }

    @Override
    public void searchForListModels(String searchText, POIDataSourceLoadCompletionHandler completionHandler) {
        // The search term stays on the list-only criteria for later list loads until replaced; a
        // search always restarts the list, sorted by name.
        mListOnlyCriteria.limit_by_search_term = searchText;
        loadInitialListModels(POIListSortingOption.ALPHABET, completionHandler);
    }

    @Override
    public boolean canSearchForMoreListModels() {
        return canLoadMoreListModels();
    }

    @Override
    public void searchForMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {
        loadMoreListModels(completionHandler);
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public List<MapOverlayOptions> getMapOverlays() {
        return null;
    }
}
