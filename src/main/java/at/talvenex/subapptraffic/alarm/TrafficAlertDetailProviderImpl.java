/*
 * Bridges the traffic-alert provider interface to this app's route controller, marker factory,
 * analytics and navigation. Marker and overlay requests go to a TrafficMapMarkerFactory obtained
 * with the stored context's resources, and route creation is forwarded to the route controller
 * singleton. Opening POI details first caches the webcam and traffic-level lists on
 * AlarmEngineImpl.INSTANCE, then picks a detail controller class name by matching the identifier
 * against those lists, and pushes a POI detail fragment through the shared navigation controller.
 * openTrafficEventsDetail pushes a web view of the privacy statement URL under the same fragment
 * tag.
 */
package at.talvenex.subapptraffic.alarm;

import android.content.Context;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.urls.URLs;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.TrafficMapMarkerFactory;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficLosPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertCreateRouteController;
import at.talvenex.trafficinformationservices.R;
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;

public class TrafficAlertDetailProviderImpl implements TrafficAlertDetailProvider {

    /**
     * Context stored as given by the constructor and used only to reach resources for the marker
     * factory.
     */
    private Context applicationContext;
    private AlarmAnalyticsHelper mAnalytics;

    public TrafficAlertDetailProviderImpl(Context context) {
        this.applicationContext = context;
        // The helper is looked up in the AnalyticsManager singleton by the
        // AlarmAnalyticsHelperImpl class; if the registered helper does not implement
        // AlarmAnalyticsHelper, this cast throws ClassCastException during construction.
        this.mAnalytics = (AlarmAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl.class);
    }

    @Override
    public void createRouteWithMapDirection(MapDirections mapDirections) {
        TrafficAlertCreateRouteController.getInstance().createRouteWithMapDirection(mapDirections);
    }
    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<? extends POIModel> poiModels) {
        // The wildcard list is passed on through an unchecked cast so it fits the factory's
        // List<POIModel> parameter; the factory is fetched again with the resources on every call.
        return TrafficMapMarkerFactory.getInstance(applicationContext.getResources()).createMarkerOptions((List<POIModel>) poiModels);
    }

    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(List<? extends TrafficLosV2Base> trafficLosList) {
        return TrafficMapMarkerFactory.getInstance(applicationContext.getResources()).getMapOverlayOptions((List<TrafficLosV2Base>) trafficLosList);
    }

    @Override
    public void openPOIDetails(SharedNavigationController sharedNavigationController, final String identifier, final MonitoredRoute monitoredRoute, List<? extends TrafficWebCam> trafficWebCams, List<? extends TrafficLosV2Base> trafficLosV2 )
    {
        // Both lists are stored on the engine singleton before any matching; a null list is still
        // cached here and then throws NullPointerException in the loops below.
        AlarmEngineImpl.INSTANCE.setCachedTrafficLosV2BaseList( trafficLosV2 );
        AlarmEngineImpl.INSTANCE.setCachedTrafficWebCamsList( trafficWebCams );


        // Check to see if it is a traffic event or movement/webcam
        String detailControllerClassNameTmp = TrafficEventsPOIDetailsController.class.getName();
        // Defaults to the events controller; a webcam match switches to the webcam controller and
        // tracks an analytics event, and the level loop runs afterwards, so it wins on overlap.
        // Neither loop breaks, so an identifier that occurs twice among webcams is tracked twice.
        // Example: an identifier found once in the webcams and once in the levels yields
        // TrafficLosPOIDetailsController with one webcam tracking call.
        for (TrafficWebCam trafficWebCam: trafficWebCams)
        {
            // A webcam or level entry with a null identifier throws NullPointerException here.
            if (trafficWebCam.getIdentifier().equals(identifier)) {
                mAnalytics.trackTrafficAlertOpenWebcamDetails();
                detailControllerClassNameTmp = TrafficWebcamsPOIDetailsController.class.getName();
            }
        }
        for (TrafficLosV2Base trafficLos : trafficLosV2) {
            if (trafficLos.getIdentifier().equals(identifier))
            {
                detailControllerClassNameTmp = TrafficLosPOIDetailsController.class.getName();
            }
        }
        // Copied into a final local so the anonymous delegate below can capture it.
        final String detailControllerClassName = detailControllerClassNameTmp;

        NavigationControllerDelegate trafficAlertDetailNavigationControllerDelegate = new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String fragmentTag) {
                // The fragment is created only when the navigation controller asks for it; the tag
                // argument is ignored and the identifier, chosen class name, the constant 4 and
                // the route are passed through.
                return POIDetailFragment.newInstance(identifier, detailControllerClassName, 4, monitoredRoute, null);
            }

            @Override
            public void onPrepareFragment(String s, Fragment fragment) {

            }
        };

        // Uses the events detail tag whatever controller was chosen, together with the true flag
        // and the slide-in-from-right animation.
        ContentFragmentInfoImpl trafficAlertDetailsContentFragmentInfo = new ContentFragmentInfoImpl(TrafficEventsPOIDetailsController.TRAFFIC_EVENTS_DETAIL_CONTROLLER_TAG, trafficAlertDetailNavigationControllerDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        sharedNavigationController.setContentFragment(trafficAlertDetailsContentFragmentInfo);
    }


    @Override
    public void openTrafficEventsDetail(SharedNavigationController sharedNavigationController) {

        // The delegate builds a web view fragment titled with the privacy agreement menu string
        // and loading the privacy statement URL, with both boolean options false.
        NavigationControllerDelegate trafficDisclaimerNavigationControllerDelegate = new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String fragmentTag) {
                return WebViewFragement.newInstance(R.string.menu_entry_privacy_agreement, URLs.getInstance().getDatenschutzerklaerungURL(), false, false);
            }

            @Override
            public void onPrepareFragment(String s, Fragment fragment) {

            }
        };

        ContentFragmentInfoImpl trafficDisclaimerContentFragmentInfo = new ContentFragmentInfoImpl(TrafficEventsPOIDetailsController.TRAFFIC_EVENTS_DETAIL_CONTROLLER_TAG, trafficDisclaimerNavigationControllerDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        sharedNavigationController.setContentFragment(trafficDisclaimerContentFragmentInfo);

    }

}
