package at.talvenex.subapptraffic.trafficalert.createroute;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficSubApp;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;

/**
 * Shows a map for choosing a route; forwards lifecycle calls to its MapView, as MapView requires.
 */
public class TrafficAlertRouteSelectionFragment extends GenericLayoutFragment {

    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Used both as the fragment tag and as the key under which the delegate stores the map
     * direction.
     */
    public static final String sTrafficAlertRouteSelectionFragmentTag = "sTrafficAlertRouteSelectionFragmentTag";
    private MapView vMapView;
    private GoogleMap vGoogleMap;

    public static TrafficAlertRouteSelectionFragment newInstance() {
        return new TrafficAlertRouteSelectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traffic_alert__route_selection_fragment;
    }

    /**
     * Injection happens here, before the presenter lookup and scope setup.
     */
    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {

        //Inject via dagger
        TrafficSubApp.getComponent().inject(this);

        //Setup the presenter for the mortar stack
        PresenterCache presenterCache = (PresenterCache) getActivity().getSystemService(PresenterCache.class.getName());
        // The presenter is kept in the activity's PresenterCache, so a recreated fragment reuses
        // it; a new one is made only when none is cached.
        TrafficAlertRouteSelectionViewPresenter presenter = (TrafficAlertRouteSelectionViewPresenter) presenterCache.getPresenter(TrafficAlertRouteSelectionViewPresenter.class.getName());
        if (presenter == null) {
            presenter = new TrafficAlertRouteSelectionViewPresenter();
            presenterCache.setPresenter(TrafficAlertRouteSelectionViewPresenter.class.getName(), presenter);
        }
        builder.withService(TrafficAlertRouteSelectionViewPresenter.class.getName(), presenter);
        return builder;
    }


    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public String getTitle(Resources resources) {
        // A fixed string, not a resource, so the title is not localized.
        return "Route wählen";
    }


    @Override
    protected void onMortarScopeCreated(MortarScope scope) {

    }

    /**
     * The onViewCreated method will be called when the view will be created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        //Call the super impl
        super.onViewCreated(view, savedInstanceState);

        //Set up all view elements default
        vMapView = (MapView) view.findViewById(R.id.traffic_alert__route_selection_fragment_map);
        //Restore the previous map state, if any
        Bundle mapStateBundle = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null;

        //Setup the toolbar
        setupToolbar(view);

        //Setup the map view
        vMapView.onCreate(mapStateBundle);
    }

    /**
     * The onResume method will be invoked, when the fragment will be resumed
     */
    @Override
    public void onResume() {

        // vMapView is null until onViewCreated has run, so each forwarded lifecycle call checks it
        // first.
        super.onResume();

        //If we have a valid map
        if (vMapView != null) {

            //Call the map view onResume method
            vMapView.onResume();
        }
    }

    /**
     * The onPause method will be invoked, when the fragment will be send to the
     * background
     */
    @Override
    public void onPause() {

        // The map is paused after the fragment, mirroring onResume.
        super.onPause();

        //If we have a valid map
        if (vMapView != null) {

            //Call the map view onPause method
            vMapView.onPause();
        }
    }


    /**
     * The onDestroyView method will be invoked when the fragment's view is torn down
     */
    @Override
    public void onDestroyView() {

        //If we have a valid map
        if (vMapView != null) {

            //Call the map view onDestroy method
            vMapView.onDestroy();
            vMapView = null;
        }

        //Call the super impl
        super.onDestroyView();
    }

    /**
     * The onDestroy method will be invoked by the system
     */
    @Override
    public void onDestroy() {

        //Call the super impl
        super.onDestroy();

        //If we have a valid map
        if (vMapView != null) {

            //Call the map view onDestroy method
            vMapView.onDestroy();
        }
    }

    /**
     * The onLowMemory method will be invoked by the system
     */
    @Override
    public void onLowMemory() {

        // Lets the MapView release cached map data when memory runs low.
        super.onLowMemory();

        //If we have a valid map view
        if (vMapView != null) {

            //Call the map view low memory method
            vMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Needs vMapView, so the map state is saved only while the view exists.
        if (vMapView != null) {
            // The map state goes into a separate, fresh nested bundle.
            Bundle mapViewSaveState = new Bundle();
            vMapView.onSaveInstanceState(mapViewSaveState);
            // The key must match the one read in onViewCreated, which passes the bundle to
            // vMapView.onCreate.
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }
        // Called after the nested bundle is stored, so the superclass sees the full outState.
        super.onSaveInstanceState(outState);
    }

    /**
     * Setup toolbar icons and init buttons.
     */
    public void setupToolbar(View fragmentView) {
        Toolbar toolbar = (Toolbar) fragmentView.findViewById(R.id.traffic_alert__route_selection_fragment_tool_bar);

        toolbar.setTitle(getTitle(getResources()));

        toolbar.setNavigationIcon(R.drawable.traffic__ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may fire after the fragment has detached, when getActivity()
                // returns null.
                if (getActivity() != null && getActivity().getOnBackPressedDispatcher() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    /**
     * A null list draws nothing; each mOverlayOption must be of the class its mType implies, or
     * the cast throws.
     */
    private void drawMapOverlayOptions(List<MapOverlayOptions> mapOverlayOptionsList) {
        if (mapOverlayOptionsList != null) {

            for (MapOverlayOptions mapOverlayOption : mapOverlayOptionsList) {

                //Type 0 is a polyline, type 2 a tile overlay; other types are not drawn
                switch (mapOverlayOption.mType) {
                    case 0:

                        vGoogleMap.addPolyline((PolylineOptions) mapOverlayOption.mOverlayOption);
                        break;
                    case 2:

                        vGoogleMap.addTileOverlay(((TileOverlayOptions) mapOverlayOption.mOverlayOption));
                        break;
                }
            }
        }
    }

    /**
     * Creates the route selection fragment for the navigation controller and hands the map
     * direction over through the search result cache.
     */
    public static class TrafficAlertRouteSelectionFragmentDelegate implements NavigationControllerDelegate {

        private MapDirections mMapDirections;

        public TrafficAlertRouteSelectionFragmentDelegate(MapDirections mapDirections) {
            mMapDirections = mapDirections;
        }

        /**
         * The map direction, null included, is stored before the fragment exists, so the fragment
         * can later find it under its tag.
         */
        @Override
        public Fragment createNewFragment(String tag) {

            //Store the map direction under this fragment's tag, then build a new TrafficAlertRouteSelectionFragment
            POIFragmentImpl.POISearchResultViewCache.setCurrentMapDirection(sTrafficAlertRouteSelectionFragmentTag, mMapDirections);
            return TrafficAlertRouteSelectionFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String s, Fragment fragment) {

        }
    }
}
