/*
 * Adapts the fuel sub-app to the generic POI screen, acting as the screen's delegate, data source,
 * favorites source and tooltip provider. It supplies fixed screen settings (sorting options,
 * branding, clustering, list views, tooltips). It loads station models from FuelEngine on
 * background AsyncTasks and decides when stations or prices must be fetched again. Bus events from
 * settings, favorites and the filter dialogs update cached state (preferred fuel, econtrol flag,
 * filters) and ask the weakly held POIFragment to reload. setPOIFragment must run before the
 * fragment-dependent handlers; it registers a five-minute price update label and starts the header
 * timer that onPOIFragmentDestroy stops.
 */
package at.talvenex.subappfuel;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.poi.POIAnalyticsDelegate;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFavoritesDataSource;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.POIListSearchDelegate;
import at.talvenex.poi.POITooltipDelegate;
import at.talvenex.poi.analytics.POIAnalyticsController;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelper;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelperImpl;
import at.talvenex.subappfuel.backend.engines.ChargingStationFilter;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelHelper;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.backend.engines.FuelStationFilter;
import at.talvenex.subappfuel.filters.chargingstationfilter.ChargingStationFilterFragment;
import at.talvenex.subappfuel.filters.dialog.FuelStationFiltersEditDeleteDialogFragment;
import at.talvenex.subappfuel.filters.fuelstationfilter.FiltersStationFragment;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterViewPresenter;
import at.talvenex.subappfuel.filters.view.FiltersStationViewPresenter;
import at.talvenex.subappfuel.preferences.FuelPreferences;
import at.talvenex.subappfuel.view.FuelListHeaderView;
import at.talvenex.subappfuel.view.FuelListItemView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pepper.android.location.LocationModule;

public class FuelPOIController implements POIFragmentDelegate, POIDataSource, POINavigationMenuControllerDelegate, POIFavoritesDataSource, POITooltipDelegate {
    /**
     * Label the fragment is asked to request every five minutes, and the label reported back as
     * failed when a price or station update fails.
     */
    public static final String sFuelUpdateLabelPrices = "sFuelUpdateLabelPrices";

    /**
     * Filled by FuelSubApp's component in the constructor; only the minimum price-report age is
     * read, to choose the title of the second list section.
     */
    @Inject
    FuelPreferences mPreferences;
    /**
     * Cached econtrol flag, refreshed by onEcontrolEnabledChangedEvent; together with
     * mPreferredFuel it decides the branding mode.
     */
    private boolean mEcontrolEnabled;
    /**
     * Cached preferred fuel, refreshed by onPreferredFuelChanged; only the branding check reads
     * it, while the other methods ask FuelEngine directly.
     */
    private Fuel mPreferredFuel;
    /**
     * Branding mode last handed to the fragment; it stays null until getBrandingMode(ContentMode)
     * runs once, and isBrandingModeChanged compares against it.
     */
    private BrandingView.BrandingMode mBrandingMode;
    /**
     * Held weakly so the controller does not keep the fragment alive; each use calls get() and
     * checks for null before touching the fragment.
     */
    private WeakReference<POIFragment> mPOIFragmentWeakReference;
    /**
     * Set true when updateDataForLabels starts and reset when it decides nothing is due or when an
     * engine callback finishes; isUpdating returns it.
     */
    private boolean mIsUpdating = false;
    private FuelEngine mFuelEngine;
    /**
     * Read again in every completion callback, so a handler that has been collected simply
     * receives no notification.
     */
    private WeakReference<POIDataSourceUpdateHandler> mDataSourceUpdateHandlerWeakReference;
    private POINavigationMenuAdapter.POINavigationMenuDelegate mPOINavigationMenuDelegate;
    /**
     * Repeating header timer; setUp12AMTimer invalidates the previous one before scheduling, and
     * onPOIFragmentDestroy invalidates it, so at most one is scheduled by this controller.
     */
    private TimedEvent m12AMEvent;
    /**
     * Latest region load; a new call cancels it so that only the newest request delivers results.
     */
    private AsyncTask mLoadInitialModelsInRegionTask;
    /**
     * Latest full load; handled like the region task, cancelled when a new request starts.
     */
    private AsyncTask mLoadAllModelCollectionsTask;

    private FuelAnalyticsHelper mAnalyticsHelper;
    private POIAnalyticsController mPOIAnalyticsController;
    private LocationModule mLocationModule;
    /**
     * Remembered from the last non-null showFilters argument; the dialog edit and clear handlers
     * use it to dismiss and swap dialogs.
     */
    private SharedNavigationController mNavigationController;

    /**
     * Fetched lazily from FuelEngine in showFilters and replaced by the done event; new filter
     * fragments are created with it so they open with the current choices.
     */
    private FuelStationFilter mFuelStationFilter;
    private ChargingStationFilter mChargingStationFilter;
    @Inject
    Context mApplicationContext;

    public FuelPOIController() {
        FuelSubApp.getComponent().inject(this);
        mLocationModule = new LocationModule(mApplicationContext);
        mFuelEngine = FuelEngine.getInstance();
        mPreferredFuel = mFuelEngine.getPreferredFuel();
        mEcontrolEnabled = mFuelEngine.isEControlEnabled();

        mPOINavigationMenuDelegate = new FuelPOINavigationMenuController(this);
        mAnalyticsHelper = (FuelAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(FuelAnalyticsHelperImpl.class);
        // Creates the POI analytics controller with the fuel identifier and attaches the inner
        // delegate that reports the fuel type when the sub-app starts.
        mPOIAnalyticsController = POIAnalyticsController.createAnalyticsController(R.string.google_analytics__poi_identifier_fuel, mApplicationContext);
        AnalyticsDelegateImpl subappAnalyticsDelegate = new AnalyticsDelegateImpl();
        mPOIAnalyticsController.setAnalyticsDelegate(subappAnalyticsDelegate);
        // Reports the preferred fuel name as an analytics custom dimension;
        // selectedMenuItemsChanged and AnalyticsDelegateImpl report it again later.
        mAnalyticsHelper.trackFuelTypeForCustomDimension(mFuelEngine.getPreferredFuel().getName());
        // From here on the @Subscribe methods below receive events posted on the application bus.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void setPOIFragment(POIFragment poiFragment) {
        // Replaces any earlier reference; the fragment then requests an update for
        // sFuelUpdateLabelPrices every 300000 ms (five minutes), and the header timer is restarted
        // for this fragment.
        mPOIFragmentWeakReference = new WeakReference(poiFragment);
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().registerRecurringUpdateEvent(sFuelUpdateLabelPrices, TimeUnit.MINUTES.toMillis(5));
        }
        setUp12AMTimer();
    }

    @Override
    public POIAnalyticsDelegate getAnalyticsDelegate() {
        return mPOIAnalyticsController;
    }


    @Override
    public boolean hasSettings() {
        return true;
    }

    @Override
    public boolean hasFilters() {
        return true;
    }

    @Override
    public POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate() {
        return mPOINavigationMenuDelegate;
    }

    /**
     * Only FuelStation models get a detail delegate; any other model yields null.
     */
    @Override
    public NavigationControllerDelegate getDetailNavigationControllerDelegate(final POIModel poiModel) {
        if (poiModel instanceof FuelStation) {
            return new NavigationControllerDelegate() {
                @Override
                public Fragment createNewFragment(String tag) {
                    // The detail fragment receives the station identifier and
                    // FuelPOIDetailsController's class name, with the engine as detail data source
                    // and the last two arguments null.
                    return POIDetailFragment.newInstance(poiModel.getIdentifier(), FuelPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
                }

                @Override
                public void onPrepareFragment(String tag, Fragment fragment) {

                }
            };
        }
        return null;
    }

    /**
     * Navigation entry for the sub-app: it creates the generic POI fragment and passes this
     * controller's class name to it.
     */
    public static class FuelNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String s) {
            return POIFragmentImpl.newInstance(FuelPOIController.class.getName());
        }

        @Override
        public void onPrepareFragment(String s, Fragment fragment) {
        }
    }

    /**
     * Ignores the content mode; computes the mode and stores it so that a later econtrol change
     * can be compared against it.
     */
    @Override
    public BrandingView.BrandingMode getBrandingMode(ContentMode contentMode) {
        mBrandingMode = getBrandingMode();
        return mBrandingMode;
    }

    /**
     * ECONTROL only when econtrol is enabled and the cached preferred fuel is among the engine's
     * econtrol fuels; NONE otherwise.
     */
    private BrandingView.BrandingMode getBrandingMode() {
        if (mEcontrolEnabled && mFuelEngine.getEControlFuels().contains(mPreferredFuel)) {
            return BrandingView.BrandingMode.ECONTROL;
        }
        return BrandingView.BrandingMode.NONE;
    }


    /**
     * False while no mode has been stored; getBrandingMode never returns null. Example: stored
     * ECONTROL, flag switched off, now NONE, so the result is true.
     */
    private boolean isBrandingModeChanged() {

        if (mBrandingMode != null && getBrandingMode() != null) {
            return !mBrandingMode.equals(getBrandingMode());
        }
        return false;
    }

    @Override
    public POIMapMarkerFactory getMapMarkerFactory(Resources resources) {
        return FuelMapMarkerFactory.getInstance(resources);
    }


    @Override
    public String getTitle(Resources resources) {
        return null;
    }

    @Override
    public Class getListItemViewClass(POIModel poiModel) {
        return FuelListItemView.class;
    }

    /**
     * Stops the header timer and clears the fragment reference, so later bus events find no
     * fragment and skip the reload.
     */
    @Override
    public void onPOIFragmentDestroy() {
        if (m12AMEvent != null) {
            TimedEventController.getInstance().invalidateTimedEvent(m12AMEvent);
            m12AMEvent = null;
        }

        mPOIFragmentWeakReference.clear();
    }

    /**
     * Builds a new header for the current preferred fuel and fills its last-info text at once,
     * before the header timer's next tick.
     */
    @Override
    public View getListHeader(Context context) {
        FuelListHeaderView fuelListHeaderView = new FuelListHeaderView(context);
        fuelListHeaderView.setFuelKey(mFuelEngine.getPreferredFuel().getKey());
        fuelListHeaderView.updateLastInfoText();

        return fuelListHeaderView;
    }


    @Override
    public double getClusterDisablingZoomTreshold() {
        return 13.5;
    }


    /**
     * For isStrom fuels no price ordering is offered, so the list has only distance and alphabet;
     * every other fuel lists price first.
     */
    @Override
    public List<POIDataSource.POIListSortingOption> getListSortingOptions() {
        if (mFuelEngine.getPreferredFuel().isStrom()) {
            return Arrays.asList(POIDataSource.POIListSortingOption.DISTANCE, POIDataSource.POIListSortingOption.ALPHABET);
        } else {
            return Arrays.asList(POIDataSource.POIListSortingOption.PRICE, POIDataSource.POIListSortingOption.DISTANCE, POIDataSource.POIListSortingOption.ALPHABET);
        }
    }

    /**
     * PRICE is returned for every fuel, including isStrom fuels whose option list does not contain
     * it.
     */
    @Override
    public POIDataSource.POIListSortingOption getDefaultSortingOption() {
        return POIDataSource.POIListSortingOption.PRICE;
    }

    @Override
    public boolean shouldEnableClustering() {
        return true;
    }

    @Override
    public boolean shouldSyncListWithMap() {
        return true;
    }

    @Override
    public List<MapOverlayOptions> getMapOverlays() {
        return null;
    }

    @Override
    public int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched() {
        return 1;
    }

    @Override
    public void onMapOverlaySelected(MapOverlayOptions mapOverlay, LatLng location) {

    }

    @Override
    public String getListFooterMessage() {
        return null;
    }


    @Override
    public POIListSearchDelegate getListSearchDelegate() {
        return null;
    }

    @Override
    public void loadMoreListModels(POIDataSourceLoadCompletionHandler completionHandler) {

    }

    @Override
    public boolean canLoadMoreListModels() {
        return false;
    }

    /**
     * Pushes the fuel settings fragment under its tag with a slide-in-from-right animation.
     */
    @Override
    public void showSettings(final SharedNavigationController navigationController) {
        navigationController.setContentFragment(new ContentFragmentInfoImpl("sFuelSettingsFragmentTag", new FuelSettingsFragment.FuelSettingsNavigationControllerDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    /**
     * Which filter counts follows the preferred fuel: the charging-station filter for isStrom
     * fuels, the fuel-station filter otherwise.
     */
    @Override
    public boolean isFilterActive() {
        if (mFuelEngine.getPreferredFuel().isStrom()) {
            return this.mFuelEngine.isChargingStationFilterActive();
        } else {
            return this.mFuelEngine.isFuelStationFilterActive();
        }
    }

    /**
     * Either branch first loads the matching filter from FuelEngine if none is cached; this
     * happens even when the controller argument is null and nothing is shown.
     */
    @Override
    public void showFilters(final SharedNavigationController sharedNavigationController) {
        if (sharedNavigationController != null) {
            this.mNavigationController = sharedNavigationController;
        }
        if (mFuelEngine.getPreferredFuel().isStrom()) {
            if (this.mChargingStationFilter == null) {
                this.mChargingStationFilter = FuelEngine.getInstance().getChargingStationFilter();
            }

            // An active filter opens an edit/delete dialog first; its edit and clear events are
            // handled by the bus methods below under the same tag.
            if (FuelEngine.getInstance().isChargingStationFilterActive()) {
                final FuelStationFiltersEditDeleteDialogFragment fuelStationFiltersEditDeleteDialogFragment = new FuelStationFiltersEditDeleteDialogFragment();
                if (sharedNavigationController != null) {
                    sharedNavigationController.showDialogFragment(fuelStationFiltersEditDeleteDialogFragment, "CHARGING_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG");
                }
            } else {
                final ChargingStationFilterFragment fragment = ChargingStationFilterFragment.newInstance(mChargingStationFilter);
                if (sharedNavigationController != null) {
                    sharedNavigationController.showDialogFragment(fragment, "CHARGING_STATION_FILTER_FRAGMENT_TAG");
                }

            }
        } else {
            // Same flow as the charging branch, but with the fuel-station filter, its fragment and
            // its own dialog tags.
            if (this.mFuelStationFilter == null) {
                this.mFuelStationFilter = FuelEngine.getInstance().getFuelStationFilter();
            }
            if (FuelEngine.getInstance().isFuelStationFilterActive()) {
                final FuelStationFiltersEditDeleteDialogFragment fuelStationFiltersEditDeleteDialogFragment = new FuelStationFiltersEditDeleteDialogFragment();
                if (sharedNavigationController != null) {
                    sharedNavigationController.showDialogFragment(fuelStationFiltersEditDeleteDialogFragment, "FILTERS_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG");
                }
            } else {
                final FiltersStationFragment fragment = FiltersStationFragment.newInstance(mFuelStationFilter);
                if (sharedNavigationController != null) {
                    sharedNavigationController.showDialogFragment(fragment, "FILTERS_STATION_FRAGMENT_TAG");
                }
            }
        }
    }

    @Override
    public boolean isRouteSearchEnabled() {
        return true;
    }

    /**
     * Maps the two known tooltip ids to localized strings; any other id yields null.
     */
    @Override
    public String getTooltipString(int tooltipId) {
        if (tooltipId == TOOL_TIP_SEARCH) {
            return mApplicationContext.getString(R.string.tooltip__fuel_search_tooltip_string);
        }
        if (tooltipId == TOOL_TIP_SEARCH_ROUTE) {
            return mApplicationContext.getString(R.string.tooltip__generic_route_search_tooltip_string);
        }
        return null;
    }

    /**
     * Stores the fuel for the branding check and reloads the fragment so lists and markers follow
     * the new fuel.
     */
    @Subscribe
    public void onPreferredFuelChanged(FuelEngine.PreferredFuelChangedEvent preferredFuelChangedEvent) {
        mPreferredFuel = preferredFuelChangedEvent.mPreferredFuel;
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
        }
    }


    /**
     * Reloads only when the branding mode flips. Example: enabling econtrol while the preferred
     * fuel is not an econtrol fuel keeps NONE, so nothing reloads.
     */
    @Subscribe
    public void onEcontrolEnabledChangedEvent(FuelEngine.EcontrolEnabledChangedEvent econtrolEnabledChangedEvent) {
        mEcontrolEnabled = econtrolEnabledChangedEvent.mEcontrolEnabled;
        if (isBrandingModeChanged()) {
            if (mPOIFragmentWeakReference.get() != null) {
                // trigger UI update on BrandingMode changed
                mPOIFragmentWeakReference.get().reloadData();
            }
        }
    }

    /**
     * Sends the force-all label, which makes updateDataForLabels run a full station update
     * whatever the last update times are.
     */
    @Subscribe
    public void onUserForcedUpdateFuelEvent(FuelSettingsFragment.FuelUserForcedUpdateEvent fuelUserForcedUpdateEvent) {
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().requestDataSourceUpdate(Collections.singletonList("sUpdateLabelForceAll"));
        }
    }

    /**
     * A changed minimum report age changes which stations land in the second section and its
     * title, so the data is reloaded.
     */
    @Subscribe
    public void onFuelMinimumPriceReportAgeChanged(FuelSettingsFragment.FuelMinimumPriceReportAgeChangedEvent fuelMinimumPriceReportAgeChangedEvent) {
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
        }
    }

    /**
     * Reloads so favorite markers in the list and on the map follow the changed favorite list.
     */
    @Subscribe
    public void onFavoriteListChanged(FavoriteListChangedEvent favoriteListChangedEvent) {
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
        }
    }

    /**
     * Null events are ignored. The filter is stored both here and in FuelEngine so later loads
     * apply it, then data and the filter icon are refreshed.
     */
    @Subscribe
    public void onFilterStationDonePressedEvent(final FiltersStationViewPresenter.FilterStationDonePressedEvent filterStationDonePressedEvent) {
        if (filterStationDonePressedEvent == null) {
            return;
        }
        this.mFuelStationFilter = filterStationDonePressedEvent.mFuelStationFilter;
        this.mFuelEngine.setFuelStationFilter(mFuelStationFilter);
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
            mPOIFragmentWeakReference.get().reloadFilterIcon();
        }
    }

    /**
     * Swaps the edit/delete dialog for the filter fragment prefilled with the cached filter; it
     * uses the controller stored by showFilters and the dialog under its tag.
     */
    @Subscribe
    public void FilterStationPreferencesEditFilterPressedEvent(final FiltersStationViewPresenter.FilterStationDialogPreferencesEditFilterPressedEvent event) {
        final FiltersStationFragment fragment = FiltersStationFragment.newInstance(mFuelStationFilter);
        this.mNavigationController.getDialogFragment("FILTERS_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG").dismiss();
        this.mNavigationController.showDialogFragment(fragment, "FILTERS_STATION_FRAGMENT_TAG");

    }

    /**
     * Clears all fuel-station filters in the engine, refreshes data and icon, then closes the
     * edit/delete dialog.
     */
    @Subscribe
    public void onFilterPreferencesDialogClearPressedEvent(final FiltersStationViewPresenter.FilterPreferencesDialogClearFiltersPressedEvent filterPreferencesDialogClearFiltersPressedEvent) {
        this.mFuelEngine.clearAllFuelStationFilters();
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
            mPOIFragmentWeakReference.get().reloadFilterIcon();
        }
        this.mNavigationController.getDialogFragment("FILTERS_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG").dismiss();
    }

    /**
     * Charging-station counterpart of the fuel-station done handler: null events are ignored, and
     * the filter is stored here and in FuelEngine before reloading.
     */
    @Subscribe
    public void onChargingStationsFilterDonePressedEvent(ChargingStationFilterViewPresenter.ChargingStationFilterDonePressedEvent chargingStationFilterDonePressedEvent) {
        if (chargingStationFilterDonePressedEvent == null) {
            return;
        }
        this.mChargingStationFilter = chargingStationFilterDonePressedEvent.mChargingStationFilter;
        this.mFuelEngine.setChargingStationFilter(this.mChargingStationFilter);
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
            mPOIFragmentWeakReference.get().reloadFilterIcon();
        }
    }

    /**
     * Swaps the charging edit/delete dialog for the charging filter fragment, prefilled with the
     * cached charging filter.
     */
    @Subscribe
    public void ChargingStationsFilterPreferencesEditFilterPressedEvent(final ChargingStationFilterViewPresenter.ChargingStationDialogPreferencesEditFilterPressedEvent chargingStationDialogPreferencesEditFilterPressedEvent) {
        final ChargingStationFilterFragment fragment = ChargingStationFilterFragment.newInstance(mChargingStationFilter);
        this.mNavigationController.getDialogFragment("CHARGING_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG").dismiss();
        this.mNavigationController.showDialogFragment(fragment, "CHARGING_STATION_FILTER_FRAGMENT_TAG");
    }

    /**
     * Clears all charging-station filters in the engine, refreshes data and icon, then closes the
     * charging edit/delete dialog.
     */
    @Subscribe
    public void onChargingStationsFilterPreferencesDialogClearPressedEvent(final ChargingStationFilterViewPresenter.ChargingStationPreferencesDialogClearFiltersPressedEvent chargingStationPreferencesDialogClearFiltersPressedEvent) {
        this.mFuelEngine.clearAllChargingStationFilters();
        if (mPOIFragmentWeakReference.get() != null) {
            mPOIFragmentWeakReference.get().reloadData();
            mPOIFragmentWeakReference.get().reloadFilterIcon();
        }
        this.mNavigationController.getDialogFragment("CHARGING_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG").dismiss();
    }

    /**
     * @return the type of the datasource
     */
    @Override
    public Type getDataSourceType() {
        return Type.STATIC;
    }

    /**
     * The sorting option is ignored. The background step reads all stations for the preferred
     * fuel, using the filtered engine query only when at least one filter is active.
     */
    @Override
    public void loadAllModelsCollections(POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler completionHandler) {
        if (mLoadAllModelCollectionsTask != null) {
            mLoadAllModelCollectionsTask.cancel(true);
        }
        mLoadAllModelCollectionsTask = new AsyncTask<Void, Void, ModelsCollection>() {
            @Override
            protected ModelsCollection doInBackground(Void... voids) {
                ModelsCollection modelsCollection = new ModelsCollection();
                // only apply the filters if one of them is active
                if (!mFuelEngine.isFuelStationFilterActive() && !mFuelEngine.isChargingStationFilterActive()) {
                    modelsCollection.mPOIModels = mFuelEngine.getStationsWithPreferredFuel();
                } else {
                    modelsCollection.mPOIModels = mFuelEngine.getFilteredStationsWithPreferredFuel();
                }
                return modelsCollection;
            }

            @Override
            protected void onPostExecute(ModelsCollection modelsCollection) {
                // Delivers a flat copy of the models plus a single unnamed section, then drops the
                // task reference.
                if (!isCancelled()) {
                    completionHandler.onLoadCompleted(new ArrayList<>(modelsCollection.mPOIModels), Collections.singletonList(modelsCollection), null);
                }
                mLoadAllModelCollectionsTask = null;
            }
        };

        mLoadAllModelCollectionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Runs synchronously and unfiltered and ignores the sorting option; the handler is called
     * before this method returns.
     */
    @Override
    public void loadInitialListModels(POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler completionHandler) {
        ModelsCollection modelsCollection = new ModelsCollection();
        modelsCollection.mPOIModels = mFuelEngine.getStationsWithPreferredFuel();
        completionHandler.onLoadCompleted(new ArrayList<>(modelsCollection.mPOIModels), Collections.singletonList(modelsCollection), null);
    }

    /**
     * Splits the stations inside the bounds into two sections, titles both, sorts both by the
     * chosen option, and delivers only the sections, with a null flat list.
     */
    @Override
    public void loadInitialModelsInRegion(LatLngBounds bounds, boolean isCurrentBounds, POIListSortingOption sortingOption, POIDataSourceLoadCompletionHandler completionHandler) {
        if (mLoadInitialModelsInRegionTask != null) {
            mLoadInitialModelsInRegionTask.cancel(true);
        }
        mLoadInitialModelsInRegionTask = new AsyncTask<Void, Void, List<ModelsCollection>>() {
            @Override
            protected List<ModelsCollection> doInBackground(Void... voids) {
                ModelsCollection firstCollection = new ModelsCollection();
                ModelsCollection secondCollection = new ModelsCollection();
                // FuelHelper returns two lists: index 0 feeds the first section and index 1 the
                // second.
                List<List<FuelStation>> stationsInRect = FuelHelper.getStationsInMapBounds(bounds);
                // Checked after the bounds query, so a request that has already been superseded
                // stops before titling and sorting.
                if (isCancelled()) {
                    return null;
                }
                firstCollection.mPOIModels = stationsInRect.get(0);
                secondCollection.mPOIModels = stationsInRect.get(1);
                // Second section title: the econtrol case wins; otherwise the minimum report age
                // picks the text. Example: age 3 gives the days text with 3 in it, while ages 0
                // and 1 have fixed texts.
                int minReportAge = mPreferences.getBenzinPriceReportAgeMinimum();
                boolean eControlEnabled =
                        mFuelEngine.isEControlEnabled() && mFuelEngine.getEControlFuels().contains(mFuelEngine.getPreferredFuel());

                if (eControlEnabled) {
                    secondCollection.mTitle = "Nicht unter den Günstigsten";
                } else if (minReportAge == 0){
                    secondCollection.mTitle = "Preismeldungen vor 12 Uhr";
                } else if (minReportAge == 1){
                    secondCollection.mTitle = "Preismeldung älter als 24 Stunden";
                } else {
                    secondCollection.mTitle = "Preismeldung älter als " + minReportAge +" Tage";
                }

                // The first section's title depends on the option and the fuel kind; PRICE uses
                // one fixed title for every fuel.
                switch (sortingOption) {
                    case PRICE:
                        firstCollection.mPOIModels = POIHelper.getSortedModelsByPrice(firstCollection.mPOIModels);
                        firstCollection.mTitle = "Die günstigsten Tankstellen";

                        secondCollection.mPOIModels = POIHelper.getSortedModelsByPrice(secondCollection.mPOIModels);
                        break;
                    case DISTANCE:

                        // For DISTANCE, this background task waits (at most 5 s) for the last
                        // location, then sorts both collections against the same location and
                        // titles the first one. A null location leaves the order unchanged.
                        Location location = mLocationModule.awaitLastLocation(5, TimeUnit.SECONDS);
                        // The same location, possibly null, is used for both sections so their
                        // orders are consistent.
                        firstCollection.mPOIModels = POIHelper.getSortedModelsByDistance(location, firstCollection.mPOIModels);
                        StringBuilder titleBuilder = new StringBuilder("Die nächsten ");
                        // For isStrom fuels the title names charging stations; otherwise it names
                        // stations with a known price (econtrol) or a current price.
                        if (mFuelEngine.getPreferredFuel().isStrom()) {
                            titleBuilder.append("Stromtankstellen");
                            } else {
                                titleBuilder.append("Tankstellen mit ");
                                if (eControlEnabled) {
                                    titleBuilder.append("bekanntem Preis");
                                } else {
                                    titleBuilder.append("aktuellem Preis");
                                }
                            }
                        firstCollection.mTitle = titleBuilder.toString();

                        secondCollection.mPOIModels = POIHelper.getSortedModelsByDistance(location, secondCollection.mPOIModels);
                        break;
                    // Alphabetical order; the first title follows the same fuel and econtrol split
                    // as the DISTANCE case, without the nearest wording.
                    case ALPHABET:
                        firstCollection.mPOIModels = POIHelper.getSortedModelsByAlphabet(firstCollection.mPOIModels);

                        if (mFuelEngine.getPreferredFuel().isStrom()) {
                            firstCollection.mTitle = "Stromtankstellen";
                        } else {
                            StringBuilder mainCollectionTitleBuilder = new StringBuilder("Tankstellen mit ");
                            if (eControlEnabled) {
                                mainCollectionTitleBuilder.append("bekanntem");
                            } else {
                                mainCollectionTitleBuilder.append("aktuellem");
                            }
                            mainCollectionTitleBuilder.append(" Preis");
                            firstCollection.mTitle = mainCollectionTitleBuilder.toString();
                        }

                        secondCollection.mPOIModels = POIHelper.getSortedModelsByAlphabet(secondCollection.mPOIModels);
                        break;

                }

                // Order matters: the screen shows the first collection as the main section and the
                // second after it.
                return Arrays.asList(firstCollection, secondCollection);
            }

            @Override
            protected void onPostExecute(List<ModelsCollection> modelCollections) {

                // A cancelled task delivers nothing; the newer task that replaced it owns the
                // field.
                if (isCancelled()) {
                    return;
                }


                // A null handler just drops the result.
                if (completionHandler != null) {
                    completionHandler.onLoadCompleted(null, modelCollections, null);
                }

                mLoadInitialModelsInRegionTask = null;
            }
        };

        mLoadInitialModelsInRegionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * @param handler set the datasource update handler to inform about completed updates
     */
    @Override
    public void setPOIDataSourceUpdateHandler(POIDataSource.POIDataSourceUpdateHandler handler) {
        // Held weakly and replaced on every call; the update callbacks look it up each time they
        // finish.
        mDataSourceUpdateHandlerWeakReference = new WeakReference<POIDataSourceUpdateHandler>(handler);
    }

    /**
     * @return true if the datasource is currently updating, false if not
     */
    @Override
    public boolean isUpdating() {
        // Reflects mIsUpdating, which stays true until the update decision or the engine callback
        // ends the cycle.
        return mIsUpdating;
    }

    /**
     * Tell the data source to perform an update for the given list of labels
     *
     * @param labels list of labels to update
     */
    @Override
    public void updateDataForLabels(final List<String> labels) {
        // Sets updating synchronously, decides in the background whether anything is due, tells
        // the handler before updating, then runs either a price-only refresh or a full station
        // update; each engine callback clears the flag and reports completion.
        Log.d(this, "updateDataForLabels start");
        mIsUpdating = true;

        // check if we have to do an update and notify handler
        AsyncTask<String, Void, Boolean> asyncTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // The labels arrive as varargs from the executeOnExecutor call. The result is true
                // if the force-all label is present, stations are stale, or prices are stale.
                ArrayList<String> labelList = new ArrayList<String>(Arrays.asList(params));
                return (labelList.contains("sUpdateLabelForceAll")
                        || shouldUpdateStations()
                        || shouldUpdatePrices());
            }

            @Override
            protected void onPostExecute(final Boolean shouldUpdate) {
                POIDataSourceUpdateHandler handler = mDataSourceUpdateHandlerWeakReference.get();

                // When nothing is due the cycle ends here; the handler gets
                // onBeforeDataUpdate(false) and no completion call.
                if (!shouldUpdate) {
                    mIsUpdating = false;
                }

                if (handler != null) {
                    handler.onBeforeDataUpdate(shouldUpdate);
                }

                // without a station update only the prices are refreshed, if due
                if (!shouldUpdateStations() && !labels.contains("sUpdateLabelForceAll")) {
                    // Both checks run again on the main thread. Example: stations updated 2 hours
                    // ago and prices 90 s ago, without the force label: stations are under 24
                    // hours old, prices over 60 s, so only prices are fetched.
                    if (shouldUpdatePrices()) {
                        mFuelEngine.updateFuelStationPrices(new ContentModifiedCallback() {
                            @Override
                            public void success(boolean contentModified) {
                                mIsUpdating = false;
                                POIDataSourceUpdateHandler handler = mDataSourceUpdateHandlerWeakReference.get();
                                if (handler != null) {
                                    handler.onDataUpdateCompletion(contentModified, null, null);
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                mIsUpdating = false;
                                POIDataSourceUpdateHandler handler = mDataSourceUpdateHandlerWeakReference.get();
                                if (handler != null) {
                                    // On failure the handler is told nothing changed and gets the
                                    // engine's error message plus the prices label.
                                    handler.onDataUpdateCompletion(false, TalvenexError.getErrorMessage(error), Collections.singletonList(sFuelUpdateLabelPrices));
                                }
                            }
                        });
                    }
                    // Returns in both sub-cases, so the station update below runs only when
                    // stations are due or the force label is present.
                    return;
                }


                // Full update; its callbacks match the price path, clearing the updating flag and
                // reporting the prices label on failure.
                mFuelEngine.updateStations(new ContentModifiedCallback() {
                    @Override
                    public void success(boolean contentModified) {
                        mIsUpdating = false;
                        POIDataSourceUpdateHandler handler = mDataSourceUpdateHandlerWeakReference.get();
                        if (handler != null) {
                            handler.onDataUpdateCompletion(contentModified, null, null);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        mIsUpdating = false;
                        POIDataSourceUpdateHandler handler = mDataSourceUpdateHandlerWeakReference.get();
                        if (handler != null) {
                            handler.onDataUpdateCompletion(false, TalvenexError.getErrorMessage(error), Collections.singletonList(sFuelUpdateLabelPrices));
                        }
                    }
                });
            }

        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, labels.toArray(new String[0]));

    }

    /**
     * Prices are stale when they were never updated or the last update is more than 60000 ms (one
     * minute) old; 61 s gives true.
     */
    private boolean shouldUpdatePrices() {
        Date lastFuelPricesUpdate = mFuelEngine.getLastFuelPriceUpdate();
        return lastFuelPricesUpdate == null || new Date().getTime() - lastFuelPricesUpdate.getTime() > (60 * 1000);
    }

    /**
     * Stations are stale when the engine holds none, were never updated, or the last update is
     * more than 86400000 ms (24 hours) old.
     */
    private boolean shouldUpdateStations() {
        Log.d(this, "shouldUpdate start");
        // Checked before the date, so an empty station list triggers an update even if a recent
        // update time is stored.
        if (mFuelEngine.getFuelStations().size() <= 0) {
            return true;
        }

        Date lastFuelUpdate = mFuelEngine.getLastUpdate();

        Log.d(this, "shouldUpdate end");
        return lastFuelUpdate == null || new Date().getTime() - lastFuelUpdate.getTime() > (24 * 60 * 60 * 1000);
    }


    /**
     * Static and weakly referencing, so the scheduled timer keeps neither the fragment nor the
     * controller alive.
     */
    private static class FuelTimedEvent implements TimedEvent.OnEvent {
        private WeakReference<POIFragment> mPOIFragmentWeakReference;

        public FuelTimedEvent(POIFragment fragment) {
            mPOIFragmentWeakReference = new WeakReference(fragment);
        }

        /**
         * Acts only if the fragment still exists and its header is a FuelListHeaderView; isStrom
         * fuels never show the warning, and the last-info text is refreshed on every tick.
         */
        @Override
        public void onEvent() {
            POIFragment poiFragment = mPOIFragmentWeakReference.get();
            if (poiFragment != null) {
                View listHeaderView = poiFragment.getListHeaderView();
                if (listHeaderView instanceof FuelListHeaderView) {
                    FuelListHeaderView fuelListHeaderView = (FuelListHeaderView) listHeaderView;
                    if (FuelPOIController.isBetween12AMand1230AM() && !FuelEngine.getInstance().getPreferredFuel().isStrom()) {
                        fuelListHeaderView.show12AMWarning(true);
                    } else {
                        fuelListHeaderView.show12AMWarning(false);
                    }
                    fuelListHeaderView.updateLastInfoText();
                }
            }
        }
    }

    /**
     * Invalidating the old event first keeps repeated setPOIFragment calls from stacking timers.
     */
    private void setUp12AMTimer() {
        if (m12AMEvent != null) {
            TimedEventController.getInstance().invalidateTimedEvent(m12AMEvent);
        }
        // The callback captures the fragment held at this moment, so setPOIFragment must set the
        // reference before calling here.
        m12AMEvent = new TimedEvent(2000, true, new FuelTimedEvent(mPOIFragmentWeakReference.get()));
        TimedEventController.getInstance().scheduleTimedEvent(m12AMEvent);
    }

    /**
     * Uses the default locale's calendar in the default time zone.
     */
    private static boolean isBetween12AMand1230AM() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // True when the hour-of-day field is 12 and the minute is at most 30: 12:30 gives true,
        // 12:31 and 11:59 give false.
        return cal.get(Calendar.HOUR_OF_DAY) == 12 && cal.get(Calendar.MINUTE) <= 30;
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.FUEL;
    }

    @Override
    public boolean isCurrentlyFavoritesSubApp() {
        return false;
    }

    /**
     * Builds a footer view carrying the no-favorites text, shown when the favorite list is empty.
     */
    @Override
    public View getEmptyFavoritesInfoView(Context context) {
        POIListFooterView poiListFooterView = new POIListFooterView(context);
        poiListFooterView.setFooterViewText(context.getString(R.string.poi__no_favorites_yet_text));
        return poiListFooterView;
    }

    /**
     * Reads the fuel from FuelEngine, so the engine must already hold the new selection; the
     * header fuel key, analytics dimension, data and view are then refreshed in that order.
     */
    @Override
    public void selectedMenuItemsChanged(POINavigationMenuController poiNavigationMenuController, List<NavigationMenuItem> list, POIFragment poiFragment) {

        if (poiFragment.getListHeaderView() instanceof FuelListHeaderView) {
            ((FuelListHeaderView) poiFragment.getListHeaderView()).setFuelKey(mFuelEngine.getPreferredFuel().getKey());
        }

        mAnalyticsHelper.trackFuelTypeForCustomDimension(mFuelEngine.getPreferredFuel().getName());
        poiFragment.reloadData();
        poiFragment.updateView();
    }

    @Override
    public int getDetailDataSourceType() {
        return POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE;
    }

    @Override
    public POIStaticSecondaryListDataSource getSecondaryListDataSource() {
        return null;
    }

    @Override
    public POIDataSource getDataSource() {
        return this;
    }

    @Override
    public POIFavoritesDataSource getFavoriteDataSource() {
        return this;
    }

    @Override
    public boolean canReuseDetailFragment(final Class previousPOIClass) {
        return false;
    }

    /**
     * Inner, not static, so it can reach mAnalyticsHelper; when the sub-app starts it reports the
     * preferred fuel name and skips null names.
     */
    public class AnalyticsDelegateImpl implements POIAnalyticsController.AnalyticsDelegate {
        @Override
        public void onSubappGestarted() {
            String preferredFuelName = FuelEngine.getInstance().getPreferredFuel().getName();
            if (preferredFuelName != null) {
                mAnalyticsHelper.trackFuelTypeForCustomDimension(preferredFuelName);
            }
        }
    }
}
