/*
 * Loads favorites for the POI screen from the favorite manager, filtered by the favorite type
 * currently selected in the navigation menu controller. The region load and the all-models load
 * each run as an AsyncTask on the thread pool, cancel the previous task of the same kind first,
 * and report through the completion handler on the main thread; the list load runs synchronously.
 * Map overlays draw saved directions as polylines. updateDataForLabels refetches all favorites and
 * reports start and completion to a weakly held update handler. The result of the last region load
 * is kept so the controller can ask whether it holds map items or directions.
 */
package dashboard.favorites;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.dashboard.R;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pepper.android.location.LocationModule;

public class FavoritesPOIDataSource implements POIDataSource {

    /**
     * Together with the on-start label, this triggers a favorites refetch in updateDataForLabels,
     * and it is the label reported back when that refetch fails.
     */
    public static final String sUpdateLabelFavorites = "sUpdateLabelFavorites";

    private LocationModule mLocationModule;

    private FavoriteManagerImpl mFavoriteManagerImpl;

    private FavoritesPOINavigationMenuController mPOINavigationMenuDelegate;

    /**
     * True only between starting fetchAllFavorites and the moment its callback runs.
     */
    private boolean mIsUpdating = false;

    private Context mApplicationContext;

    private WeakReference<POIDataSourceUpdateHandler> mDataSourceUpdateHandlerWeakReference;

    /**
     * Each field holds the running task of its kind so the next request can cancel it; that task's
     * onPostExecute clears the field.
     */
    private AsyncTask mLoadInitialModelsTask;
    private AsyncTask mLoadAllModelsTask;

    /**
     * Result of the last completed region load, read by listHasUserPoiOrRouteFavorite; the list
     * and all-models loads leave it unchanged.
     */
    private ModelsCollection<POIModel> mListModels;

    public FavoritesPOIDataSource(FavoritesPOINavigationMenuController pPOINavigationMenuDelegate, Context mApplicationContext) {
        this.mFavoriteManagerImpl = FavoriteManagerImpl.getInstance();
        this.mPOINavigationMenuDelegate = pPOINavigationMenuDelegate;
        this.mApplicationContext = mApplicationContext;
        this.mLocationModule = new LocationModule(this.mApplicationContext);
    }

    @Override
    public void loadInitialModelsInRegion(LatLngBounds mapRegion, boolean syncMapWithList, POIListSortingOption listSortingOption, POIDataSourceLoadCompletionHandler completionHandler) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest
        // region request reaches its completion handler.
        if(mLoadInitialModelsTask != null){
            mLoadInitialModelsTask.cancel(true);
        }

        mLoadInitialModelsTask = new AsyncTask<Favorite.FavoriteType, Void, ModelsCollection>() {

            @Override
            protected ModelsCollection doInBackground(Favorite.FavoriteType... params) {
                ModelsCollection<POIModel> modelsCollection = new ModelsCollection<>();


                // A null selected type leaves mPOIModels unset, and the region filter and sort
                // steps below skip it.
                if(params[0] != null){
                    List<Favorite> favoritesList = mFavoriteManagerImpl.getFavorites(params[0]);
                    modelsCollection.mPOIModels = new ArrayList<>();

                    for (Favorite favorite : favoritesList) {
                        // Only favorites that are also POI models are kept; all others are
                        // dropped.
                        if(favorite instanceof POIModel){
                            modelsCollection.mPOIModels.add((POIModel) favorite);
                        }
                    }
                }

                // Checked between the costly steps so that a superseded load stops early and
                // returns null.
                if(isCancelled()){
                    return null;
                }

                if(modelsCollection.mPOIModels != null){
                    // Keeps only the models whose positions fall inside the requested map region.
                    modelsCollection.mPOIModels = POIHelper.getModelsInMapRegion(mapRegion, modelsCollection.mPOIModels);
                }

                if(isCancelled()){
                    return null;
                }

                if(listSortingOption != null){
                    if (listSortingOption.equals(POIListSortingOption.ALPHABET)) {
                        modelsCollection.mPOIModels = (List) POIHelper.getSortedModelsByAlphabet((List) modelsCollection.mPOIModels);
                    } else if (listSortingOption.equals(POIListSortingOption.DISTANCE)) {
                        // The distance sort runs inside the callback given to getLastLocation, and
                        // that callback reassigns the collection's list with the models ordered
                        // from the delivered location.
                        mLocationModule.getLastLocation(location -> {
                            modelsCollection.mPOIModels = (List) POIHelper.getSortedModelsByDistance(location, (List) modelsCollection.mPOIModels);
                        });
                    }
                }

                return modelsCollection;
            }

            @Override
            protected void onPostExecute(ModelsCollection modelsCollection) {
                super.onPostExecute(modelsCollection);

                // Stored so the controller's branding check can inspect what this load produced.
                mListModels = modelsCollection;

                if(!isCancelled()) {
                    if (completionHandler != null) {
                        // The handler receives a copy of the list; the collection itself is passed
                        // along only when the map is synced with the list, and null is passed
                        // otherwise.
                        completionHandler.onLoadCompleted(new ArrayList<POIModel>(modelsCollection.mPOIModels), syncMapWithList ? Collections.singletonList(modelsCollection) : null, null);
                    }
                }

                mLoadInitialModelsTask = null;
            }
        };

        // The selected type is read on the calling thread when the task starts, so a later menu
        // change does not affect a task that is already running.
        mLoadInitialModelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Favorite.FavoriteType[]{mPOINavigationMenuDelegate.getSelectedFavoriteType()});
    }

    /**
     * Uses the same type filter as the region load but runs synchronously, with no region filter
     * and no sorting; the sorting option is ignored and the handler is called before this method
     * returns.
     */
    @Override
    public void loadInitialListModels(POIListSortingOption listSortingOption, POIDataSourceLoadCompletionHandler completionHandler) {
        ModelsCollection<POIModel> modelsCollection = new ModelsCollection<>();

        if(mPOINavigationMenuDelegate.getSelectedFavoriteType() != null){
            List<Favorite> favoritesList = mFavoriteManagerImpl.getFavorites(mPOINavigationMenuDelegate.getSelectedFavoriteType());
            modelsCollection.mPOIModels = new ArrayList<>();

            for (Favorite favorite : favoritesList) {
                if(favorite instanceof POIModel){
                    modelsCollection.mPOIModels.add((POIModel) favorite);
                }
            }
        }

        if(completionHandler != null) {
            if (completionHandler != null) {
                completionHandler.onLoadCompleted(new ArrayList<>(modelsCollection.mPOIModels), Collections.singletonList(modelsCollection), null);
            }
        }
    }

    /**
     * Returns all the models as list models.
     */
    @Override
    public void loadAllModelsCollections(POIListSortingOption listSortingOption, POIDataSourceLoadCompletionHandler completionHandler) {
        if (mLoadAllModelsTask != null) {
            mLoadAllModelsTask.cancel(true);
        }

        // Unlike the region load, the background step applies no region filter, sorting or cancel
        // checks, and the result is not stored in mListModels.
        mLoadAllModelsTask = new AsyncTask<Favorite.FavoriteType, Void, ModelsCollection>() {

            @Override
            protected ModelsCollection doInBackground(Favorite.FavoriteType... params) {
                ModelsCollection<POIModel> modelsCollection = new ModelsCollection<>();

                if (params[0] != null) {
                    List<Favorite> favoritesList = mFavoriteManagerImpl.getFavorites(params[0]);
                    modelsCollection.mPOIModels = new ArrayList<>();

                    for (Favorite favorite : favoritesList) {
                        if (favorite instanceof POIModel) {
                            modelsCollection.mPOIModels.add((POIModel) favorite);
                        }
                    }
                }

                return modelsCollection;
            }

            @Override
            protected void onPostExecute(ModelsCollection modelsCollection) {
                super.onPostExecute(modelsCollection);

                if (!isCancelled()) {
                    if (completionHandler != null) {
                        // The collection is always passed here, whatever the sync setting.
                        completionHandler.onLoadCompleted(new ArrayList<>(modelsCollection.mPOIModels), Collections.singletonList(modelsCollection), null);
                    }
                }

                mLoadAllModelsTask = null;
            }
        };

        mLoadAllModelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Favorite.FavoriteType[]{mPOINavigationMenuDelegate.getSelectedFavoriteType()});
    }

    @Override
    public boolean canLoadMoreListModels() {
        return false;
    }

    @Override
    public void loadMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {

    }

    @Override
    public List<MapOverlayOptions> getMapOverlays() {

        // Overlays exist only when DIRECTION or UNKNOWN is the selected type; any other type,
        // including null, returns null.
        Favorite.FavoriteType favoriteType = mPOINavigationMenuDelegate.getSelectedFavoriteType();

        if(favoriteType != null && (favoriteType.equals(Favorite.FavoriteType.DIRECTION) || favoriteType.equals(Favorite.FavoriteType.UNKNOWN))) {

            // Reads direction favorites whatever the selected type is, so UNKNOWN still draws
            // every saved route.
            final List<Favorite> favoriteDirections = FavoriteManagerImpl.getInstance().getFavorites(Favorite.FavoriteType.DIRECTION);

            if (favoriteDirections != null) {
                List<MapOverlayOptions> mapOverlays = new ArrayList<>();
                // Converts 6 dp to pixels once for all lines; for example, at a display density of
                // 2.0 this gives 12 px.
                float strokeWidth = TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, mApplicationContext.getResources().getDisplayMetrics());

                for (Favorite favorite : favoriteDirections) {
                    if (favorite instanceof MapDirections) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color(mApplicationContext.getResources().getColor(R.color.talvenex_blue));
                        polylineOptions.width(strokeWidth);
                        polylineOptions.addAll(((MapDirections) favorite).getPositions());
                        mapOverlays.add(new MapOverlayOptions(MapOverlayOptions.TYPE_POLYLINE, polylineOptions, favorite));
                    }
                }

                return mapOverlays;
            }
        }

        return null;
    }


    @Override
    public void setPOIDataSourceUpdateHandler(POIDataSourceUpdateHandler handler) {
        this.mDataSourceUpdateHandlerWeakReference = new WeakReference<>(handler);
    }

    @Override
    public boolean isUpdating() {
        return mIsUpdating;
    }

    @Override
    public POIDataSource.Type getDataSourceType() {
        return POIDataSource.Type.STATIC;
    }

    @Override
    public void updateDataForLabels(List<String> updateDataLabelIdentifierList) {
        // True when the labels include the on-start label or the favorites label, and false for a
        // null list. For example, a list holding only sUpdateLabelFavorites starts a refetch,
        // while a list of unrelated labels does not.
        boolean favoritesUpdate = updateDataLabelIdentifierList != null ? updateDataLabelIdentifierList.contains("sUpdateLabelOnStart") || updateDataLabelIdentifierList.contains(sUpdateLabelFavorites) : false;
        // The handler is told whether an update is starting before any fetch begins; it must have
        // been set through setPOIDataSourceUpdateHandler beforehand.
        mDataSourceUpdateHandlerWeakReference.get().onBeforeDataUpdate(favoritesUpdate);
        if(favoritesUpdate){
            this.mIsUpdating = true;
            this.mFavoriteManagerImpl.fetchAllFavorites(new FavoriteManager.FetchFavoritesCallback() {
                @Override
                public void completion(TalvenexError error) {

                    FavoritesPOIDataSource.this.mIsUpdating = false;
                    // Read again inside the callback because the handler may have been collected
                    // during the fetch. A failure reports the error message and the favorites
                    // label; a success reports neither.
                    POIDataSourceUpdateHandler handler = mDataSourceUpdateHandlerWeakReference.get();

                    if (handler != null) {
                        if (error != null) {
                            handler.onDataUpdateCompletion(false, TalvenexError.getErrorMessage(error), Collections.singletonList(sUpdateLabelFavorites));
                        } else {
                            handler.onDataUpdateCompletion(true, null, null);
                        }
                    }

                }
            });
        }
    }

    /**
     * True when the last region load holds at least one map item or directions favorite; false
     * before any load and for an empty list.
     */
    public boolean listHasUserPoiOrRouteFavorite(){

        if(mListModels != null && mListModels.mPOIModels != null){
            for (final POIModel model : mListModels.mPOIModels){
                if (model instanceof MapItem || model instanceof MapDirections){
                    return true;
                }
            }
        }

        return false;
    }
}
