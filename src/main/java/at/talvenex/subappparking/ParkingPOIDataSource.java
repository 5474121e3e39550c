package at.talvenex.subappparking;

import android.content.Context;
import android.os.AsyncTask;

import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.ZonePOITileProvider;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pepper.android.location.LocationModule;

public class ParkingPOIDataSource implements POIDataSource {

    /**
     * These label strings must match exactly what callers put into the list given to
     * updateDataForLabels.
     */
    public static final String sUpdateLabelUtilisation = "sUpdateLabelUtilisation";
    public static final String sUpdateLabelGarages = "sUpdateLabelGarages";
    public static final String sUpdateLabelZones = "sUpdateLabelZones";

    // ############## Members

    /**
     * Delegate for menu
     */
    private POINavigationMenuAdapter.POINavigationMenuDelegate mPOINavigationMenuDelegate;

    /**
     * Parking engine used by this data source
     */
    private ParkingEngine mParkingEngine;

    /**
     * Context used for the zones tile provider
     */
    private Context mApplicationContext;

    /**
     * WeakReference for update handler
     */
    private WeakReference<POIDataSourceUpdateHandler> mDataSourceUpdateHandlerWeakReference;

    private boolean parkingGaragesFinishedSync;
    private boolean parkingZonesFinishedSync;
    private boolean parkingUtilizationFinishedSync;

    private boolean mIsUpdating;

    /**
     * Tile provider for zones overlay
     */
    private ZonePOITileProvider mParkingZonesTileProvider;

    /**
     * The AsyncTask for loading models in background
     */
    private AsyncTask mLoadListModelsTask;

    /**
     * The AsyncTask for loading all models collections in background
     */
    private AsyncTask mLoadAllModelsCollectionsTask;

    private LocationModule mLocationModule;

    private ParkingPreferences mPreferences;

    // ############## Constructors

    public ParkingPOIDataSource(POINavigationMenuAdapter.POINavigationMenuDelegate POINavigationMenuDelegate, Context context, ParkingPreferences parkingPreferences) {

        mLocationModule = new LocationModule(context);
        mParkingEngine = ParkingEngine.getInstance();
        mApplicationContext = context;
        mPOINavigationMenuDelegate = POINavigationMenuDelegate;
        mPreferences = parkingPreferences;

    }

    @Override
    public Type getDataSourceType() {
        return Type.STATIC;
    }

    /**
     * Loads all models collection filtered by the selected menu items
     *
     * @param sortingOption     The demanded sorting option for models
     * @param completionHandler The completion handler
     */
    @Override
    public void loadAllModelsCollections(final POIListSortingOption sortingOption, final POIDataSourceLoadCompletionHandler completionHandler) {

        // Cancelling the previous task means AsyncTask calls onCancelled instead of its
        // onPostExecute. A superseded task therefore never delivers stale results and never clears
        // the field that now holds the newer task.
        if (mLoadAllModelsCollectionsTask != null) {
            mLoadAllModelsCollectionsTask.cancel(true);
        }

        // Read on the calling thread, so the title reflects the price option at the time of the
        // call, not when the task runs.
        final int parkingPriceOption = mPreferences.getParkingSettingsPriceOption();
        // Call AsyncTask for filtering sites in background
        mLoadAllModelsCollectionsTask = new AsyncTask<List<NavigationMenuItem>, Void, ModelsCollection>() {

            @Override
            protected ModelsCollection doInBackground(List<NavigationMenuItem>[] params) {

                ModelsCollection modelsCollection = new ModelsCollection();

                List<NavigationMenuItem> selectedGroupOptions = params[0];

                modelsCollection.mPOIModels = getFilteredSites(selectedGroupOptions);

                // Options 1 and 0 pick the monthly and hourly titles. Any other value leaves
                // mTitle as ModelsCollection sets it.
                if (parkingPriceOption == 1) {
                    modelsCollection.mTitle = "Monatlicher Preis";
                } else if (parkingPriceOption == 0) {
                    modelsCollection.mTitle = "Stündlicher Preis";
                }

                return modelsCollection;
            }

            @Override
            protected void onPostExecute(ModelsCollection modelsCollection) {

                if (!isCancelled()) {
                    // The models are copied into a new ArrayList, so the handler's list is
                    // separate from the one held by the collection.
                    completionHandler.onLoadCompleted(new ArrayList<>(modelsCollection.mPOIModels), Collections.singletonList(modelsCollection), null);
                }

                // null references
                mLoadAllModelsCollectionsTask = null;

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPOINavigationMenuDelegate.getSelectedNavigationMenuItems());

    }

    /**
     * Loads models in passed region bounds and sort them by demanded sorting option
     *
     * @param mapViewRegionBounds  The bounds of current region
     * @param shouldAppendModels   Not used by this data source
     * @param listSortingOption    A sorting option. See {@link POIListSortingOption}
     * @param completionHandler    The completion handler
     */
    @Override
    public void loadInitialModelsInRegion(final LatLngBounds mapViewRegionBounds, boolean shouldAppendModels, final POIListSortingOption listSortingOption, final POIDataSourceLoadCompletionHandler completionHandler) {

        if (mLoadListModelsTask != null) {
            mLoadListModelsTask.cancel(true);
        }

        // Call AsyncTask for filtering and sorting models in background
        mLoadListModelsTask = new AsyncTask<List<NavigationMenuItem>, Void, List<ModelsCollection>>() {

            @Override
            protected List<ModelsCollection> doInBackground(List<NavigationMenuItem>[] params) {

                ModelsCollection modelsCollection = new ModelsCollection();

                // Here the selection is read again in the background instead of from params[0].
                // The price option below is likewise read when the task runs.
                List<NavigationMenuItem> selectedGroupOptions = mPOINavigationMenuDelegate.getSelectedNavigationMenuItems();

                List<ParkingSite> poiModels = getFilteredSites(selectedGroupOptions);

                modelsCollection.mPOIModels = ParkingHelper.getSitesInMapRegion(mapViewRegionBounds, poiModels);

                // Sort models
                switch (listSortingOption) {
                    case ALPHABET:
                        modelsCollection.mPOIModels = POIHelper.getSortedModelsByAlphabet(modelsCollection.mPOIModels);
                        break;
                    case PRICE:
                        modelsCollection.mPOIModels = POIHelper.getSortedModelsByPrice(modelsCollection.mPOIModels);
                        break;
                    case DISTANCE:
                        // This background task waits (at most 5 s) for the last location and sorts before
                        // the list is delivered. A null location leaves the order unchanged.
                        modelsCollection.mPOIModels = POIHelper.getSortedModelsByDistance(mLocationModule.awaitLastLocation(5, TimeUnit.SECONDS), modelsCollection.mPOIModels);
                        break;
                    default:
                        // Unknown sorting options fall back to alphabetical order.
                        modelsCollection.mPOIModels = POIHelper.getSortedModelsByAlphabet(modelsCollection.mPOIModels);
                        break;
                }

                int parkingPriceOption = mPreferences.getParkingSettingsPriceOption();

                if (parkingPriceOption == 1) {
                    modelsCollection.mTitle = "Monatlicher Preis";
                } else if (parkingPriceOption == 0) {
                    modelsCollection.mTitle = "Stündlicher Preis";
                }

                // Always exactly one collection; onPostExecute relies on this with get(0).
                return Arrays.asList(modelsCollection);

            }

            @Override
            protected void onPostExecute(List<ModelsCollection> modelsCollections) {

                // Only this loader tolerates a null completion handler.
                if (completionHandler != null) {
                    completionHandler.onLoadCompleted(new ArrayList<>(modelsCollections.get(0).mPOIModels), modelsCollections, null);
                }

                // null references
                mLoadListModelsTask = null;

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPOINavigationMenuDelegate.getSelectedNavigationMenuItems());

    }

    /**
     * Loads all parking sites without sorting them
     *
     * @param listSortingOption    A sorting option. See {@link POIListSortingOption}
     * @param completionHandler    The completion handler
     */
    @Override
    public void loadInitialListModels(POIListSortingOption listSortingOption, POIDataSourceLoadCompletionHandler completionHandler) {

        // Runs synchronously on the calling thread and returns every site unfiltered. The order is
        // whatever the sites map's key iteration yields.
        List<ParkingSite> parkingSites = new ArrayList<>();

        for (String key : mParkingEngine.getParkingSites().keySet()) {
            parkingSites.add(mParkingEngine.getParkingSite(key));
        }

        ModelsCollection modelsCollection = new ModelsCollection();
        modelsCollection.mPOIModels = parkingSites;

        completionHandler.onLoadCompleted(new ArrayList<>(modelsCollection.mPOIModels), Collections.singletonList(modelsCollection), null);

    }

    /**
     * Checks if there is more models to load for this data source
     *
     * @return True, if there is more models to load, otherwise false
     */
    @Override
    public boolean canLoadMoreListModels() {
        return false;
    }

    /**
     * Starts loading more models from next page in background and return result in passed completion handler
     *
     * @param completionHandler The completion handler
     */
    @Override
    public void loadMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {

        // No more items to load, so do nothing

    }

    /**
     * Get map overlays depending on preferences
     * @return the parking zones overlay, or null if zones should not be shown
     */
    @Override
    public List<MapOverlayOptions> getMapOverlays() {

        if (mPreferences.getShouldShowParkingZones()) {

            List<MapOverlayOptions> mapOverlayOptions = new ArrayList<>();

            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();

            if (mParkingZonesTileProvider == null) {
                createParkingZoneTileProvider();
            }

            tileOverlayOptions.tileProvider(mParkingZonesTileProvider);

            MapOverlayOptions parkingZones = new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, tileOverlayOptions, null);
            mapOverlayOptions.add(parkingZones);

            return mapOverlayOptions;
        }

        // Returns null, not an empty list, when zones are switched off.
        return null;
    }

    /**
     * Sets the handler for providing information if the update of this datasource is finished
     *
     * @param updateHandler The handler for notifying when update for datasource is finished
     */
    @Override
    public void setPOIDataSourceUpdateHandler(POIDataSourceUpdateHandler updateHandler) {
        // Held weakly, so this data source does not keep the handler alive. Updates that finish
        // after it has been collected notify no one.
        mDataSourceUpdateHandlerWeakReference = new WeakReference<>(updateHandler);
    }

    /**
     * Updates specific labels for this data source
     *
     * @param updateLabelList The list of labels to update
     */
    @Override
    public void updateDataForLabels(List<String> updateLabelList) {

        boolean shouldUpdate = updateLabelList != null && updateLabelList.contains("sUpdateLabelForceAll");

        boolean shouldCheckToUpdate = updateLabelList != null && updateLabelList.contains("sUpdateLabelOnStart");
        boolean shouldUpdateUtilization = updateLabelList != null && updateLabelList.contains(sUpdateLabelUtilisation);
        boolean shouldUpdateGarages = updateLabelList != null && updateLabelList.contains(sUpdateLabelGarages);
        boolean shouldUpdateZones = updateLabelList != null && updateLabelList.contains(sUpdateLabelZones);

        // "sUpdateLabelForceAll" refreshes all three kinds regardless of age.
        // "sUpdateLabelOnStart" refreshes each kind that is stale. A kind-specific label refreshes
        // only that kind, and only when stale. A null list sets every flag to false, so nothing is
        // refreshed.
        boolean updateGarages = shouldUpdate || (shouldUpdateParkingSites() && (shouldCheckToUpdate || shouldUpdateGarages));
        boolean updateZones = shouldUpdate || (shouldUpdateParkingZones() && (shouldCheckToUpdate || shouldUpdateZones));
        boolean updateUtilisation = shouldUpdate || (shouldUpdateRealTimeUtilisation() && (shouldCheckToUpdate || shouldUpdateUtilization));

        // The handler is told before any request starts, even when nothing will be refreshed. It
        // receives true only for garages or zones; a utilisation-only refresh passes false.
        if (mDataSourceUpdateHandlerWeakReference.get() != null) {
            mDataSourceUpdateHandlerWeakReference.get().onBeforeDataUpdate((updateGarages || updateZones));
        }

        if (updateGarages || updateZones || updateUtilisation) {

            mIsUpdating = true;
            // Kinds that are not being refreshed start as finished, so processUpdateHandler fires
            // once the last requested kind reports back. These flags are set before any update
            // call, so a callback that completes right away already sees the full set.
            parkingGaragesFinishedSync = !updateGarages;
            parkingZonesFinishedSync = !updateZones;
            parkingUtilizationFinishedSync = !updateUtilisation;

            // A one-element array lets the three anonymous callbacks share and OR together one
            // changed flag, since captured locals must be effectively final. The error lists are
            // shared the same way and collect results from every kind.
            final boolean[] someContentChanged = {false};
            final List<String> updateErrorMessages = new ArrayList<>();
            final List<String> errorUpdateLabels = new ArrayList<>();

            if (updateGarages) {
                // Update parking data
                ParkingEngine.getInstance().updateParkingSites(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean hasContentChanged) {
                        parkingGaragesFinishedSync = true;
                        someContentChanged[0] = someContentChanged[0] || hasContentChanged;
                        ParkingEngine.getInstance().setParkingSitesLastUpdate(new Date());
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], updateErrorMessages, errorUpdateLabels);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        parkingGaragesFinishedSync = true;
                        errorUpdateLabels.add(sUpdateLabelGarages);
                        if (throwable != null) {
                            String error = TalvenexError.getErrorMessage(throwable);
                            updateErrorMessages.add(error);
                        }
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], updateErrorMessages, errorUpdateLabels);
                    }
                });
            }
            if (updateZones) {
                // Update parking zones
                ParkingEngine.getInstance().updateParkingZones(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean hasContentChanged) {
                        parkingZonesFinishedSync = true;
                        ParkingEngine.getInstance().setParkingZonesLastUpdate(new Date());

                        // The tile provider is rebuilt only when zone content changed. Otherwise
                        // getMapOverlays keeps reusing the existing one, or creates it lazily on
                        // first use.
                        if (hasContentChanged) {
                            createParkingZoneTileProvider();
                        }
                        someContentChanged[0] = someContentChanged[0] || hasContentChanged;
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], updateErrorMessages, errorUpdateLabels);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        parkingZonesFinishedSync = true;
                        if (throwable != null) {
                            String error = TalvenexError.getErrorMessage(throwable);
                            updateErrorMessages.add(error);
                        }
                        errorUpdateLabels.add(sUpdateLabelZones);
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], updateErrorMessages, errorUpdateLabels);
                    }
                });
            }

            if (updateUtilisation) {
                // Update parking utilisation
                ParkingEngine.getInstance().updateParkingUtilizations(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean hasContentChanged) {
                        parkingUtilizationFinishedSync = true;
                        ParkingEngine.getInstance().setParkingUtilizationsLastUpdate(new Date());
                        someContentChanged[0] = someContentChanged[0] || hasContentChanged;
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], updateErrorMessages, errorUpdateLabels);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // A utilisation failure adds no message and no label, so the handler only
                        // sees the completion.
                        parkingUtilizationFinishedSync = true;
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], updateErrorMessages, errorUpdateLabels);
                    }
                });
            }
        }
    }

    /**
     * Indicates whether the data source is at the moment updating
     *
     * @return true while an update is running, otherwise false
     */
    @Override
    public boolean isUpdating() {
        return mIsUpdating;
    }

    private void processUpdateHandler(POIDataSourceUpdateHandler handler, boolean someContentChanged, List<String> errorMessages, List<String> errorUpdateLabels) {

        // if all running synchrons are finished, notify update handler
        if (parkingGaragesFinishedSync && parkingZonesFinishedSync && parkingUtilizationFinishedSync) {

            // mIsUpdating is cleared here even if the weakly held handler is gone and nobody gets
            // notified.
            mIsUpdating = false;

            if (handler != null) {
                // Only the first collected error message is passed on, but every failed label is.
                handler.onDataUpdateCompletion(someContentChanged, errorMessages.size() > 0 ? errorMessages.get(0) : null, errorUpdateLabels);
            }

        }

    }

    public void clear() {

    }

    private List<ParkingSite> getFilteredSites(List<NavigationMenuItem> selectedGroupOptions) {

        List<ParkingSite.Category> selectedCategories = new ArrayList<>();
        ParkingSite.Category category;

        if (selectedGroupOptions != null) {
            for (NavigationMenuItem item : selectedGroupOptions) {
                // Items with a null identifier, or one matching none of the four categories, are
                // skipped.
                if (item != null && item.getIdentifier() != null) {
                    category = null;
                    if (item.getIdentifier().equals(ParkingSite.Category.NONE)) {
                        category = ParkingSite.Category.NONE;
                    } else if (item.getIdentifier().equals(ParkingSite.Category.ROOFED)) {
                        category = ParkingSite.Category.ROOFED;
                    } else if (item.getIdentifier().equals(ParkingSite.Category.PARK_AND_RIDE)) {
                        category = ParkingSite.Category.PARK_AND_RIDE;
                    } else if (item.getIdentifier().equals(ParkingSite.Category.BUS_ONLY)) {
                        category = ParkingSite.Category.BUS_ONLY;
                    }

                    if (category != null) {
                        selectedCategories.add(category);
                    }
                }
            }
        }

        // A null result yields an empty list. Otherwise the order follows HashMap iteration and is
        // unspecified.
        final HashMap<String,ParkingSite> filteredSites = ParkingHelper.getSitesFilteredByCategories(selectedCategories);

        List<ParkingSite> poiModels = new ArrayList<>();

        if (filteredSites != null) {

            for (String key : filteredSites.keySet()) {

                poiModels.add(filteredSites.get(key));

            }

        }

        return poiModels;

    }

    public boolean shouldUpdateData() {
        if (!shouldUpdateRealTimeUtilisation() && !shouldUpdateParkingSites()) {
            return shouldUpdateParkingZones();
        }
        return true;
    }

    /**
     * Indicates whether the parking sites should be updated.<br>
     * It will be updated if locally parking sites list is empty or last update was more than 24 hours ago.
     *
     * @return true if data should be updated, otherwise false.
     */
    private boolean shouldUpdateParkingSites() {

        // If parking sites are not parsed yet so probably they are not there
        if (mParkingEngine.getParkingSites() != null && mParkingEngine.getParkingSites().size() <= 0) {
            return true;
        } else {
            // Otherwise check last update time
            Date currentDate = new Date();
            Date lastUpdate = mPreferences.getParkingSitesLastUpdate();

            if (lastUpdate == null) {
                return true;
            } else {
                long diffInMillisec = currentDate.getTime() - lastUpdate.getTime();
                long diffInHours = TimeUnit.MILLISECONDS.toHours(diffInMillisec);

                // toHours truncates, so 24h59m gives 24 and returns false; a refresh is due from
                // 25 whole hours on. A null sites map skips the empty check and goes by time
                // alone.
                return diffInHours > 24;
            }
        }
    }

    /**
     * Indicates whether the real time utilisation should be updated.<br>
     * It will be updated if locally parking utilization list is empty or last update was more than 1 minutes ago.
     *
     * @return true if data should be updated, otherwise false.
     */
    private boolean shouldUpdateRealTimeUtilisation() {

        if (mParkingEngine.getParkingUtilization() != null && mParkingEngine.getParkingUtilization().size() > 0) {

            Date currentDate = new Date();
            Date lastUpdate = mParkingEngine.getParkingUtilizationsLastUpdate();

            if (lastUpdate != null) {
                long diffInMillisec = currentDate.getTime() - lastUpdate.getTime();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillisec);

                // toMinutes truncates, so 1m59s gives 1 and returns false; utilisation refreshes
                // from two whole minutes on. A null or empty utilisation map, or an unknown last
                // update, always returns true.
                return diffInMinutes > 1;
            }

        }

        return true;
    }

    /**
     * Indicates whether the parking zones should be updated.<br>
     * It will be updated if locally parking zones list is empty, last update is unknown, more than one day old or before 07:00 today.
     *
     * @return true if data should be updated, otherwise false.
     */
    private boolean shouldUpdateParkingZones() {

        // If parking zones are not parsed yet so probably they are not there
        if (mParkingEngine.getParkingZones() != null && mParkingEngine.getParkingZones().size() <= 0) {
            return true;
        } else {
            // Otherwise check last update time
            Date currentDate = new Date();
            Date lastUpdate = mPreferences.getParkingZonesLastUpdate();
            long lastUpdateTime = lastUpdate != null ? lastUpdate.getTime() : 0;

            long diffInMillisec = currentDate.getTime() - lastUpdateTime;
            long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            Date lastUpdateGivenHour = calendar.getTime();
            // An update before 07:00 today needs a new update

            return diffInDays > 1 || lastUpdate == null || lastUpdate.compareTo(lastUpdateGivenHour) < 0;
        }
    }

    private void createParkingZoneTileProvider() {
        // Takes a snapshot of the engine's current zones. Later zone changes are seen only after
        // this is called again.
        mParkingZonesTileProvider = new ZonePOITileProvider(new ArrayList<>(mParkingEngine.getParkingZones().values()), mApplicationContext);
    }

}
