package at.talvenex.poi;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Delegate interface for {@link POIFragment}. POIFragment owns and manages an instance of
 * POIFragmentDelegate. For each POIFragment type and subApp there should be an
 * POIFragmentDelegate implementation which fulfills the contract with two main purposes:
 * 1) user interaction
 * 2) providing a data source.
 *
 */
public interface POIFragmentDelegate {

    /**
     * These modes are passed to getBrandingMode so each can be branded on its own. FAVORITES and
     * SECONDARYLIST pair with getFavoriteDataSource and getSecondaryListDataSource.
     */
    enum ContentMode {LIST, MAP, FAVORITES, SECONDARYLIST}

    /**
     * The fragment hands itself to its delegate here. After onPOIFragmentDestroy the delegate is
     * documented as no longer in use.
     */
    void setPOIFragment(POIFragment fragment);

    POIFavoritesDataSource getFavoriteDataSource();

    POIDataSource.POIStaticSecondaryListDataSource getSecondaryListDataSource();

    /**
     * Default view to display on top of list view. (can be null, if not desired).
     *
     * @param context used context
     * @return a generic placeholder (i.e. warning icon)
     */
    View getListHeader(Context context);

    /**
     * This POIFragmentDelegate should not be used anymore for providing its underlying data
     * source and delegate callbacks for further actions.
     */
    void onPOIFragmentDestroy();

    /**
     * Button is located at navigation bar and shown when any settings are present (list filters,
     * messages, user rights, etc.).
     *
     * @return true if any settings are present
     */
    boolean hasSettings();

    /**
     * Shows a dialog screen or other view to edit diverse settigns. (will be hidden if hasSettings
     * returns false)
     */
    void showSettings(SharedNavigationController navigationController);

    /**
     * Button is located at navigation bar and shown when any filters are present.
     *
     * @return true if any list filters are present and can be applied
     */
    boolean hasFilters();

    /**
     * An activated filter results in a different icon of filter button.
     *
     * @return true when filter is currently active
     */
    boolean isFilterActive();

    /**
     * Shows a dialog screen or other view to set filter options. (will be hidden if hasFilters
     * returns false)
     */
    void showFilters(SharedNavigationController navigationController);


    /**
     * Get the branding mode for the given content mode.
     */
    BrandingView.BrandingMode getBrandingMode(ContentMode contentMode);

    /**
     * Get the mode of displaying list entries or map features.
     *
     * @return data source (list or map)
     */
    POIDataSource getDataSource();

    int getDetailDataSourceType();

    /**
     * Get sorting options, provided as part of PoiListActivity.
     *
     * @return sorting option or null, when there is no list sorting
     */
    List<POIDataSource.POIListSortingOption> getListSortingOptions();


    /**
     * Get default sorting option, provided as part of POIListActivity.
     */
    POIDataSource.POIListSortingOption getDefaultSortingOption();

    /**
     * Returns POIListSearchDataSoure to manage data source access during search operation in
     * POIListActivity.
     *
     * @return DataSource used during searching
     */
    POIListSearchDelegate getListSearchDelegate();

    /**
     * @param poiModel supposed model whose detail view shall be navigated to
     * @return This method will be called frequently. It is adivsed to do a one-time instantiation
     * of the returned object.
     */
    NavigationControllerDelegate getDetailNavigationControllerDelegate(POIModel poiModel);

    /**
     * Inflater of view to represent a single POIModel.
     * Has to provide LAYOUT = R.layout.<view-to-inflate> static variable.
     */
    Class getListItemViewClass(POIModel model);

    /**
     * Provide a MarkerFactor, that creates all markers that are shown on MapFragmet.
     * Concrete type and number of markers are specific to particular SubApp.
     *
     * @param resources provide bitmap resources
     * @return an object that manages map markers
     */
    POIMapMarkerFactory getMapMarkerFactory(Resources resources);

    /**
     * Custom title for ActionBar.
     *
     * @return custom title or null when default title shall be displayed.
     */
    String getTitle(Resources resources);

    /**
     * Defines the list of menu items and view structure for navigation menu.
     *
     * @return navigation menu delegate
     */
    POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate();

    /**
     * This method passes the currently selected MapOverlayOptions to implemeting SubApps,
     * which is the cause a triggered a MapOverlayOptions.clickListener callback.
     *
     * @param overlayOptions options
     * @param latLng         position
     */
    void onMapOverlaySelected(MapOverlayOptions overlayOptions, LatLng latLng);

    int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched();

    String getListFooterMessage();

    boolean shouldSyncListWithMap();

    boolean shouldEnableClustering();

    /**
     * This zoom threshold accompanies shouldEnableClustering; the interface sets no range for it.
     */
    double getClusterDisablingZoomTreshold();

    /**
     * Supplies the POIAnalyticsDelegate whose track methods report user actions in the fragment.
     */
    POIAnalyticsDelegate getAnalyticsDelegate();

    /**
     * Receives the class of a detail fragment. Returning true permits reusing an existing instance
     * of that class.
     */
    boolean canReuseDetailFragment(Class detailFragmentClass);

    boolean isRouteSearchEnabled();

    /**
     * @return true when the user is currently displaying the favorites tab of a subApp,
     * otherwise false
     */
    boolean isCurrentlyFavoritesSubApp();

}
