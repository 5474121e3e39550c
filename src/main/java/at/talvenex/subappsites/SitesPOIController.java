/*
 * Plugs the sites category into the shared POI screen. It answers the fragment's configuration
 * questions and hands out a static data source, a single-choice category menu and an analytics
 * controller. It also serves as its own favorites source for the SITE type. The constructor wires
 * the menu controller to report selection changes back here, and the data source reads the current
 * selection from that same menu controller whenever it loads, so a selection change only needs to
 * trigger a reload. Detail screens are opened by identifier through a navigation delegate built
 * per model.
 */
package at.talvenex.subappsites;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.POIAnalyticsDelegate;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFavoritesDataSource;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.POIListSearchDelegate;
import at.talvenex.poi.analytics.POIAnalyticsController;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.backend.engines.SitesEngine;
import at.talvenex.subappsites.details.SitesPOIDetailsController;
import at.talvenex.subappsites.preferences.SitesPreferences;
import at.talvenex.subappsites.view.SitesListItemView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SitesPOIController implements POIFragmentDelegate, POINavigationMenuControllerDelegate, POIFavoritesDataSource {

    @Inject
    Context mApplicationContext;

    @Inject
    SitesPreferences mPreferences;

    private final SitesPOINavigationMenuController mPOINavigationMenuDelegate;
    private SitesPOIDataSource mDataSource;
    private SitesEngine mSitesEngine;
    private POIAnalyticsController mAnalyticsController;

    /**
     * Injection must run first, because mApplicationContext stays null until then and both the
     * data source and the analytics controller are built from it. SitesSubApp.buildWith has to
     * have been called before, because getComponent returns whatever component it last stored.
     */
    public SitesPOIController() {
        SitesSubApp.getComponent().inject(this);
        this.mSitesEngine = SitesEngine.getInstance();

        // The menu controller gets this instance as its delegate, and that same menu controller is
        // handed to the data source, so the category the user picks is what the next load filters
        // by.
        this.mPOINavigationMenuDelegate = new SitesPOINavigationMenuController(this);
        this.mDataSource = new SitesPOIDataSource(mApplicationContext, mPOINavigationMenuDelegate);
        this.mAnalyticsController = POIAnalyticsController.createAnalyticsController(R.string.google_analytics__poi_identifier_sites, mApplicationContext);

        // Registers this controller as a subscriber on the application-wide event bus.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public POIDataSource getDataSource() {
        return this.mDataSource;
    }

    /**
     * The controller itself implements POIFavoritesDataSource, so favorites configuration comes
     * from getFavoriteType and getEmptyFavoritesInfoView below.
     */
    @Override
    public POIFavoritesDataSource getFavoriteDataSource() {
        return this;
    }

    @Override
    public POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate() {
        return this.mPOINavigationMenuDelegate;
    }

    @Override
    public POIAnalyticsDelegate getAnalyticsDelegate() {
        return mAnalyticsController;
    }

    @Override
    public POIListSearchDelegate getListSearchDelegate() {
        return null;
    }

    @Override
    public void setPOIFragment(POIFragment poiFragment) {

    }

    @Override
    public void onPOIFragmentDestroy() {

    }

    /**
     * Returning false means an existing detail fragment is never reused for a new model, whatever
     * its class.
     */
    @Override
    public boolean canReuseDetailFragment(Class newModelsClass) {
        return false;
    }

    @Override
    public int getDetailDataSourceType() {
        return POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE;
    }

    /**
     * Only Site models get a detail delegate; any other model, and null, yields null. The delegate
     * creates a POIDetailFragment from the model's identifier, the class name of
     * SitesPOIDetailsController and the engine source type. That source type matches
     * getDetailDataSourceType, and the detail screen is given an identifier, not the Site object
     * itself.
     */
    @Override
    public NavigationControllerDelegate getDetailNavigationControllerDelegate(POIModel model) {
        if (model instanceof Site) {
            return new NavigationControllerDelegate() {
                @Override
                public Fragment createNewFragment(String tag) {
                    return POIDetailFragment.newInstance(model.getIdentifier(), SitesPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
                }

                @Override
                public void onPrepareFragment(String tag, Fragment fragment) {

                }
            };
        } else {
            return null;
        }
    }

    @Override
    public View getListHeader(Context context) {
        return null;
    }

    @Override
    public POIDataSource.POIStaticSecondaryListDataSource getSecondaryListDataSource() {
        return null;
    }

    @Override
    public POIMapMarkerFactory getMapMarkerFactory(Resources resources) {
        return SitesMapMarkerFactory.getInstance(resources);
    }

    @Override
    public boolean shouldSyncListWithMap() {
        return true;
    }

    @Override
    public Class getListItemViewClass(POIModel forModel) {
        return SitesListItemView.class;
    }

    /**
     * Only distance and alphabetical order are offered. Distance is the default, which makes
     * SitesPOIDataSource wait for a last-known location before it reports the first region load.
     */
    @Override
    public List<POIDataSource.POIListSortingOption> getListSortingOptions() {
        return Arrays.asList(POIDataSource.POIListSortingOption.DISTANCE, POIDataSource.POIListSortingOption.ALPHABET);
    }

    @Override
    public POIDataSource.POIListSortingOption getDefaultSortingOption() {
        return POIDataSource.POIListSortingOption.DISTANCE;
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public void showSettings(SharedNavigationController navigationController) {

    }

    @Override
    public BrandingView.BrandingMode getBrandingMode(ContentMode onThisContentMode) {
        return BrandingView.BrandingMode.NONE;
    }

    @Override
    public boolean shouldEnableClustering() {
        return true;
    }

    /**
     * Clustering is switched on above, and 11.5 is the zoom value handed back as the threshold for
     * turning it off.
     */
    @Override
    public double getClusterDisablingZoomTreshold() {
        return 11.5;
    }

    @Override
    public boolean hasFilters() {
        return false;
    }

    @Override
    public boolean isFilterActive() {
        return false;
    }

    @Override
    public String getTitle(Resources resources) {
        return null;
    }

    @Override
    public void showFilters(SharedNavigationController navigationController) {

    }

    @Override
    public String getListFooterMessage() {
        return null;
    }

    /**
     * Entry point for opening the sites screen. It creates a POIFragmentImpl keyed by this
     * controller's class name, and onPrepareFragment has nothing to set up.
     */
    public static class SitesNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String s) {
            return POIFragmentImpl.newInstance(SitesPOIController.class.getName());
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {
            //do nothing
        }
    }

    /**
     * Called by the menu controller after it has refilled its selection list. Data is reloaded
     * before the view is updated, so the view shows the newly filtered sites. The data source
     * reads the selection straight from the menu controller, so the arguments need not be passed
     * on.
     */
    @Override
    public void selectedMenuItemsChanged(POINavigationMenuController selectedMenuItem, List<NavigationMenuItem> selectedMenuItems, POIFragment poiFragment) {
        poiFragment.reloadData();
        poiFragment.updateView();
    }

    @Override
    public boolean isRouteSearchEnabled() {
        return false;
    }

    @Override
    public void onMapOverlaySelected(MapOverlayOptions overlay, LatLng overlayLatitude) {

    }

    @Override
    public int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched() {
        return 0;
    }

    @Override
    public boolean isCurrentlyFavoritesSubApp() {
        return false;
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.SITE;
    }

    /**
     * A new footer view with the "no favorites yet" text is built on every call, using the
     * caller's context for both the view and the string.
     */
    @Override
    public View getEmptyFavoritesInfoView(Context context) {
        POIListFooterView view = new POIListFooterView(context);
        view.setFooterViewText(context.getString(R.string.poi__no_favorites_yet_text));
        return view;
    }

}
