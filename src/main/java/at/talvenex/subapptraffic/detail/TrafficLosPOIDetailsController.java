/*
 * Runs the detail screen for the one TrafficLosV2Base record cached by AlarmEngineImpl. The
 * constructor takes that record and rejects the identifier unless it matches, so the title, map,
 * toolbar and section methods all read that one record. When the host passes a MonitoredRoute to
 * setMonitoredRoute, getMarkerOptions adds source and destination markers and getMapOverlayOptions
 * draws the route line ahead of the record's own line. getMapOverlayOptions also stores the
 * record's overlay in mLOSOverlayOptions, and shouldMapOverlayAffectMapCameraUpdate compares
 * against that instance, so the camera check can only match overlays from the latest build.
 * Several other base-controller hooks are left empty or return null or false here.
 */
package at.talvenex.subapptraffic.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.settings.root.view.container.SettingsContainerSeparator;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficMapMarkerFactory;
import at.talvenex.subapptraffic.detail.sections.TrafficLosLocationSectionView;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficLosPOIDetailsController extends POIBaseDetailController {

    public static String TRAFFIC_LOS_DETAIL_CONTROLLER_TAG = "TRAFFIC_LOS_DETAIL_CONTROLLER_TAG";

    private AlarmAnalyticsHelper mAnalytics;

    /**
     * The single record shown on this screen. It is assigned only in the constructor, which throws
     * if it is null, so the other methods use it without null checks.
     */
    private TrafficLosV2Base mTrafficLosV2Base;

    /**
     * Overlay holding the record's own line, replaced on every getMapOverlayOptions call. It is
     * null until the first call, so before then no non-null overlay counts for the camera update.
     */
    private MapOverlayOptions  mLOSOverlayOptions;

    /**
     * Route supplied through setMonitoredRoute. While it is null, getMarkerOptions returns null
     * and no route line is drawn.
     */
    private MonitoredRoute mMonitoredRoute;

    public TrafficLosPOIDetailsController(final String modelIdentifier, final IDetailScreen detailScreen, final SharedNavigationController navigationController, final int dataSourceType, final Bundle arguments) {
        super(modelIdentifier, detailScreen, navigationController, dataSourceType, arguments);
        // The helper is looked up by its implementation class and cast to the interface used for
        // the page-tracking call.
        mAnalytics = (AlarmAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl.class);

        mTrafficLosV2Base = AlarmEngineImpl.INSTANCE.getCachedTrafficLosV2Base();

        // Only the currently cached record can be shown. An empty cache or a different identifier
        // makes construction fail instead of producing a controller without a model.
        if(mTrafficLosV2Base == null || !mTrafficLosV2Base.getIdentifier().equals(modelIdentifier)) throw new IllegalArgumentException("could not resolve model for identifier" + modelIdentifier);
    }

    @Override public void trackDetailScreenShown() {
        mAnalytics.trackPageLosDelayDetails();
    }

    @Override
    public void trackFullScreenMapShown() {
        // Calling this throws, so the host must not request full-screen map tracking from this
        // controller.
        throw new UnsupportedOperationException("analytic tracking for detail full screen map not implemented");
    }

    @Override public POIModel getModel() {
        return null;
    }

    @Override public String getWebcamLink() {
        return null;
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
        // No marker from this controller moves the camera; framing comes only from the overlay
        // check below.
        return false;
    }

    @Override public void setModelMarkerForUpdate(final Map<Marker, POIModel> markerPOIModelMap) {

    }

    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(final Resources resources) {
        // Without a route the result is null rather than an empty map. With a route, each endpoint
        // that has a position adds one entry keyed to its MapItem, so the map holds zero to two
        // entries.
        if(mMonitoredRoute != null) {
            Map<MarkerOptions, POIModel> markerOptions = new HashMap<>();

            MapItem mapItem = mMonitoredRoute.getSource();
            if(mapItem != null && mapItem.getPosition() != null) {
                markerOptions.put(
                        new MarkerOptions().position(mMonitoredRoute.getSource().getPosition()).icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker)),
                        mapItem
                );
            }

            MapItem mapItemDestination = mMonitoredRoute.getDestination();
            if(mapItemDestination != null && mapItemDestination.getPosition() != null) {
                markerOptions.put(
                        new MarkerOptions().position(mapItemDestination.getPosition()).icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker)),
                        mapItemDestination
                );
            }
            return markerOptions;
        } else {
            // we do not have marker
            return null;
        }
    }

    @Override public boolean shouldMapOverlayAffectMapCameraUpdate(final MapOverlayOptions overlay) {
        // This is an identity comparison, so only the exact instance built in the latest
        // getMapOverlayOptions call matches. Route and cached-list overlays return false.
        return overlay == mLOSOverlayOptions;
    }

    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(final Resources resources) {

        int losColor;

        // The load value "SCHWER" selects the jam colour, any other non-null load selects white,
        // and a null load selects the heavy colour. For example, a record with load null is drawn
        // in traffic__qot_heavy.
        if(mTrafficLosV2Base.getLoad() != null) {
            if(mTrafficLosV2Base.getLoad().equals("SCHWER")) {
                losColor = resources.getColor(R.color.traffic__qot_jam);
            } else {
                losColor = Color.WHITE;
            }
        } else {
            losColor = resources.getColor(R.color.traffic__qot_heavy);
        }

        // The width is 6 dp converted for the screen density and truncated to int; at density 3.0
        // this gives 18 px, and both lines below use it.
        final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, resources.getDisplayMetrics());

        List<MapOverlayOptions> mapOverlayOptions = new ArrayList<>();

        // The route line is added first, so it precedes the cached-list overlays and the record
        // line in the returned list.
        if(mMonitoredRoute != null) {
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.color(resources.getColor(R.color.talvenex_blue));
            lineOptions.width(pixels);
            lineOptions.addAll(mMonitoredRoute.getPolylinePoints());

            MapOverlayOptions mapOverlayOptionsRoute = new MapOverlayOptions(
                    0,
                    lineOptions,
                    mMonitoredRoute
            );
            mapOverlayOptions.add(mapOverlayOptionsRoute);
        }

        // Adds the factory's overlays for the whole cached record list from the alarm engine,
        // placed between the route line and this record's line.
        mapOverlayOptions.addAll(TrafficMapMarkerFactory.getInstance(resources).getMapOverlayOptions(AlarmEngineImpl.INSTANCE.getCachedTrafficLosV2BaseList()));

        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.color(losColor);
        lineOptions.width(pixels);

        // process all polyline points
        for(List<LatLng> polylinePoints : mTrafficLosV2Base.getPolylinePoints()) {
            lineOptions.addAll(polylinePoints);
        }

        // The new instance is stored before it is returned, so a later
        // shouldMapOverlayAffectMapCameraUpdate call can recognise it. It is added last in the
        // list.
        mLOSOverlayOptions = new MapOverlayOptions(
                0,
                lineOptions,
                mTrafficLosV2Base
        );
        mapOverlayOptions.add(mLOSOverlayOptions);

        return mapOverlayOptions;
    }

    @Override public IDetailScreen.FABPosition getFabPosition() {
        return IDetailScreen.FABPosition.None;
    }

    @Override public boolean shouldShowFavoriteButton() {
        return false;
    }

    @Override
    public String getTitle() {
        return mTrafficLosV2Base.getDisplayTitle();
    }

    @Override public void onFabClicked() {
    }

    /**
     * Sets the section container view and adds the controller specific sections to it.
     *
     * @param sectionContainer the section container to add controller specific sections
     */
    @Override public void setSectionContainer(final LinearPOIDetailSectionContainer sectionContainer) {
        // The base call runs first; setupSectionViews then works on vContainerView and does
        // nothing while that is null.
        super.setSectionContainer(sectionContainer);
        setupSectionViews();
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
        // The back arrow hands control to the hosting activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                detailFragment.getActivity().onBackPressed();
            }
        });
        toolbar.setNavigationIcon(R.drawable.traffic__ic_back);
    }


    private void setupSectionViews() {
        if (vContainerView != null) {
            TrafficLosLocationSectionView locationSectionView = new TrafficLosLocationSectionView(vContainerView.getContext());
            locationSectionView.setLayoutParams(vContainerView.getLayoutParams());
            // The display message becomes the section title and the display title becomes the
            // address line. The display title is also the toolbar title through getTitle.
            locationSectionView.setTitle(mTrafficLosV2Base.getDisplayMessage());
            locationSectionView.setAddress(mTrafficLosV2Base.getDisplayTitle());

            vContainerView.addSection(locationSectionView);

            // The separator is attached with addView, not addSection, after the location section.
            vContainerView.addView(new SettingsContainerSeparator(vContainerView.getContext()));
        }
    }

    @Override public void setMonitoredRoute(Parcelable parcelable) {
        super.setMonitoredRoute(parcelable);
        // Any other Parcelable still goes to the base class but leaves mMonitoredRoute unchanged,
        // so a previously set route stays in place.
        if(parcelable instanceof MonitoredRoute) {
            mMonitoredRoute = ((MonitoredRoute) parcelable);
        }
    }
}
