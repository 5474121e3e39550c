/*
 * Drives the detail screen for one traffic event. The event is looked up from the dashboard
 * delegate, the alarm engine or the TrafficEngine, depending on the data source type. The
 * controller then fills the section container with location, description, source, validity, webcam
 * and optional branding sections. It supplies the map with the event marker and, once a monitored
 * route is set, the route's end markers, its polyline and the level-of-service lines. If the event
 * is missing when the container arrives, it is loaded asynchronously through the engine: success
 * refreshes the title, map and sections, while an error shows a toast and pops the screen.
 */
package at.talvenex.subapptraffic.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.BrandingSectionView;
import at.talvenex.poi.details.sections.FreeHTMLorTextSectionView;
import at.talvenex.poi.details.sections.KeyValueListSectionView;
import at.talvenex.poi.details.sections.KeyValueSectionView;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficMapMarkerFactory;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelper;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelperImpl;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptraffic.detail.sections.TrafficEventLocationSectionView;
import at.talvenex.subapptraffic.detail.sections.WebcamListSectionView;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.view.TrafficListItemView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class TrafficEventsPOIDetailsController extends POIBaseDetailController {

    public static String TRAFFIC_EVENTS_DETAIL_CONTROLLER_TAG = "TRAFFIC_EVENTS_DETAIL_CONTROLLER_TAG";
    private TrafficEvent mTrafficEvent;
    private TrafficEngine.TrafficEventCallback mTrafficEventLoadingCallback;
    /**
     * Holds the route source and destination markers. getMarkerOptions rebuilds this list on each
     * call, and shouldMapMarkerAffectMapCameraUpdate checks it so those markers are left out of
     * camera framing.
     */
    private List<MarkerOptions> mMarkerOptionsNOTAffectingCameraUpdate = new ArrayList<>();
    /**
     * Null until setMonitoredRoute receives a MonitoredRoute. While it is null, no route markers
     * or map overlays are produced.
     */
    private MonitoredRoute monitoredRoute;

    /**
     * Set by the component injection in the constructor, so it can only be used after that call.
     */
    @Inject
    DashboardControllerDelegate mDashboardControllerDelegate;
    private TrafficAnalyticsHelper mAnalyticsHelper;

    public TrafficEventsPOIDetailsController(String modelIdentifier, IDetailScreen detailScreen, SharedNavigationController navigationController, int dataSourceType, Bundle extras) {
        super(modelIdentifier, detailScreen, navigationController, dataSourceType, extras);
        // Injection must run before the lookup below, because data source type 2 reads
        // mDashboardControllerDelegate.
        TrafficSubApp.getComponent().inject(this);
        //2: dashboard, 4: alarm, otherwise the traffic engine
        if (mDataSourceType == 2) {
            // The cast assumes the dashboard model for this identifier is a TrafficEvent; any
            // other model type throws ClassCastException.
            mTrafficEvent = (TrafficEvent) mDashboardControllerDelegate.getPOIModel(modelIdentifier);
        } else if (mDataSourceType == 4){
            mTrafficEvent = AlarmEngineImpl.INSTANCE.getTrafficEvent(modelIdentifier);
        } else {
            // Whatever the source type, a null result here makes setSectionContainer fall back to
            // loading the event through TrafficEngine.
            mTrafficEvent = TrafficEngine.getInstance().getTrafficEvent(modelIdentifier);
        }

        mAnalyticsHelper = (TrafficAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(TrafficAnalyticsHelperImpl.class);
    }

    @Override
    public String getTitle() {
        // The title is null until the event is known. The loading callback calls
        // mDetailScreen.setTitle() once the event arrives.
        if (mTrafficEvent == null) return null;
        return TrafficEvent.getTitle(mTrafficEvent.getEventType());
    }

    @Override
    public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
        super.setSectionContainer(sectionContainer);

        // With the event already known, sections are built at once. Otherwise the container is
        // cleared and filled when the engine callback delivers the event.
        if (mTrafficEvent != null) {
            setupSectionViews();
        } else {
            loadTrafficEvent();
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar, POIDetailFragment poiDetailFragment) {
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the fragment or its activity is gone by the time the back arrow is tapped,
                // the click does nothing.
                if (poiDetailFragment != null && poiDetailFragment.getActivity() != null) {
                    poiDetailFragment.getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
        toolbar.setNavigationIcon(R.drawable.traffic__ic_back);
    }

    @Override
    public POIModel getModel() {
        return mTrafficEvent;
    }

    private void loadTrafficEvent() {
        // Clears any sections already present, so the success callback builds into an empty
        // container.
        vContainerView.removeAllViews();
        mTrafficEventLoadingCallback = new TrafficEngine.TrafficEventCallback() {
            @Override
            public void onSuccess(TrafficEvent trafficEvent) {
                // The event must be stored before setupSectionViews, which reads mTrafficEvent
                // throughout.
                mTrafficEvent = trafficEvent;
                mDetailScreen.setTitle();
                mDetailScreen.reloadMapContent();

                setupSectionViews();
            }

            @Override
            public void onError(Throwable exception) {
                // The container may be gone when the error arrives. In that case no toast is
                // shown, but the screen is still popped.
                if (vContainerView != null) {
                    Toast toast = Toast.makeText(vContainerView.getContext(), R.string.poi_detail__error_showing_details_text, Toast.LENGTH_LONG);
                    toast.show();
                }

                //close this detail controller
                mNavigationController.popBackstack();
            }
        };

        TrafficEngine.getInstance().loadTrafficEvent(mModelIdentifier, mTrafficEventLoadingCallback);
    }

    private void setupSectionViews() {
        // Returns without building anything when no container is attached. Every section below
        // dereferences mTrafficEvent, so it must be non-null here.
        if (vContainerView == null) return;

        //location
        TrafficEventLocationSectionView locationSectionView = new TrafficEventLocationSectionView(vContainerView.getContext());
        locationSectionView.setLayoutParams(vContainerView.getLayoutParams());
        locationSectionView.setTitle(mTrafficEvent.getSegment());
        locationSectionView.setAddress(mTrafficEvent.getStreetNumber());
        vContainerView.addSection(locationSectionView);

        //description
        FreeHTMLorTextSectionView descriptionSectionView = new FreeHTMLorTextSectionView(vContainerView.getContext());
        descriptionSectionView.setLayoutParams(vContainerView.getLayoutParams());
        descriptionSectionView.setTitle("Meldung");
        descriptionSectionView.setImage(ContextCompat.getDrawable(vContainerView.getContext(), R.drawable.shared__icon_information));
        descriptionSectionView.setFreeText(mTrafficEvent.getEventDescription());
        descriptionSectionView.getFreeText().setTextColor(Color.BLACK);
        descriptionSectionView.getFreeText().setTextSize(16);
        vContainerView.addSection(descriptionSectionView);

        //quelle
        FreeHTMLorTextSectionView sourceSectionView = new FreeHTMLorTextSectionView(vContainerView.getContext());
        sourceSectionView.setLayoutParams(vContainerView.getLayoutParams());
        sourceSectionView.setTitle("Quelle: " +  mTrafficEvent.getSourceName());
        sourceSectionView.setImage(ContextCompat.getDrawable(vContainerView.getContext(), R.drawable.poi_detail_icon_data));
        sourceSectionView.setFreeText(null);
        vContainerView.addSection(sourceSectionView);

        //gueltig
        KeyValueListSectionView gultigSectionView = new KeyValueListSectionView(vContainerView.getContext());
        gultigSectionView.setLayoutParams(vContainerView.getLayoutParams());
        // The handler ignores its poiModel argument and reads mTrafficEvent from the controller
        // instead.
        gultigSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
            @Override
            public void onSetup(KeyValueListSectionView keyValueListSectionView, POIModel poiModel) {

                gultigSectionView.setFooter(null);
                gultigSectionView.setHeader("Gültig");
                gultigSectionView.showDivider();
                Drawable image = ContextCompat.getDrawable(vContainerView.getContext(), R.drawable.poi_detail_icon_calendar);
                gultigSectionView.setImage(image);

                // Without a start time the whole validity section is hidden, even if a stop time
                // exists. An end row is only ever added under a start row.
                if (mTrafficEvent.getStartTime() != null) {
                    KeyValueSectionView keyValueSectionView = new KeyValueSectionView(keyValueListSectionView.getContext());
                    keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
                    keyValueSectionView.setKey("Beginn");

                    // Two-digit day and month, four-digit year and 24-hour time. The same
                    // formatter is reused for the end row.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                    keyValueSectionView.setValue(sdf.format(mTrafficEvent.getStartTime()));
                    gultigSectionView.addRow(keyValueSectionView);

                    if (mTrafficEvent.getStopTime() != null) {
                        KeyValueSectionView endKeyValueSectionView = new KeyValueSectionView(keyValueListSectionView.getContext());
                        endKeyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
                        endKeyValueSectionView.setKey("Ende");
                        endKeyValueSectionView.setValue(sdf.format(mTrafficEvent.getStopTime()));
                        gultigSectionView.addRow(endKeyValueSectionView);
                    }
                } else {
                    gultigSectionView.setVisibility(View.GONE);
                }
            }
        });
        vContainerView.addSection(gultigSectionView);

        //webcams
        WebcamListSectionView webcamSectionView = new WebcamListSectionView(vContainerView.getContext());
        webcamSectionView.setLayoutParams(vContainerView.getLayoutParams());
        webcamSectionView.setSetupHandler(new WebcamListSectionView.WebcamListSectionViewSetupHandler() {
            @Override
            public void onSetup(WebcamListSectionView webcamListSectionView, POIModel poiModel) {
                if (mTrafficEvent.getWebCams() != null && !mTrafficEvent.getWebCams().isEmpty()) {

                    for (final TrafficWebCam trafficWebcam : mTrafficEvent.getWebCams()) {

                        // Null entries are skipped, so a list holding only nulls leaves the
                        // section visible but with no rows.
                        if (trafficWebcam != null) {
                            TrafficListItemView trafficWebcamListItemView = new TrafficListItemView(webcamListSectionView.getContext());
                            trafficWebcamListItemView.setLayoutParams(vContainerView.getLayoutParams());
                            trafficWebcamListItemView.removeBackgroundColor();
                            trafficWebcamListItemView.removeIcon();
                            trafficWebcamListItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row captures its own webcam, so a tap opens the detail
                                    // for exactly that webcam.
                                    navigateToWebcam(trafficWebcam);
                                }
                            });
                            trafficWebcamListItemView.setPOIModel(trafficWebcam);
                            webcamListSectionView.addItem(trafficWebcamListItemView);
                        }
                    }
                } else {
                    webcamListSectionView.setVisibility(View.GONE);
                }
            }
        });
        vContainerView.addSection(webcamSectionView);

        // The branding section is added only when the event asks for it, and always after the
        // webcam section.
        if (mTrafficEvent.showAsfinagCooperation()) {
            //asfinag cooperation
            BrandingSectionView brandingSectionView = new BrandingSectionView(vContainerView.getContext());
            brandingSectionView.setLayoutParams(vContainerView.getLayoutParams());
            BrandingView brandingView = new BrandingView(vContainerView.getContext());
            brandingView.setBrandingMode(BrandingView.BrandingMode.ASFINAG);

            brandingSectionView.addBrandingView(brandingView);
            vContainerView.addSection(brandingSectionView);
        }

        vContainerView.setModel(mTrafficEvent);
    }

    private void navigateToWebcam(final TrafficWebCam trafficWebcam) {
        // Pushes the webcam detail as a new content fragment that slides in from the right. It
        // passes the webcam's identifier and this screen's data source type on to the new detail
        // fragment.
        ContentFragmentInfoImpl mContentFragmentInfo = new ContentFragmentInfoImpl(TrafficWebcamsPOIDetailsController.TRAFFIC_WEBCAMS_DETAIL_CONTROLLER_TAG,
                new NavigationControllerDelegate() {
                    @Override
                    public Fragment createNewFragment(String tag) {
                        return POIDetailFragment.newInstance(trafficWebcam.getIdentifier(), TrafficWebcamsPOIDetailsController.class.getName(), mDataSourceType, null, null);
                    }

                    @Override
                    public void onPrepareFragment(String tag, Fragment fragment) {
                    }
                },
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        mNavigationController.setContentFragment(mContentFragmentInfo);
    }

    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(Resources res) {
        // Cleared first so the list holds only the route markers returned by this call.
        mMarkerOptionsNOTAffectingCameraUpdate.clear();

        TrafficMapMarkerFactory mapMarkerFactory = TrafficMapMarkerFactory.getInstance(res);

        TrafficEvent event = mTrafficEvent == null ? null : mTrafficEvent;

        Map<MarkerOptions, POIModel> markers = new HashMap<>();

        // The factory's markers for the event go in first. The route markers below are added to
        // the same map, keyed by their options.
        markers.putAll(mapMarkerFactory.createMarkerOptions(Arrays.asList(new POIModel[]{event})));

        //return the imported monitored route markers (source and destination)
        if (monitoredRoute != null) {
            // Each route end is added only when it and its position exist. Its options are also
            // recorded so it does not move the camera.
            if (monitoredRoute.getSource() != null && monitoredRoute.getSource().getPosition() != null) {
                MarkerOptions sourcePos = new MarkerOptions()
                        .position(monitoredRoute.getSource().getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker));
                mMarkerOptionsNOTAffectingCameraUpdate.add(sourcePos);
                markers.put(sourcePos, monitoredRoute.getSource());
            }

            if (monitoredRoute.getDestination() != null && monitoredRoute.getDestination().getPosition() != null) {
                MarkerOptions destinationPos = new MarkerOptions()
                        .position(monitoredRoute.getDestination().getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker));
                mMarkerOptionsNOTAffectingCameraUpdate.add(destinationPos);
                markers.put(destinationPos, monitoredRoute.getDestination());
            }
        }

        return markers;
    }

    @Override
    public boolean shouldMapMarkerAffectMapCameraUpdate(MarkerOptions markerOptions) {
        // Only options recorded by the latest getMarkerOptions call are excluded; every other
        // marker defers to the base class.
        if (mMarkerOptionsNOTAffectingCameraUpdate.contains(markerOptions)) {
            //markers in the list shouldn't affect the map camera update
            return false;
        } else {
            return super.shouldMapMarkerAffectMapCameraUpdate(markerOptions);
        }
    }

    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(Resources res) {
        // Without a monitored route there are no overlays at all, not even the level-of-service
        // lines.
        if (monitoredRoute == null) return null;

        // 4 dp converted to pixels and truncated by the int cast; for example, 8 px at density
        // 2.0.
        int polyLineWidth  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics());

        List<MapOverlayOptions> mapOverlays = new ArrayList<>();

        //create polyline of the monitored route
        {
            PolylineOptions options = new PolylineOptions();
            options.color(res.getColor(R.color.talvenex_blue));
            options.width(polyLineWidth);
            options.addAll(monitoredRoute.getPolylinePoints());

            // The route polyline comes first in the list, ahead of the cached level-of-service
            // lines from the alarm engine.
            MapOverlayOptions item = new MapOverlayOptions(MapOverlayOptions.TYPE_POLYLINE, options, monitoredRoute);
            mapOverlays.add(item);
        }

        //also add the traffic lines (level of service)
        mapOverlays.addAll(TrafficMapMarkerFactory.getInstance(res).getMapOverlayOptions(AlarmEngineImpl.INSTANCE.getCachedTrafficLosV2BaseList()));

        return mapOverlays;
    }

    @Override
    public IDetailScreen.FABPosition getFabPosition() {
        return IDetailScreen.FABPosition.None;
    }

    @Override
    public boolean shouldShowFavoriteButton() {
        return false;
    }

    @Override
    public void onFragmentDestroyed() {
    }

    @Override
    public void onFabClicked() {
    }

    @Override
    public void setupMapHeaderView() {
    }

    @Override
    public void requestHeaderView() {
    }

    @Override
    public void trackDetailScreenShown() {
        // Tracks by identifier rather than by the event, so it also works before the event has
        // loaded.
        mAnalyticsHelper.trackPageVerkehrDetailansichtForIdentifier(mModelIdentifier);
    }

    @Override
    public void trackFullScreenMapShown() {
        // Calling this always throws UnsupportedOperationException, so no full-screen map tracking
        // may be requested for this screen.
        throw new UnsupportedOperationException("analytic tracking for detail full screen map not implemented");
    }

    @Override
    public boolean shouldMapOverlayAffectMapCameraUpdate(MapOverlayOptions mapOverlayOptions) {
        // No overlay, including the route polyline, takes part in framing the camera.
        return false;
    }

    @Override
    public void setModelMarkerForUpdate(Map<Marker, POIModel> map) {

    }

    @Override
    public void showRoutingOptions(Context context) {
    }

    @Override
    public void setMonitoredRoute(Parcelable monitoredRoute) {
        // The base class always receives the route. Only a MonitoredRoute is kept here; any other
        // Parcelable, or null, leaves the previous route in place.
        super.setMonitoredRoute(monitoredRoute);

        if (monitoredRoute instanceof MonitoredRoute) {
            this.monitoredRoute = (MonitoredRoute) monitoredRoute;
        }
    }

    @Override
    public String getWebcamLink() {
        return null;
    }
}
