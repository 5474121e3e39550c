package at.talvenex.poi;

import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;

import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Extends POIListDataSource, so every data source also answers canLoadMoreListModels.
 */
public interface POIDataSource extends POIListDataSource {

    /**
     * The type of data source describes how data will be loaded.
     */
    enum Type {
        /**
         * Data is loaded once, holding the underlying model list and updated reference is not necessary.
         */
        STATIC,

        /**
         * Data source provides a model list for loading infinite amounts of data. It has internal state and therefore
         * a reference to the POIDataSource instance is required and manually laoded.
         */
        DYNAMIC
    }

    /**
     * Completion handler for load operations.
     */
    interface POIDataSourceLoadCompletionHandler {

        void onLoadCompleted(List<POIModel> models, List<ModelsCollection> collections, Exception error);

    }

    interface POIDataSourceUpdateHandler {

        /**
         * Indicates that a data update is in progress.
         *
         * @param updateAll indicates if data is updated forcibly
         */
        void onBeforeDataUpdate(boolean updateAll);

        /**
         * Indicates that a data update has completed.
         */
        void onDataUpdateCompletion(boolean updateAll, String errorMessage, List<String> affectedLabels);

    }

    /**
     * These are reserved update label values, and each string equals its constant name.
     */
    String sUpdateLabelOnStart = "sUpdateLabelOnStart";
    String sUpdateLabelForceAll = "sUpdateLabelForceAll";

    enum POIListSortingOption {
        /**
         * valueFromTitle matches these exact title strings. Changing a title here without changing
         * the switch makes it fall back to ALPHABET.
         */
        ALPHABET("Alphabet"),
        DISTANCE("Entfernung"),
        PRICE("Preis");

        /**
         * mTitle is public and non-final. valueFromTitle compares literals, not mTitle, so a
         * reassigned mTitle no longer maps back to its option.
         */
        public String mTitle;

        POIListSortingOption(String s) {
            mTitle = s;
        }

        /** Maps a sorting option title back to its option; unknown titles fall back to ALPHABET. */
        public static POIListSortingOption valueFromTitle(String option) {
            // A switch on a String throws NullPointerException for a null option. The ALPHABET
            // default covers only non-null unknown titles.
            switch (option) {
                case "Preis":
                    return PRICE;
                case "Entfernung":
                    return DISTANCE;
                case "Alphabet":
                    return ALPHABET;
                default:
                    return ALPHABET;
            }
        }
    }

    /** @return the type of data source */
    Type getDataSourceType();

    /** @return true if currently updating */
    boolean isUpdating();

    /**
     * Sets the update event handler, that gets notified when POIDataSource updates its data.
     * Needs to be called from main thread!
     */

    void setPOIDataSourceUpdateHandler(POIDataSourceUpdateHandler callback);

    /** Load all available model lists and return one or more ModelSections using the provided
     * loadCompletionHandler.
     * (Hint: Needs to be executed on non-ui-thread.)
     */
    void loadAllModelsCollections(POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler loadCompletionHandler);

    /** Load initial list of POIModels. POIModels will be fetched dynamically, if not
     * all available POIModels could be not loaded initially.
     * (Hint: Needs to be executed on non-ui-thread.)
     */
    void loadInitialListModels(POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler loadCompletionHandler);

    /** Load initial list of POIModels. POIModels will be fetched dynamically, if not
     * all available POIModels could be not loaded initially.
     * (Hint: Needs to be executed on non-ui-thread.)
     */
    void loadInitialModelsInRegion(LatLngBounds region, boolean isMapRegion, POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler loadCompletionHandler);

    /** Load next list of POIModels.
     * (Hint: Needs to be executed on non-ui-thread.)
     */
    void loadMoreListModels(POIDataSourceLoadCompletionHandler loadCompletionHandler);

    /** Update the data source with the data or config for the entities of the given update labels. */
    void updateDataForLabels(List<String> updateLabels);

    /**
     * Map overlays, that are statically loaded into the PoiMapFragment.
     */
    List<MapOverlayOptions> getMapOverlays();


    /**
     * The handler is held weakly, so a pending task does not keep it reachable. If the handler has
     * been collected, the result is dropped.
     */
    abstract class LoadCompletionHandlerAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

        protected WeakReference<POIDataSourceLoadCompletionHandler> mWeakCompletionHandler;

        public LoadCompletionHandlerAsyncTask(POIDataSourceLoadCompletionHandler completionHandler) {
            mWeakCompletionHandler = new WeakReference<>(completionHandler);
        }

        protected void callCompletionHandler(List<POIModel> models,
                                             List<ModelsCollection> collections,
                                             Exception error) {
            // A cancelled task never delivers, even when a result or error exists. Nothing in this
            // class calls this method; subclasses must.
            if (!this.isCancelled()) {
                POIDataSourceLoadCompletionHandler completionHandler = mWeakCompletionHandler.get();
                // A collected handler means the models and the error are both discarded without
                // notice.
                if (completionHandler != null) {
                    completionHandler.onLoadCompleted(models, collections, error);
                }
            }
        }

    }

    interface POIStaticSecondaryListDataSource extends POIListDataSource {
        String getTextForEmptySecondaryList();

        int getSecondaryListTabIconResource();

        int getTitle();

        MenuItem addSecondaryListMenuItems(Menu menu);

        boolean onOptionsItemSelected(MenuItem item);

        List<POIListSortingOption> getSecondaryListSortingOptions();

        POIListSortingOption getSecondaryListDefaultSortingOption();

        void loadSecondaryListModels(POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler loadCompletionHandler);

        boolean secondaryListAccessNeedsValidUser();
    }
}
