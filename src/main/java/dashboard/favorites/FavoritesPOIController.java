/*
 * Configures the shared POI list-and-map screen for favorites. The constructor injects the
 * application context, then creates the navigation menu controller, registers on the application
 * event bus, and builds the data source and analytics controller. That order matters because the
 * data source and analytics need the injected context, and the data source reads the selected
 * favorite type from the menu controller. The POI fragment then asks this delegate for its data
 * source, for detail and list-item routing by model type, for sorting and branding, and for its
 * filter, settings and clustering switches. Menu selection changes reload the fragment passed in,
 * while favorite-list change events reload the fragment held by weak reference.
 */
package dashboard.favorites;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.dashboard.R;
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
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.MapDirectionsListItemView;
import at.talvenex.poi.map.view.MapItemListItemView;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappfuel.FuelPOIDetailsController;
import at.talvenex.subappfuel.backend.engines.FuelChargingStation;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.view.FuelListItemView;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.details.ParkingPOIDetailsController;
import at.talvenex.subappparking.view.ParkingListItemView;
import at.talvenex.subapppartners.PartnersPOIDetailsController;
import at.talvenex.subapppartners.backend.engines.POIOEGRAPin;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;
import at.talvenex.subapppartners.view.PartnersListItemView;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.details.SitesPOIDetailsController;
import at.talvenex.subappsites.view.SitesListItemView;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;
import at.talvenex.trafficinformationservices.alarm.view.MonitoredRouteListItemView;
import at.talvenex.trafficinformationservices.alarm.view.TrafficListItemView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import dashboard.DashboardComponentBuilder;
import dashboard.details.MapDirectionsPOIDetailsController;
import dashboard.details.MapItemPOIDetailsController;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * <p>Controller provides the favorites subapp with configuration details, such as data source and list item view factory method
 * to use.</p>
 */
public class FavoritesPOIController implements POIFragmentDelegate, POINavigationMenuControllerDelegate, POIFavoritesDataSource {

    /**
     * Set by the member injector during the constructor's inject call and null before it, so
     * nothing in the constructor may read it ahead of that call.
     */
    @Inject
    Context mApplicationContext;

    /**
     * Serves both as the fragment's navigation menu delegate and as the source of the selected
     * favorite type that the data source filters by.
     */
    private final FavoritesPOINavigationMenuController mPOINavigationMenuDelegate;

    private POIAnalyticsController mAnalyticsController;

    private FavoritesPOIDataSource mDataSource;

    /**
     * Held weakly so this controller, which is registered on the application bus, does not keep
     * the fragment reachable; get() may return null once the fragment is collected.
     */
    private WeakReference<POIFragment> mPOIFragmentWeakReference;

    //-----------------------------------------------------------
    //Set up
    //-----------------------------------------------------------

    public FavoritesPOIController() {
        // Must run first, because it assigns mApplicationContext, which the data source and
        // analytics controller below both receive.
        DashboardComponentBuilder.getComponent().inject(this);

        this.mPOINavigationMenuDelegate = new FavoritesPOINavigationMenuController(this);
        // Registration lets the bus call the @Subscribe method at the end of this class on this
        // instance.
        BusProvider.sApplicationBus.register(this);
        mDataSource = new FavoritesPOIDataSource(mPOINavigationMenuDelegate, mApplicationContext);
        mAnalyticsController = POIAnalyticsController.createAnalyticsController(R.string.google_analytics__poi_identifier_myfavorites, mApplicationContext);
    }

    @Override
    public void setPOIFragment(POIFragment poiFragment) {
        // Replaces any earlier reference, so only the most recently set fragment receives
        // favorite-change reloads.
        this.mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    //-----------------------------------------------------------
    //POIFragmentDelegate methods
    //-----------------------------------------------------------

    @Override
    public POIDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public POIFavoritesDataSource getFavoriteDataSource() {
        // The controller itself implements the favorites data source interface, which here
        // supplies the empty-favorites view.
        return this;
    }

    @Override
    public POIAnalyticsDelegate getAnalyticsDelegate() {
        return mAnalyticsController;
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.menu_entry_favourites);
    }

    /**
     * Chooses the detail controller class from the model's runtime type, tested in order: fuel
     * station, site, parking site, webcam, partner or partner pin, map item, then directions.
     * Directions that the alarm engine reports as a monitored route open the traffic alert detail
     * with the engine data source type; every other match uses the favorite type. A null or
     * unmatched model returns null, so no detail delegate is offered. For example, a MapDirections
     * whose identifier is monitored yields TrafficAlertDetailController with
     * DETAIL_DATA_SOURCE_TYPE_ENGINE.
     */
    @Override
    public NavigationControllerDelegate getDetailNavigationControllerDelegate(POIModel poiModel) {
        String detailControllerClassName = null;
        int dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        if (poiModel != null && poiModel instanceof FuelStation) {
            detailControllerClassName = FuelPOIDetailsController.class.getName();
            dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        } else if (poiModel != null && poiModel instanceof Site) {
            detailControllerClassName = SitesPOIDetailsController.class.getName();
            dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        } else if (poiModel != null && poiModel instanceof ParkingSite) {
            detailControllerClassName = ParkingPOIDetailsController.class.getName();
            dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        } else if (poiModel != null && poiModel instanceof TrafficWebCam) {
            detailControllerClassName = TrafficWebcamsPOIDetailsController.class.getName();
            dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        } else if (poiModel != null && (poiModel instanceof PartnersPartner || poiModel instanceof POIOEGRAPin)) {
            detailControllerClassName = PartnersPOIDetailsController.class.getName();
            dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        } else if (poiModel != null && poiModel instanceof MapItem) {
            detailControllerClassName = MapItemPOIDetailsController.class.getName();
            dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
        } else if (poiModel != null && poiModel instanceof MapDirections) {
            if (AlarmEngineImpl.INSTANCE.isMonitoredRoute(poiModel.getIdentifier())) {
                detailControllerClassName = TrafficAlertDetailController.class.getName();
                dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE;
            } else {
                detailControllerClassName = MapDirectionsPOIDetailsController.class.getName();
                dataSourceType = POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
            }
        }

        // Copied into final locals so the anonymous delegate can capture them; the detail fragment
        // is built later, only when navigation asks for it.
        final String finalClassName = detailControllerClassName;
        final int finalDataSourceType = dataSourceType;

        return detailControllerClassName != null ? new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String urlString) {
                // Passes the detail controller by class name together with the model identifier
                // and data source type; the URL string is ignored.
                return POIDetailFragment.newInstance(poiModel.getIdentifier(), finalClassName, finalDataSourceType, null, null);
            }

            @Override
            public void onPrepareFragment(String urlString, Fragment fragment) {

            }
        } : null;
    }

    @Override
    public POIMapMarkerFactory getMapMarkerFactory(Resources resources) {
        return FavoritesMapMarkerFactory.getInstance(resources);
    }

    /**
     * Maps the model's runtime type to a list row view class. Charging stations share the fuel
     * row, partner list items share the partner row, and directions use the monitored-route row
     * when the alarm engine monitors their identifier. Any other model, including null (for which
     * instanceof is false), yields null.
     */
    @Override
    public Class getListItemViewClass(POIModel poiModel) {
        Class listItemViewClass = null;
        if (poiModel instanceof FuelStation) {
            listItemViewClass = FuelListItemView.class;
        } else if (poiModel instanceof FuelChargingStation) {
            listItemViewClass = FuelListItemView.class;
        } else if (poiModel instanceof Site) {
            listItemViewClass = SitesListItemView.class;
        } else if (poiModel instanceof ParkingSite) {
            listItemViewClass = ParkingListItemView.class;
        } else if (poiModel instanceof TrafficWebCam) {
            listItemViewClass = TrafficListItemView.class;
        } else if (poiModel instanceof PartnersPartnerListitem || poiModel instanceof PartnersPartner) {
            listItemViewClass = PartnersListItemView.class;
        } else if (poiModel instanceof MapItem) {
            listItemViewClass = MapItemListItemView.class;
        } else if (poiModel instanceof MapDirections) {
            if (AlarmEngineImpl.INSTANCE.isMonitoredRoute(poiModel.getIdentifier())) {
                listItemViewClass = MonitoredRouteListItemView.class;
            } else {
                listItemViewClass = MapDirectionsListItemView.class;
            }
        }


        return listItemViewClass;
    }

    @Override
    public void showFilters(SharedNavigationController navigationController) {

    }

    @Override
    public boolean hasFilters() {
        return false;
    }

    @Override
    public void showSettings(SharedNavigationController navigationController) {

    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public List<POIDataSource.POIListSortingOption> getListSortingOptions() {
        // Offers exactly these two sortings, which are the two the data source's region load acts
        // on; DISTANCE is the default below.
        return Arrays.asList(POIDataSource.POIListSortingOption.ALPHABET, POIDataSource.POIListSortingOption.DISTANCE);
    }

    @Override
    public POIDataSource.POIListSortingOption getDefaultSortingOption() {
        return POIDataSource.POIListSortingOption.DISTANCE;
    }

    /**
     * Shows Google branding only in list mode and only when the data source's last region load
     * held a map item or directions favorite. That flag comes from the stored result of that load,
     * not from the current favorites.
     */
    @Override
    public BrandingView.BrandingMode getBrandingMode(ContentMode listMode) {

        if (listMode == ContentMode.LIST) {
            if (mDataSource.listHasUserPoiOrRouteFavorite()) {
                return BrandingView.BrandingMode.GOOGLE;
            }
        }

        return BrandingView.BrandingMode.NONE;
    }

    @Override
    public POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate() {
        return mPOINavigationMenuDelegate;
    }

    /**
     * A menu selection changes the favorite type the data source filters by, so the passed
     * fragment first reloads its data and then refreshes its view; a null fragment is ignored.
     */
    @Override
    public void selectedMenuItemsChanged(POINavigationMenuController poiNavigationMenuController, List<NavigationMenuItem> navigationMenuItems, POIFragment poiFragment) {
        if (poiFragment != null) {
            poiFragment.reloadData();
            poiFragment.updateView();
        }
    }

    @Override
    public void onPOIFragmentDestroy() {

    }

    @Override
    public boolean shouldEnableClustering() {
        return false;
    }

    @Override
    public double getClusterDisablingZoomTreshold() {
        return 100;
    }

    @Override
    public boolean shouldSyncListWithMap() {
        return true;
    }

    @Override
    public boolean isRouteSearchEnabled() {
        return true;
    }

    @Override
    public POIListSearchDelegate getListSearchDelegate() {
        return null;
    }

    @Override
    public POIDataSource.POIStaticSecondaryListDataSource getSecondaryListDataSource() {
        return null;
    }

    @Override
    public String getListFooterMessage() {
        return null;
    }

    @Override
    public View getListHeader(Context context) {
        return null;
    }


    @Override
    public int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched() {
        return 1;
    }

    @Override
    public boolean isFilterActive() {
        return false;
    }

    @Override
    public void onMapOverlaySelected(MapOverlayOptions mapOverlay, LatLng position) {

    }

    @Override
    public int getDetailDataSourceType() {
        return POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE;
    }

    //-----------------------------------------------------------
    //POINavigationMenuControllerDelegate methods
    //-----------------------------------------------------------

    @Override
    public boolean isCurrentlyFavoritesSubApp() {
        return true;
    }

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        // Always UNKNOWN here, while the data source filters by whichever type is selected in the
        // navigation menu.
        return Favorite.FavoriteType.UNKNOWN;
    }

    @Override
    public boolean canReuseDetailFragment(Class poiDetailControllerClass) {
        return false;
    }

    //-----------------------------------------------------------
    //Navigation
    //-----------------------------------------------------------

    @Override
    public View getEmptyFavoritesInfoView(Context context) {
        // Builds a new footer view on each call, carrying the no-favorites text.
        final POIListFooterView footerView = new POIListFooterView(context);
        footerView.setFooterViewText(context.getString(R.string.poi__no_favorites_yet_text));
        return footerView;
    }

    /**
     * Opens the favorites screen by passing this controller's class name to
     * POIFragmentImpl.newInstance; the URL string is not used.
     */
    public static class FavoritesNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String urlString) {
            return POIFragmentImpl.newInstance(FavoritesPOIController.class.getName());
        }

        @Override
        public void onPrepareFragment(String s, Fragment fragment) {

        }
    }

    @Subscribe
    public void onFavoriteListChanged(FavoriteListChangedEvent event) {
        // Reloads only while the weakly held fragment still exists; a favorite change that arrives
        // after the fragment has been collected is dropped.
        if(this.mPOIFragmentWeakReference.get() != null) {
            this.mPOIFragmentWeakReference.get().reloadData();
        }
    }
}
