package at.talvenex.subapptraffic.trafficalert.createroute;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.search.POISearchFragment;
import at.talvenex.poi.search.POISearchViewPresenter;
import at.talvenex.subapptraffic.TrafficSubApp;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Single instance that opens the route search, receives its result over the application bus and
 * then shows route selection.
 */
public class TrafficAlertCreateRouteController {

    private static final String sPOISearchTrackingIdentifier = "TrafficAlert";
    private static TrafficAlertCreateRouteController sInstance;
    /**
     * Counts constructed instances so each one gets its own receiver identifier.
     */
    private static int sControlCounter = 0;

    @Inject
    SharedNavigationController mNavigationController;

    private int mMyControlCount;

    protected TrafficAlertCreateRouteController() {
        // The first instance gets 0, so its search results are addressed to "TrafficAlert0".
        mMyControlCount = sControlCounter++;
        // Injection runs before bus registration, so mNavigationController is set before any event
        // can arrive.
        TrafficSubApp.getComponent().inject(this);
        //Register on otto bus, so we will receive search result events
        BusProvider.sApplicationBus.register(this);
    }

    /**
     * Synchronized so only one instance is built and registered on the bus; sInstance is never
     * cleared.
     */
    public static synchronized TrafficAlertCreateRouteController getInstance() {
        if (sInstance == null) {
            sInstance = new TrafficAlertCreateRouteController();
        }
        return sInstance;
    }

    public void createRouteWithSearch() {

        //Show the search fragment that lets the user set up the route
        ContentFragmentInfoImpl fragmentInfo = new ContentFragmentInfoImpl(
                "traffic_alert_route_search_fragment_tag", new NavigationControllerDelegate() {
            // The tracking identifier handed to the search fragment must match the check in
            // onRouteSearchResult.
            @Override
            public Fragment createNewFragment(String tag) {
                /*The tracking identifier tells which controller created the search fragment. The result comes back
                as a NewSearchResultEvent through the otto bus, so we can build the route based on that information*/
                return POISearchFragment.newInstance(2, null, null, sPOISearchTrackingIdentifier + mMyControlCount, false);
            }

            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {

            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        mNavigationController.setContentFragment(fragmentInfo);
    }

    public void createRouteWithMapDirection(MapDirections mapDirections) {
        // A null mapDirections opens nothing.
        if (mapDirections != null) {
            this.showRouteSelection(mapDirections);
        }
    }

    @Subscribe
    public void onRouteSearchResult(POISearchViewPresenter.NewSearchResultEvent event) {

        MapDirections mapDirections = null;
        // A result that is not MapDirections leaves mapDirections null, and then nothing is opened.
        if (event.result instanceof MapDirections) {
            mapDirections = (MapDirections) event.result;
        }

        // Events meant for other receivers on the shared bus are ignored.
        if (mapDirections != null && event.mReceiverIdentifier.equals(sPOISearchTrackingIdentifier + mMyControlCount)) {
            this.showRouteSelection(mapDirections);
        }
    }

    /**
     * The delegate keeps mapDirections until the navigation controller asks it to build the
     * fragment.
     */
    private void showRouteSelection(MapDirections mapDirections) {
        //Set up the fragment information, the TrafficAlertRouteSelectionFragmentDelegate gets the mapDirections object,
        //so the map direction can be displayed within the map in the TrafficAlertRouteSelectionFragment
        ContentFragmentInfoImpl trafficAlertRouteSelectionFragmentInfo = new ContentFragmentInfoImpl(
                TrafficAlertRouteSelectionFragment.sTrafficAlertRouteSelectionFragmentTag,
                new TrafficAlertRouteSelectionFragment.TrafficAlertRouteSelectionFragmentDelegate(mapDirections),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        );
        mNavigationController.setContentFragment(trafficAlertRouteSelectionFragmentInfo);
    }

}
