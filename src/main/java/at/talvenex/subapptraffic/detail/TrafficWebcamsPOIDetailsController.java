/*
 * Runs the detail screen for one TrafficWebCam. The constructor resolves the webcam from one of
 * four stores, chosen by the data-source type, and fails if the store returns nothing; the title,
 * link, sections and markers then read that model. With an optional MonitoredRoute from
 * setMonitoredRoute, getMarkerOptions adds route endpoint markers and records them so that
 * shouldMapMarkerAffectMapCameraUpdate keeps them from moving the camera, and getMapOverlayOptions
 * draws the route plus the alarm engine's cached overlays. setSectionContainer either fills the
 * section container at once or starts an asynchronous load whose success callback builds the
 * sections. A nested NavigationControllerDelegate creates the detail fragment bound to this
 * controller.
 */
package at.talvenex.subapptraffic.detail;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.FreetextSectionView;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficMapMarkerFactory;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelper;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelperImpl;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptraffic.detail.sections.TrafficEventLocationSectionView;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TrafficWebcamsPOIDetailsController extends POIBaseDetailController {


    public static String TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG = "TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG";

    /**
     * The model shown on this screen. It is set in the constructor and replaced by the loading
     * callback's onSuccess.
     */
    private TrafficWebCam mTrafficWebcam;

    /**
     * Route supplied through setMonitoredRoute. While it is null, only the webcam marker is
     * produced and getMapOverlayOptions returns null.
     */
    private MonitoredRoute monitoredRoute;

    /**
     * Holds the endpoint MarkerOptions instances from the latest getMarkerOptions call. These are
     * the same objects placed in the returned map, so the contains check in
     * shouldMapMarkerAffectMapCameraUpdate finds them. It is cleared on every rebuild.
     */
    private List<MarkerOptions> mMarkerOptionsNOTToAffectCameraUpdate = new ArrayList<>();

    /**
     * Filled by the TrafficSubApp component through the members injector, and read in the
     * constructor for data-source type 2.
     */
    @Inject
    DashboardControllerDelegate mDashboardControllerDelegate;

    private TrafficAnalyticsHelper mAnalyticsHelper;

    /**
     * Callback handed to TrafficEngine for the most recent webcam load.
     */
    private TrafficEngine.TrafficWebCamCallback mTrafficWebCamLoadingCallback;

    public TrafficWebcamsPOIDetailsController(final String modelIdentifier, final IDetailScreen detailScreen, final SharedNavigationController navigationController, final int dataSourceType, final Bundle arguments) {
        super(modelIdentifier, detailScreen, navigationController, dataSourceType, arguments);

        // Injection has to run before the data-source switch, because the type 2 branch reads
        // mDashboardControllerDelegate.
        TrafficSubApp.getComponent().inject(this);

        // mDataSourceType comes from the base class: 3 reads favourites, 2 the dashboard delegate,
        // 4 the alarm engine, and any other value the traffic engine. The casts throw
        // ClassCastException if a store returns a different model type.
        if(mDataSourceType == 3) {
            mTrafficWebcam = (TrafficWebCam) FavoriteManagerImpl.getInstance().getFavorite(modelIdentifier);
        } else if (mDataSourceType == 2) {
            mTrafficWebcam = (TrafficWebCam) mDashboardControllerDelegate.getPOIModel(modelIdentifier);
        } else if (mDataSourceType == 4) {
            mTrafficWebcam = AlarmEngineImpl.INSTANCE.getTrafficWebCam(modelIdentifier);
        } else {
            mTrafficWebcam = TrafficEngine.getInstance().getTrafficWebCam(modelIdentifier);
        }

        mAnalyticsHelper = (TrafficAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(TrafficAnalyticsHelperImpl.class);

        // The lookup result is checked only after the analytics helper is set; a null model aborts
        // construction.
        if(mTrafficWebcam == null) throw new IllegalArgumentException("could not resolve model for identifier" + modelIdentifier);
    }


    @Override public void trackDetailScreenShown() {
        mAnalyticsHelper.trackPageVerkehrWebcam();
    }

    @Override
    public void trackFullScreenMapShown() {
        throw new UnsupportedOperationException("analytic tracking for detail full screen map not implemented");
    }

    @Override public POIModel getModel() {
        return mTrafficWebcam;
    }

    @Override public void showRoutingOptions(Context context) {

    }

    @Override public void onFragmentDestroyed() {

    }

    @Override
    public void setupMapHeaderView() {
    }

    @Override public void requestHeaderView() {

    }

    @Override public boolean shouldMapMarkerAffectMapCameraUpdate(final MarkerOptions marker) {
        // Route endpoint markers are kept from moving the camera; every other marker, including
        // the webcam marker, follows the base class rule.
        if (mMarkerOptionsNOTToAffectCameraUpdate.contains(marker)) {
            return false;
        } else {
            return super.shouldMapMarkerAffectMapCameraUpdate(marker);
        }
    }

    @Override public void setModelMarkerForUpdate(final Map<Marker, POIModel> markerPOIModelMap) {

    }

    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(final Resources resources) {
        // The exclusion list is emptied first so that it only ever holds markers from this build.
        mMarkerOptionsNOTToAffectCameraUpdate.clear();

        final TrafficMapMarkerFactory mTrafficMapMarkerFactory = TrafficMapMarkerFactory.getInstance(resources);
        TrafficWebCam model = mTrafficWebcam;
        if(model == null) {
            model = null;
        }
        Map<MarkerOptions, POIModel> markerOptions = new HashMap<>();
        // The webcam marker comes from the shared factory, which is given a one-element list; its
        // entries are merged in before the endpoint markers are added.
        markerOptions.putAll(mTrafficMapMarkerFactory.createMarkerOptions(Arrays.asList(new POIModel[]{model})));

        if (monitoredRoute != null) {
            MapItem mapItem = monitoredRoute.getSource();
            if(mapItem != null && mapItem.getPosition() != null) {
                MarkerOptions options = new MarkerOptions()
                        .position(monitoredRoute.getSource().getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker));
                // Recording the instance here is what keeps this endpoint from taking part in
                // camera updates.
                mMarkerOptionsNOTToAffectCameraUpdate.add(options);
                markerOptions.put(options, mapItem);
            }

            MapItem mapItemDestination = monitoredRoute.getDestination();
            if(mapItemDestination != null && mapItemDestination.getPosition() != null) {
                MarkerOptions options = new MarkerOptions()
                        .position(mapItemDestination.getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker));
                mMarkerOptionsNOTToAffectCameraUpdate.add(options);
                markerOptions.put(options, mapItemDestination);
            }
        }
        return markerOptions;
    }

    @Override public boolean shouldMapOverlayAffectMapCameraUpdate(final MapOverlayOptions overlay) {
        // No overlay moves the camera here, unlike the level-of-service controller, which lets its
        // own line frame the map.
        return false;
    }

    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(final Resources resources) {
        // Without a route, nothing is drawn, not even the cached-list overlays that are added
        // further down.
        if (monitoredRoute == null) {
            return null;
        }

        // The route line is 4 dp wide, truncated to pixels; at density 3.0 that is 12 px.
        final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, resources.getDisplayMetrics());


        List<MapOverlayOptions> mapOverlayOptions = new ArrayList<>();

        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.color(resources.getColor(R.color.talvenex_blue));
        lineOptions.width(pixels);
        lineOptions.addAll(monitoredRoute.getPolylinePoints());

        MapOverlayOptions mapOverlayOptionsRoute = new MapOverlayOptions(
                0,
                lineOptions,
                monitoredRoute
        );
        mapOverlayOptions.add(mapOverlayOptionsRoute);

        // The alarm engine's cached-list overlays are appended after the route line.
        mapOverlayOptions.addAll(TrafficMapMarkerFactory.getInstance(resources).getMapOverlayOptions(AlarmEngineImpl.INSTANCE.getCachedTrafficLosV2BaseList()));

        return mapOverlayOptions;
    }

    @Override public IDetailScreen.FABPosition getFabPosition() {
        return IDetailScreen.FABPosition.SectionContainerTopSection;
    }

    @Override public boolean shouldShowFavoriteButton() {
        return true;
    }

    @Override public String getWebcamLink() {
        // A webcam without a URL yields null instead of a string.
        if (mTrafficWebcam.getUrl() != null) {
            return mTrafficWebcam.getUrl().toString();
        } else {
            return null;
        }
    }


    @Override public void onFabClicked() {
        // The FAB asks the detail screen to switch between its views.
        mDetailScreen.switchBeetweenViews();
    }

    @Override
    public String getTitle() {
        return mTrafficWebcam.getWebCamTitle();
    }

    /**
     * Sets the section container view and adds the controller specific sections to it,
     * loading the webcam first if it is not available yet.
     *
     * @param sectionContainer the section container to add controller specific sections
     */
    @Override public void setSectionContainer(final LinearPOIDetailSectionContainer sectionContainer) {
        super.setSectionContainer(sectionContainer);
        // With a model, the sections are built at once; otherwise the container is cleared and the
        // sections wait for the load callback.
        if(mTrafficWebcam != null) {
            setupSectionViews();
        } else {
            loadTrafficWebCam();
        }
    }

    /**
     * Customizes the toolbar with the title and the back navigation.
     *
     * @param toolbar The toolbar to be customized.
     * @param detailFragment
     */
    @Override
    public void setupToolbar(final Toolbar toolbar, final POIDetailFragment detailFragment) {
        toolbar.setTitle(getTitle());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both the fragment and its activity are checked, so a tap after detaching does
                // nothing. Back handling goes through the activity's OnBackPressedDispatcher.
                if(detailFragment != null && detailFragment.getActivity() != null) {
                    detailFragment.getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
        toolbar.setNavigationIcon(R.drawable.traffic__ic_back);
    }

    private void loadTrafficWebCam() {

        // Clears whatever the container holds before the asynchronous load, so no old sections
        // remain while it waits.
        vContainerView.removeAllViews();

        mTrafficWebCamLoadingCallback = new TrafficEngine.TrafficWebCamCallback() {
            @Override
            public void onSuccess(final TrafficWebCam trafficWebCam) {
                // The model is stored first because setTitle, reloadMapContent and
                // setupSectionViews all read mTrafficWebcam through this controller.
                mTrafficWebcam = trafficWebCam;
                mDetailScreen.setTitle();
                mDetailScreen.reloadMapContent();
                setupSectionViews();
            }

            @Override
            public void onError(final Throwable t) {
                // The toast needs a context, so it is skipped when the container is gone, but the
                // back stack is popped in every error case.
                if (vContainerView != null) {
                    Toast.makeText(vContainerView.getContext(), R.string.poi_detail__error_showing_details_text, Toast.LENGTH_LONG).show();
                }

                mNavigationController.popBackstack();
            }
        };
        // The load uses the identifier kept by the base class, the same one passed to the
        // constructor.
        TrafficEngine.getInstance().loadTrafficWebCam(mModelIdentifier, mTrafficWebCamLoadingCallback);
    }

    private void setupSectionViews() {

        if (vContainerView != null) {

            TrafficEventLocationSectionView locationSectionView = new TrafficEventLocationSectionView(vContainerView.getContext());
            locationSectionView.setLayoutParams(vContainerView.getLayoutParams());

            // The kilometre title is set only when a value exists; for example, streetKm "12.5"
            // gives the title "bei KM 12.5".
            if(mTrafficWebcam.getStreetKm() != null) {
                String title = String.format("bei KM %s", mTrafficWebcam.getStreetKm());
                locationSectionView.setTitle(title);
            }

            if(mTrafficWebcam.getStreetName() != null) {
                locationSectionView.setAddress(mTrafficWebcam.getStreetName());
            }

            // The location section is added even when both kilometre and street are missing; the
            // free-text section follows only when a webcam title exists.
            vContainerView.addSection(locationSectionView);
            if (mTrafficWebcam.getWebCamTitle() != null) {
                FreetextSectionView freetextSectionView = new FreetextSectionView((vContainerView.getContext()));
                freetextSectionView.setLayoutParams(vContainerView.getLayoutParams());
                freetextSectionView.setFreetext(mTrafficWebcam.getWebCamTitle());
                vContainerView.addSection(freetextSectionView);
            }
            // The model is handed to the container after all sections have been added.
            vContainerView.setModel(mTrafficWebcam);
        }
    }


    /**
     * Recreates the webcam detail fragment from the stored identifier and data-source type, which
     * are the values the controller's constructor later reads.
     */
    public static class TrafficWebcamNavigationControllerDelegate implements NavigationControllerDelegate {

        private String mTrafficWebcamIdentifier;
        private int mDataSourceType;

        public TrafficWebcamNavigationControllerDelegate(final String trafficWebcamIdentifier, int dataSourceType) {
            mTrafficWebcamIdentifier = trafficWebcamIdentifier;
            mDataSourceType = dataSourceType;
        }

        @Override public Fragment createNewFragment(String className) {
            // className is ignored: every fragment made here targets
            // TrafficWebcamsPOIDetailsController.
            return POIDetailFragment.newInstance(mTrafficWebcamIdentifier, TrafficWebcamsPOIDetailsController.class.getName(), mDataSourceType, null, null);
        }

        @Override public void onPrepareFragment(final String className, final Fragment fragment) {
        }
    }

    @Override public void setMonitoredRoute(Parcelable parcelable) {
        super.setMonitoredRoute(parcelable);
        // Any other Parcelable still goes to the base class but keeps the earlier route.
        if(parcelable instanceof MonitoredRoute) {
            monitoredRoute = ((MonitoredRoute) parcelable);
        }
    }
}
