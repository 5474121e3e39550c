/*
 * Supplies traffic points of interest (traffic events and webcams) to a generic POI map and list,
 * filtered by the navigation menu items the delegate reports as selected. The filtered list is
 * built lazily into a shared cache, and the three load methods read it on AsyncTask thread-pool
 * workers, each cancelling its own previous run so only the latest result is delivered.
 * updateDataForLabels turns a list of label strings into up to five remote refreshes (events,
 * webcams, flow, alert options, monitored routes) and records one completion flag per refresh. The
 * weakly held update handler is told the result once every requested refresh has called back. The
 * two nested classes adapt traffic level-of-service and traffic-flow polylines to the tile
 * provider's polyline interface.
 */
package at.talvenex.subapptraffic;

import android.content.Context;
import android.os.AsyncTask;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.googlemap.PolylineTileProvider;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelperImpl;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptraffic.backend.engines.TrafficHelper;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.util.googlepolyline.PolylineHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pepper.android.location.LocationModule;

/**
 * Class for the POI data source specific to the traffic context.
 */

public class TrafficPOIDataSource implements POIDataSource {

    /**
     * Labels a caller puts in the list given to updateDataForLabels; each selects one refresh. The
     * events, webcam, alert-options and route refreshes add their label to reportKeysToRetry on
     * failure, so the caller can request exactly that label again.
     */
    public static final String sUpdateLabelEventsAndFlow = "sUpdateLabelEventsAndFlow";
    public static final String sUpdateLabelWebCams = "sUpdateLabelWebCams";
    public static final String sUpdateLabelRouteAlertConfigs = "sUpdateLabelRouteAlertConfigs";
    public static final String sUpdateLabelAlertConfigOptions = "sUpdateLabelAlertConfigOptions";
    /**
     * Source of the selected navigation menu items whose identifiers decide which event types and
     * whether webcams end up in the filtered cache.
     */
    private POINavigationMenuAdapter.POINavigationMenuDelegate mPOINavigationMenuDelegate;
    /**
     * One slot per load method: holding the running task lets the next call of the same method
     * cancel it, and onPostExecute clears the slot once the result is delivered.
     */
    private AsyncTask mLoadInitialModelsInRegionTask;
    private AsyncTask mLoadAllModelCollectionsTask;
    private AsyncTask mLoadInitialListModelsTask;
    private LocationModule mLocationModule;
    private Context mApplicationContext;
    /**
     * Held weakly so this data source does not keep the handler alive; each use calls get() and
     * may see null. setPOIDataSourceUpdateHandler must run before updateDataForLabels, which
     * dereferences this field directly.
     */
    private WeakReference<POIDataSourceUpdateHandler> mDataSourceUpdateHandlerWeakReference;
    /**
     * True from the start of a refresh batch in updateDataForLabels until processUpdateHandler
     * finds all five completion flags set.
     */
    private boolean mIsUpdating;
    /**
     * Null means stale; getFilteredTrafficEventsCache rebuilds it on next access, and
     * clearFilteredTrafficEventsCache resets it when refreshed content changes.
     */
    private List<POIModel> mFilteredTrafficEventsCache;
    /**
     * One flag per refresh: true means finished (success or failure) or not requested in the
     * current batch; processUpdateHandler reports only when all five are true.
     */
    private boolean trafficEventsFinishedSync, trafficWebCamsFinishedSync, trafficFlowFinishedSync,
            monitoredRoutesFinishedSync, monitoredConfigOptionsFinishedSync;

    public TrafficPOIDataSource(POINavigationMenuAdapter.POINavigationMenuDelegate delegate, Context applicationContext) {
        mApplicationContext = applicationContext;
        // Location source used only by the DISTANCE sort in loadInitialModelsInRegion.
        mLocationModule = new LocationModule(mApplicationContext);
        mPOINavigationMenuDelegate = delegate;
    }

    /**
     * Rebuilds the cache under this object's lock when it is null, otherwise returns the same list
     * instance every time, so callers share one list until it is cleared. Event types come from
     * selected items with Integer identifiers; webcams are appended after the events. Analytics
     * are tracked once per rebuild, not once per call.
     */
    private synchronized List<POIModel> getFilteredTrafficEventsCache() {
        if (mFilteredTrafficEventsCache == null) {
            //fill cache
            List<POIModel> filteredTrafficEventsCache = new ArrayList<>();
            //filter events
            List<TrafficEvent.Type> selectedEventTypes = new ArrayList<>();
            // Only Integer identifiers can name an event type; fromValue returning null for an
            // unknown value simply skips that item.
            for (NavigationMenuItem menuItem : mPOINavigationMenuDelegate.getSelectedNavigationMenuItems()) {
                if (menuItem.getIdentifier() instanceof Integer) {
                    TrafficEvent.Type type = TrafficEvent.Type.fromValue((Integer) menuItem.getIdentifier());
                    if (type != null) {
                        selectedEventTypes.add(type);
                    }
                }
            }

            // Copied so the webcam identifier can be added for analytics without changing the type
            // list handed to TrafficHelper.
            List<Object> selectedEventIdentifiers = new ArrayList<>(selectedEventTypes);

            // A null or empty result adds nothing, leaving only webcams (if any) in the cache.
            List<TrafficEvent> filteredObjects = TrafficHelper.getTrafficEvents(selectedEventTypes);
            if (filteredObjects != null && filteredObjects.size() >= 1) {
                filteredTrafficEventsCache.addAll(filteredObjects);
            }

            boolean areWebCamsAvailable = TrafficEngine.getInstance().getTrafficWebCams() != null && TrafficEngine.getInstance().getTrafficWebCams().size() > 0;
            boolean areWebCamEventsSelected = false;

            // Calls equals on each identifier, so every selected item must have a non-null
            // identifier here. The loop stops at the first webcam item, adding its identifier
            // once.
            for (NavigationMenuItem menuItem : mPOINavigationMenuDelegate.getSelectedNavigationMenuItems()) {
                if (menuItem.getIdentifier().equals(TrafficWebCam.sTrafficWebCamIdentifier)) {
                    areWebCamEventsSelected = true;
                    selectedEventIdentifiers.add(TrafficWebCam.sTrafficWebCamIdentifier);
                    break;
                }
            }

            // Webcams are included only when the webcam menu item is selected and the engine
            // already holds at least one webcam.
            if (areWebCamsAvailable && areWebCamEventsSelected) {
                List<TrafficWebCam> webCamList = TrafficEngine.getInstance().getTrafficWebCams();
                for (TrafficWebCam webCam : webCamList) {
                    filteredTrafficEventsCache.add(webCam);
                }
            }
            ((TrafficAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(TrafficAnalyticsHelperImpl.class))
                    .trackTrafficUserPropertyForSelectedEventTypes(selectedEventIdentifiers);
            // Stored only after the list is complete, so the next reader never picks up a partly
            // filled cache.
            mFilteredTrafficEventsCache = filteredTrafficEventsCache;
        }
        return mFilteredTrafficEventsCache;
    }

    /**
     * Only the reference is dropped. Any caller still holding a list returned earlier keeps its
     * contents.
     */
    public synchronized void clearFilteredTrafficEventsCache() {
        if (mFilteredTrafficEventsCache != null) {
            mFilteredTrafficEventsCache = null;
        }
    }

    @Override
    public Type getDataSourceType() {
        return POIDataSource.Type.STATIC;
    }

    @Override
    public void loadAllModelsCollections(
            POIListSortingOption listSortingOption,
            POIDataSourceLoadCompletionHandler completionHandler) {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the replaced task
        // never calls the completion handler.
        if (mLoadAllModelCollectionsTask != null) {
            mLoadAllModelCollectionsTask.cancel(true);
        }

        mLoadAllModelCollectionsTask = new LoadCompletionHandlerAsyncTask<Void, Void, ModelsCollection>(completionHandler) {
            @Override
            protected ModelsCollection doInBackground(Void... params) {
                ModelsCollection modelsCollection = new ModelsCollection();
                //no sorting needed
                modelsCollection.mPOIModels = getFilteredTrafficEventsCache();
                return modelsCollection;
            }

            @Override
            protected void onPostExecute(final ModelsCollection result) {
                // The same collection supplies both the flat model list and the single-element
                // collection list.
                callCompletionHandler(result.mPOIModels, Arrays.asList(result), null);
                // Clearing the slot keeps the next call from cancelling a task that has already
                // delivered.
                mLoadAllModelCollectionsTask = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadInitialModelsInRegion(
            final LatLngBounds latLngBounds,
            final boolean addModelsCollections,
            final POIListSortingOption listSortingOption,
            POIDataSourceLoadCompletionHandler completionHandler) {
        if (mLoadInitialModelsInRegionTask != null) {
            mLoadInitialModelsInRegionTask.cancel(true);
        }

        mLoadInitialModelsInRegionTask = new LoadCompletionHandlerAsyncTask<Void, Void, ModelsCollection>(completionHandler) {
            @Override
            protected ModelsCollection doInBackground(Void... params) {
                ModelsCollection modelsCollection = new ModelsCollection();
                // Keeps only cached models inside the given bounds before sorting.
                modelsCollection.mPOIModels = POIHelper.getModelsInMapRegion(latLngBounds, getFilteredTrafficEventsCache());

                // Switching on the option throws a NullPointerException for null, so a sorting
                // option is required; any option other than DISTANCE sorts alphabetically.
                switch (listSortingOption) {
                    case ALPHABET:
                        modelsCollection.mPOIModels = POIHelper.<POIModel>getSortedModelsByAlphabet(modelsCollection.mPOIModels);
                        break;
                    case DISTANCE:
                        // This background task waits (at most 5 s) for the last location and sorts before
                        // the models are delivered. A null location leaves the order unchanged.
                        modelsCollection.mPOIModels = POIHelper.<POIModel>getSortedModelsByDistance(mLocationModule.awaitLastLocation(5, TimeUnit.SECONDS), modelsCollection.mPOIModels);
                        break;
                    default:
                        modelsCollection.mPOIModels = POIHelper.<POIModel>getSortedModelsByAlphabet(modelsCollection.mPOIModels);
                }

                return modelsCollection;
            }

            @Override
            protected void onPostExecute(final ModelsCollection result) {
                // The collection is passed only when addModelsCollections is true; otherwise the
                // handler receives null for it.
                callCompletionHandler(result.mPOIModels, addModelsCollections ? Collections.singletonList(result) : null, null);
                mLoadInitialModelsInRegionTask = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadInitialListModels(
            POIListSortingOption listSortingOption,
            POIDataSourceLoadCompletionHandler completionHandler) {
        if (mLoadInitialListModelsTask != null) {
            mLoadInitialListModelsTask.cancel(true);
        }

        mLoadInitialListModelsTask = new LoadCompletionHandlerAsyncTask<Void, Void, ModelsCollection>(completionHandler) {
            @Override
            protected ModelsCollection doInBackground(Void... params) {
                // Returning null is harmless here because a cancelled task skips onPostExecute, so
                // the null result never reaches callCompletionHandler.
                if (isCancelled()) {
                    return null;
                }

                ModelsCollection modelsCollections = new ModelsCollection();
                //no sorting needed
                modelsCollections.mPOIModels = getFilteredTrafficEventsCache();

                return modelsCollections;
            }

            @Override
            protected void onPostExecute(final ModelsCollection result) {
                callCompletionHandler(result.mPOIModels, Collections.singletonList(result), null);
                mLoadInitialListModelsTask = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean canLoadMoreListModels() {
        // Paging is not supported: the initial load already returns the whole filtered cache,
        // which is why loadMoreListModels does nothing.
        return false;
    }

    @Override
    public void loadMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {
        // Do nothing.
    }

    @Override
    public List<MapOverlayOptions> getMapOverlays() {
        // Returns null, meaning no overlays, when the engine's traffic-flow display is switched
        // off; otherwise the three flow lists (free, heavy, jam) are turned into overlay options.
        if (!TrafficEngine.getInstance().getShowTrafficFlow())
            return null;
        return TrafficMapMarkerFactory.getInstance(mApplicationContext.getResources()).getMapOverlayOption(
                TrafficEngine.getInstance().getFreeFlows(), TrafficEngine.getInstance().getHeavyFlows(), TrafficEngine.getInstance().getJamFlows());
    }

    @Override
    public void setPOIDataSourceUpdateHandler(POIDataSourceUpdateHandler poiDataSourceUpdateHandler) {
        // Replaces any earlier handler; only the latest one is notified.
        this.mDataSourceUpdateHandlerWeakReference = new WeakReference<>(poiDataSourceUpdateHandler);
    }

    @Override
    public boolean isUpdating() {
        return mIsUpdating;
    }

    private boolean shouldUpdateData() {
        return true;
    }

    @Override
    public void updateDataForLabels(List<String> updateLabelList) {
        // A null label list leaves every flag false, so nothing is refreshed, though
        // onBeforeDataUpdate(false) is still sent.
        boolean isUpdateOnStartSet = updateLabelList != null && updateLabelList.contains("sUpdateLabelOnStart");
        boolean isUpdateForceAllSet = updateLabelList != null && updateLabelList.contains("sUpdateLabelForceAll");
        boolean isUpdateEventsAndFlowSet = updateLabelList != null && updateLabelList.contains(sUpdateLabelEventsAndFlow);
        boolean isUpdateWebCamsSet = updateLabelList != null && updateLabelList.contains(sUpdateLabelWebCams);
        boolean isUpdateWebMonitoredRoutesSet = updateLabelList != null && updateLabelList.contains(sUpdateLabelRouteAlertConfigs);
        boolean isUpdateWebMonitoredConfigOptionsSet = updateLabelList != null && updateLabelList.contains(sUpdateLabelAlertConfigOptions);

        // Force-all always refreshes; otherwise the data must be stale and an on-start or matching
        // label present. Example: labels [sUpdateLabelEventsAndFlow] with events updated 30 s ago
        // gives toMinutes 0, not above 1, so events are skipped.
        boolean updateEvents = isUpdateForceAllSet || (shouldUpdateEventData()
                && (isUpdateOnStartSet || isUpdateEventsAndFlowSet));
        boolean updateWebCams = isUpdateForceAllSet || (shouldUpdateWebCamData()
                && (isUpdateOnStartSet || isUpdateWebCamsSet));
        boolean updateFlow = isUpdateForceAllSet || (shouldUpdateFlowData()
                && (isUpdateOnStartSet || isUpdateEventsAndFlowSet));
        // Monitored routes and alert options skip the staleness check and follow the labels alone.
        boolean updateMonitoredRoutes = isUpdateForceAllSet || isUpdateOnStartSet || isUpdateWebMonitoredRoutesSet;
        // Without a logged-in user the route refresh is never started and counts as finished.
        if (!UserEngine.getInstance().isUserLoggedIn()) {
            monitoredRoutesFinishedSync = true;
            updateMonitoredRoutes = false;
        }
        boolean updateMonitoredConfigOptions = isUpdateForceAllSet || isUpdateOnStartSet || isUpdateWebMonitoredConfigOptionsSet;

        // The flag passed tells the handler whether events or webcams, the data shown as POIs, are
        // about to change.
        if (mDataSourceUpdateHandlerWeakReference.get() != null)
            mDataSourceUpdateHandlerWeakReference.get().onBeforeDataUpdate(updateEvents || updateWebCams);
        if (updateEvents || updateWebCams || updateFlow || updateMonitoredRoutes || updateMonitoredConfigOptions) {
            mIsUpdating = true;
            // Unrequested refreshes start as finished, so the completion check waits only for the
            // requested ones.
            trafficEventsFinishedSync = !updateEvents;
            trafficWebCamsFinishedSync = !updateWebCams;
            trafficFlowFinishedSync = !updateFlow;
            monitoredRoutesFinishedSync = !updateMonitoredRoutes;
            monitoredConfigOptionsFinishedSync = !updateMonitoredConfigOptions;
            // A one-element array so the anonymous callbacks can update a value shared across the
            // whole batch; the two lists likewise gather retry labels and error texts from every
            // callback.
            final boolean[] someContentChanged = {false};
            final List<String> reportKeysToRetry = new ArrayList<>();
            final List<String> errorTexts = new ArrayList<>();
            if (updateEvents) {
                TrafficEngine.getInstance().updateTrafficEvents(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean isContentChanged) {
                        trafficEventsFinishedSync = true;
                        // The success time is recorded only on success and feeds
                        // shouldUpdateEventData's staleness test.
                        TrafficEngine.getInstance().setLastTrafficEventsUpdate(new Date());
                        someContentChanged[0] = someContentChanged[0] || isContentChanged;
                        // Dropping the cache makes the next load rebuild it from the new events;
                        // unchanged content keeps the existing list.
                        if (isContentChanged) {
                            //since we updated trafficEvents, we need to reload the filtered cache in case requested from another thread
                            clearFilteredTrafficEventsCache();
                        }

                        if (TimeUnit.MILLISECONDS.toSeconds(TrafficEngine.getInstance().getLastTrafficEventsUpdateInterval()) < 3600
                                && TrafficEngine.getInstance().getTrafficEvents() != null) {
                            TrafficEngine.getInstance().getTrafficEvents().size();
                        }

                        // Every callback calls processUpdateHandler, but only the one that finds
                        // all flags set reports, carrying the accumulated change flag and errors.
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }

                    @Override
                    public void failure(Throwable error) {
                        String errorText = null;
                        trafficEventsFinishedSync = true;
                        // An events failure reports the combined events-and-flow label, so a retry
                        // refreshes flow too.
                        reportKeysToRetry.add(sUpdateLabelEventsAndFlow);
                        // A null error still adds the retry label but no error text.
                        if (error != null) {
                            errorText = TalvenexError.getErrorMessage(error);
                            errorTexts.add(errorText);
                        }
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }
                });
            }
            if (updateWebCams) {
                TrafficEngine.getInstance().updateTrafficWebCams(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean isContentChanged) {
                        trafficWebCamsFinishedSync = true;
                        // Feeds shouldUpdateWebCamData, whose threshold is measured in hours
                        // rather than minutes.
                        TrafficEngine.getInstance().setLastTrafficWebCamsUpdate(new Date());
                        someContentChanged[0] = someContentChanged[0] || isContentChanged;
                        // Webcams live in the same filtered cache as events, so changed webcams
                        // also invalidate it.
                        if (isContentChanged) {
                            //since we updated trafficCams, we need to reload the filtered cache in case requested from another thread
                            clearFilteredTrafficEventsCache();
                        }

                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }

                    @Override
                    public void failure(Throwable error) {
                        String errorText = null;
                        trafficWebCamsFinishedSync = true;
                        reportKeysToRetry.add(sUpdateLabelWebCams);
                        if (error != null) {
                            errorText = TalvenexError.getErrorMessage(error);
                            errorTexts.add(errorText);
                        }

                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }
                });
            }
            if (updateFlow) {
                TrafficEngine.getInstance().updateTrafficFlow(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean isContentChanged) {
                        trafficFlowFinishedSync = true;
                        someContentChanged[0] = someContentChanged[0] || isContentChanged;
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // A flow failure marks flow as finished but adds neither a retry label nor
                        // an error text.
                        trafficFlowFinishedSync = true;
                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }
                });
            }

            if (updateMonitoredConfigOptions) {
                // Alert options and monitored routes are refreshed through AlarmEngineImpl rather
                // than TrafficEngine, but report into the same flags and lists.
                AlarmEngineImpl.INSTANCE.updateTrafficAlertMonitoringOptions(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean isContentChanged) {
                        monitoredConfigOptionsFinishedSync = true;

                        someContentChanged[0] = someContentChanged[0] || isContentChanged;

                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }

                    @Override
                    public void failure(Throwable error) {
                        String errorText = null;
                        monitoredConfigOptionsFinishedSync = true;
                        reportKeysToRetry.add(sUpdateLabelAlertConfigOptions);
                        if (error != null) {
                            errorText = TalvenexError.getErrorMessage(error);
                            errorTexts.add(errorText);
                        }

                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }
                });
            }

            if (updateMonitoredRoutes) {
                AlarmEngineImpl.INSTANCE.requestMonitoredRoutesUpdate(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean isContentChanged) {
                        monitoredRoutesFinishedSync = true;

                        someContentChanged[0] = someContentChanged[0] || isContentChanged;

                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }

                    @Override
                    public void failure(Throwable error) {
                        String errorText = null;
                        monitoredRoutesFinishedSync = true;
                        reportKeysToRetry.add(sUpdateLabelRouteAlertConfigs);
                        if (error != null) {
                            errorText = TalvenexError.getErrorMessage(error);
                            errorTexts.add(errorText);
                        }

                        processUpdateHandler(mDataSourceUpdateHandlerWeakReference.get(), someContentChanged[0], errorTexts, reportKeysToRetry);
                    }
                });
            }
        }
    }

    /**
     * Reports only when all five flags are true, sending the first collected error text (or null)
     * and every retry label. Example: events and webcams requested, events succeed with changes
     * and webcams fail with text X; the second callback reports (true, X, [sUpdateLabelWebCams]).
     * A handler already collected arrives as null, and only mIsUpdating is cleared.
     */
    private void processUpdateHandler(POIDataSourceUpdateHandler poiDataSourceUpdateHandler, boolean someContentChanged, List<String> errorTexts, List<String> reportKeysToRetry) {
        if (trafficEventsFinishedSync && trafficWebCamsFinishedSync && trafficFlowFinishedSync
                && monitoredRoutesFinishedSync && monitoredConfigOptionsFinishedSync) {
            mIsUpdating = false;
            if (poiDataSourceUpdateHandler != null)
                poiDataSourceUpdateHandler.onDataUpdateCompletion(someContentChanged, errorTexts.size() > 0 ? errorTexts.get(0) : null, reportKeysToRetry);
        }
    }

    /**
     * Stale when no events are loaded, no timestamp exists, or more than one whole minute has
     * passed. Example: 119 s gives toMinutes 1, not stale; 120 s gives 2, stale.
     */
    private boolean shouldUpdateEventData() {
        if (TrafficEngine.getInstance().getTrafficEvents() != null && TrafficEngine.getInstance().getTrafficEvents().size() > 0) {
            Date lastUpdate = TrafficEngine.getInstance().getTrafficEventsLastUpdate();
            if (lastUpdate == null) {
                return true;
            }
            long diff = new Date().getTime() - lastUpdate.getTime();
            return TimeUnit.MILLISECONDS.toMinutes(diff) > 1;
        }
        return true;
    }

    /**
     * Stale when no webcams are loaded, no timestamp exists, or more than 24 whole hours have
     * passed. Example: 24 h 59 min gives toHours 24, not stale; 25 h gives 25, stale.
     */
    private boolean shouldUpdateWebCamData() {
        if (TrafficEngine.getInstance().getTrafficWebCams() != null && TrafficEngine.getInstance().getTrafficWebCams().size() > 0) {
            if (TrafficEngine.getInstance().getTrafficWebCamsLastUpdate() == null) {
                return true;
            }

            Date lastUpdate = TrafficEngine.getInstance().getTrafficWebCamsLastUpdate();
            long millis = lastUpdate == null ? 0 : lastUpdate.getTime();
            long diff = new Date().getTime() - millis;
            return TimeUnit.MILLISECONDS.toHours(diff) > 24;
        }
        return true;
    }

    private boolean shouldUpdateFlowData() {
        // All three flow lists present and empty means nothing is loaded, so a refresh is due; if
        // any list is null the decision falls through to the timestamp check.
        if (TrafficEngine.getInstance().getFreeFlows() != null && TrafficEngine.getInstance().getFreeFlows().size() <= 0
                && TrafficEngine.getInstance().getHeavyFlows() != null && TrafficEngine.getInstance().getHeavyFlows().size() <= 0
                && TrafficEngine.getInstance().getJamFlows() != null && TrafficEngine.getInstance().getJamFlows().size() <= 0) {
            return true;
        }
        if (TrafficEngine.getInstance().getTrafficFlowLastUpdate() == null)
            return true;
        Date lastUpdate = TrafficEngine.getInstance().getTrafficFlowLastUpdate();
        long millis = lastUpdate == null ? 0 : lastUpdate.getTime();
        long diff = new Date().getTime() - millis;
        // Same minute rule as events: at least 120 s since the last flow update.
        return TimeUnit.MILLISECONDS.toMinutes(diff) > 1;
    }

    /**
     * Exposes a level-of-service record to the tile provider by forwarding identifier, visibility
     * and points to it unchanged.
     */
    public static class TrafficLosTilePolyline implements PolylineTileProvider.TilePolyline {

        private final TrafficLosV2Base mTrafficLos;

        public TrafficLosTilePolyline(TrafficLosV2Base trafficLos) {
            super();
            mTrafficLos = trafficLos;
        }

        @Override
        public String getIdentifier() {
            return mTrafficLos.getIdentifier();
        }

        @Override
        public boolean isVisibleOnMapBounds(LatLngBounds boundingBox) {
            return mTrafficLos.isVisibleOnMapBounds(boundingBox);
        }

        @Override
        public List<List<LatLng>> getPoints() {
            return mTrafficLos.getPolylinePoints();
        }
    }

    /**
     * Decodes the encoded polyline once in the constructor and keeps its bounding rectangle for
     * cheap visibility tests.
     */
    public static class TrafficFlowTilePolyline implements PolylineTileProvider.TilePolyline {

        private TrafficFlow mFlowData;

        private List<LatLng> mPoints;
        private LatLngBounds mRectBounds;

        public TrafficFlowTilePolyline(final TrafficFlow flowData) {
            super();

            mFlowData = flowData;
            mPoints = PolylineHelper.decodePolyline(flowData.getPolylinePoints());

            // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
            // so the decoded polyline must contain at least one point.
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng point : mPoints) {
                boundsBuilder.include(point);
            }
            mRectBounds = boundsBuilder.build();
        }

        @Override
        public String getIdentifier() {
            return mFlowData.getIdentifier();
        }

        @Override
        public boolean isVisibleOnMapBounds(LatLngBounds boundingBox) {
            // Tests overlap with the precomputed rectangle instead of checking individual points.
            return AddressHelper.intersectingLatLngBounds(boundingBox, mRectBounds);
        }

        @Override
        public List<List<LatLng>> getPoints() {
            // Wraps the single decoded line in a new one-element list on each call; the inner
            // point list is the stored one.
            ArrayList<List<LatLng>> result = new ArrayList<>(1);
            result.add(mPoints);
            return result;
        }
    }
}
