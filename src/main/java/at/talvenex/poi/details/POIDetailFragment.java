/*
 * Shows the detail screen for one point of interest. A POIBaseDetailController, built by
 * reflection, supplies the model, markers, overlays, header and menu actions, and this fragment
 * lays them out around a Google MapView, a webcam WebView and several floating action buttons.
 * onCreate builds the controller from the fragment arguments, and later steps such as
 * onCreateOptionsMenu, onViewCreated and updateGoogleMap stop early when it is null; onResume then
 * leaves the screen. Once the map is ready, updateGoogleMap draws markers and overlays and fits
 * the camera to the shared bounds field. The map container moves between the scroll content and a
 * full-screen frame as mMapState changes, and the favorite menu item toggles the model through
 * FavoriteManagerImpl behind a progress dialog.
 */
package at.talvenex.poi.details;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl;
import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.R;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.ZonePOITileProvider;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelParcelable;
import at.talvenex.poi.poimodel.ZoneLocation;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mortar.MortarScope;

import pepper.android.location.LocationModule;
import pepper.appcenter.AppCenterUtil;

public class POIDetailFragment extends GenericLayoutFragment implements ActionBarDelegate, IDetailScreen {

    /**
     * Tag under which the add-favorite progress dialog is shown and later looked up again, so
     * showing and dismissing must use the same string.
     */
    private static String ADD_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG = "ADD_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG";
    /**
     * Tag pairing displayRemoveFavoriteDialog with dismissRemoveFavoriteDialog, the same way as
     * the add tag above.
     */
    private static String REMOVE_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG = "REMOVE_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG";

    public static String sPOIDetailFragmentTag = "sPOIDetailFragmentTag";

    /**
     * Key to add an argument to the fragment.
     */
    public static String ARG_KEY__MODEL_IDENTIFIER__STRING = "ARG_KEY__MODEL_IDENTIFIER__STRING";
    /**
     * Argument key for an optional parcelable that setupController passes to the controller
     * through setMonitoredRoute.
     */
    public static String ARG_KEY__POI_MODEL_PARCELABLE = "ARG_KEY__POI_MODEL_PARCELABLE";
    /**
     * Argument key for the fully qualified name of the POIBaseDetailController subclass that
     * setupController loads with Class.forName.
     */
    public static String ARG_KEY__CONTROLLER_CLASS_NAME__STRING = "ARG_KEY__CONTROLLER_LASS_NAME__STRING";
    /**
     * Argument key for the data source type; setupController reads it with a default of -1 and
     * rejects any negative value.
     */
    public static String ARG_KEY__DATA_SOURCE_TYPE_INT = "ARG_KEY__DATA_SOURCE_TYPE_INT";
    /**
     * Argument key for an extra bundle handed to the controller's constructor; when it is absent,
     * Bundle.EMPTY is passed instead.
     */
    public static String ARG_KEY__BUNDLE = "ARG_KEY__BUNDLE";
    /**
     * Key used both in the saved state and when restoring it in onViewCreated, holding the
     * serialized MapState.
     */
    public static String ARG_KEY__MAP_STATE = "ARG_KEY__MAP_STATE";

    /**
     * Filled by injection in onMortarScopeCreated; setupController passes it into the controller's
     * constructor, and the favorite dialogs are shown and found through it.
     */
    @Inject
    SharedNavigationController mNavigationController;
    /**
     * Visible only while the map is small; clicking it switches mMapState to FullMap.
     */
    private FloatingActionButton vEnlargeMapFAB;
    private FloatingActionButton vReduceMapFAB;
    private FloatingActionButton vShowRoutingOptionsFAB;
    private FloatingActionButton vAdjustMapFAB;

    // Views
    private LinearLayout vFABContainer;
    /**
     * Frame that receives the map container in full-screen mode; enlargeMapToFullScreen moves the
     * container here and reduceMapToInitialState moves it back.
     */
    private FrameLayout vFullScreenMapContainer;
    private LinearLayout vRootView;
    private RelativeLayout vScrollContentContainer;
    private Toolbar toolbar;
    private ScrollView vScrollView;

    private RelativeLayout vHeaderView;
    private ImageView vHeaderViewImage;
    private ImageView vHeaderViewImageRed;
    private TextView vHeaderViewText;
    private RelativeLayout vHeaderContainer;

    private View mFabDirections;
    private View mFabCamera;
    private View mFabMap;

    private View mMapOverlayView;

    /**
     * Container the controller fills with its detail sections when
     * updateMapViewAccordingToMapState runs with a null map state.
     */
    private LinearPOIDetailSectionContainer vSectionContainerView;
    private RelativeLayout vMapViewContainer;
    /**
     * Created in code in onViewCreated rather than inflated, so every lifecycle forward below
     * depends on onViewCreated having run first.
     */
    private MapView vMapView;
    private WebView webview;

    /**
     * Null until onMapReady fires, so code that reaches it outside the ready callback checks for
     * null first.
     */
    private GoogleMap vGoogleMap;

    /**
     * Built once in onViewCreated and shown each time a favorite removal or addition starts; it
     * cannot be cancelled, so it stays up until the callback dismisses it.
     */
    private SimpleDialogFragment mAddFavoriteDialogFragment;
    private SimpleDialogFragment mRemoveFavoriteDialogFragment;

    private MenuItem mFavoriteMenuItem;

    /**
     * Optional receiver told about the outcome of each add or remove request, together with
     * whether the toggle came from the controller.
     */
    private OnFavoriteChangedListener onFavoriteChangedListener;

    /**
     * Current model, taken from the controller in setupController and replaced by updateToModel;
     * favorite handling only acts when it is a Favorite.
     */
    private POIModel mPOIModel;

    private POIBaseDetailController mPOIBaseDetailController;
    /**
     * Last camera update computed by updateGoogleMap; the resize methods replay it after layout so
     * the camera fits the new map size.
     */
    private CameraUpdate mCurrentCameraUpdate;
    private ZonePOITileProvider mZonesTileProvider;

    /**
     * Identifier set by updateDetailFragment or restored from saved state; when non-null,
     * setupController uses it instead of the argument identifier.
     */
    private String mModelIdentifier;

    /**
     * Bounds kept between calls of updateGoogleMap. The marker branches replace it, while the
     * overlay, zone and user-location steps only extend whatever value it already holds.
     */
    LatLngBounds bounds = null;
    /**
     * Filled asynchronously by the location module. While it is null, the user's position is not
     * added to the bounds, and a single marker is zoomed to a fixed level.
     */
    private Location mCurrentUserLocation;
    private LocationModule mLocationModule;
    /**
     * Passed to the listener as isAuto: true for toggles started by toggleFavoriteFromController,
     * false for the menu item.
     */
    private boolean toggledFromController = false;
    /**
     * Overwritten in onViewCreated with the saved value or null, so on a fresh start it is null
     * and the section container is filled instead of resizing the map.
     */
    private MapState mMapState = MapState.SmallMap;

    /**
     * Builds the fragment with only the three required arguments; setupController rejects a null
     * identifier, a null class name or a negative data source type.
     */
    public static POIDetailFragment newInstance(String modelIdentifier, String detailControllerClassName,
                                                int dataSourceType) {
        POIDetailFragment detailFragment = new POIDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_KEY__MODEL_IDENTIFIER__STRING, modelIdentifier);
        arguments.putString(ARG_KEY__CONTROLLER_CLASS_NAME__STRING, detailControllerClassName);
        arguments.putInt(ARG_KEY__DATA_SOURCE_TYPE_INT, dataSourceType);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

    /**
     * Same as the shorter factory, but also stores the monitored-route parcelable and the extra
     * bundle that setupController forwards to the controller.
     */
    public static POIDetailFragment newInstance(String modelIdentifier, String detailControllerClassName,
                                                int dataSourceType, POIModelParcelable monitoredRoute, Bundle bundle) {
        POIDetailFragment detailFragment = new POIDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_KEY__MODEL_IDENTIFIER__STRING, modelIdentifier);
        arguments.putString(ARG_KEY__CONTROLLER_CLASS_NAME__STRING, detailControllerClassName);
        arguments.putInt(ARG_KEY__DATA_SOURCE_TYPE_INT, dataSourceType);
        arguments.putParcelable(ARG_KEY__POI_MODEL_PARCELABLE, monitoredRoute);
        arguments.putBundle(ARG_KEY__BUNDLE, bundle);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

    /**
     * Creates the location module as soon as an activity is attached, so initializeMapView can use
     * it later, and starts an early last-location lookup.
     */
    @Override
    public void onAttach(@Nullable Activity context) {
        super.onAttach(context);
        if (context != null) {
            mLocationModule = new LocationModule(context);
            // The callback only stores the location; the map is redrawn with it by the second
            // lookup inside onMapReady.
            mLocationModule.getLastLocation(mCurrentUserLocation -> this.mCurrentUserLocation = mCurrentUserLocation);
        }
    }

    /**
     * Builds the controller before anything else. If that fails, the options menu and the bus
     * registration are skipped, and onResume later shows a toast and pops the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupController(savedInstanceState);
        if (mPOIBaseDetailController == null) {
            return;
        }
        setHasOptionsMenu(true);
        // Registers onFavoriteListChanged on the application bus; onDestroy unregisters under the
        // same non-null controller condition, so registration and unregistration stay paired.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The MapView writes its own state into a fresh bundle, which is stored under its own key.
        Bundle mapViewSaveState = new Bundle();
        vMapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        // Read back by setupController, so a sibling chosen through updateDetailFragment survives
        // recreation instead of reverting to the argument identifier.
        outState.putString("modelIdentifier", mModelIdentifier);
        // Read back in onViewCreated to restore small or full-screen map mode.
        outState.putSerializable(ARG_KEY__MAP_STATE, mMapState);
        super.onSaveInstanceState(outState);
    }

    /**
     * MapView needs each host lifecycle call forwarded to it; this and the following overrides
     * pass start, resume, pause, stop, low memory and destroy through.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (vMapView != null) {
            vMapView.onStart();
        }
    }

    /**
     * Besides resuming the map, this is where a failed controller setup becomes visible: the user
     * sees an error toast and the fragment pops itself off the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        vMapView.onResume();
        if (mPOIBaseDetailController == null) {
            Toast.makeText(getActivity(), R.string.poi_detail__error_showing_details_text,
                    Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        vMapView.onPause();
    }

    @Override
    public void onStop() {
        if (vMapView != null) {
            vMapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vMapView.onLowMemory();
    }

    /**
     * Adds the favorite item only when the controller allows it, then lets the controller append
     * its own items. updateToModel and the favorite callbacks invalidate the menu to rerun this
     * method.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (mPOIBaseDetailController == null) {
            return;
        }

        // The new item gets its icon from the current model's favorite state right away, so the
        // star matches before any bus event arrives.
        if (mPOIBaseDetailController.shouldShowFavoriteButton()) {
            mFavoriteMenuItem = menu.add("Favorit");
            mFavoriteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            // Apply favorite icon
            updateFavoriteIcon((Favorite) mPOIModel);
        }

        mPOIBaseDetailController.addMenuItems(menu);
    }

    /**
     * Tells the controller that its screen is going away, but only if setup succeeded.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mPOIBaseDetailController == null) {
            return;
        }
        mPOIBaseDetailController.onFragmentDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vMapView.onDestroy();

        // Unregistration is skipped when there is no controller, because onCreate never registered
        // in that case.
        if (mPOIBaseDetailController == null) {
            return;
        }
        BusProvider.sApplicationBus.unregister(this);
    }

    /**
     * The favorite item is handled here; any other item goes to the controller first and falls
     * back to the base class when the controller does not consume it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Marks the toggle as user-initiated so the listener receives isAuto false.
        if (item == mFavoriteMenuItem) {
            toggledFromController = false;
            toggleFavorite();
            return true;
        } else if (mPOIBaseDetailController == null) {
            return false;
        }

        if (mPOIBaseDetailController.onOptionsItemSelected(item) == true) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the {@link POIBaseDetailController} from the data passed into the Fragment
     *
     * @param savedInstanceState in case we can restore previous values
     * @return true if the controller was set up successfully, false otherwise
     */
    private boolean setupController(Bundle savedInstanceState) {
        // A saved identifier takes priority over the argument. For example, argument "A" with
        // saved "B" builds the controller for "B", because updateDetailFragment switched to that
        // sibling before recreation.
        mModelIdentifier = (savedInstanceState != null) ? savedInstanceState.getString("modelIdentifier") : null;
        String modelIdentifier = getArguments().getString(ARG_KEY__MODEL_IDENTIFIER__STRING);
        String detailControllerClassName = getArguments().getString(ARG_KEY__CONTROLLER_CLASS_NAME__STRING);
        Parcelable monitoredRoute = getArguments().getParcelable(ARG_KEY__POI_MODEL_PARCELABLE);
        Bundle bundle = getArguments().getBundle(ARG_KEY__BUNDLE);
        int dataSourceType = getArguments().getInt(ARG_KEY__DATA_SOURCE_TYPE_INT, -1);

        // Any missing required argument reports a message and leaves the controller null, which
        // the lifecycle methods treat as a failed screen.
        if (detailControllerClassName == null || modelIdentifier == null || dataSourceType < 0) {
            AppCenterUtil.reportMessagingExceptionSilently("could not create details controller for modelidentifier: " + modelIdentifier + ", classname: " + detailControllerClassName + ", mDataSource:" + dataSourceType);
            return false;
        }

        Class clazz = null;
        try {
            // The class is resolved from its name at runtime, so a wrong name or a missing
            // constructor ends in the catch block below, not in a compile error.
            clazz = Class.forName(detailControllerClassName);
            if (bundle == null) {
                bundle = Bundle.EMPTY;
            }
            // The controller class must expose a public constructor taking (String, IDetailScreen,
            // SharedNavigationController, int, Bundle); this fragment passes itself as the
            // IDetailScreen.
            Constructor constructor = clazz.getConstructor(String.class, IDetailScreen.class, SharedNavigationController.class, int.class, Bundle.class);
            if (mModelIdentifier != null) {
                mPOIBaseDetailController = (POIBaseDetailController) constructor.newInstance(mModelIdentifier, this, mNavigationController, dataSourceType, bundle);
            } else {
                mPOIBaseDetailController = (POIBaseDetailController) constructor.newInstance(modelIdentifier, this, mNavigationController, dataSourceType, bundle);
            }

            // The monitored route is handed over only after construction, so the controller's
            // constructor cannot see it.
            if (monitoredRoute != null) {
                mPOIBaseDetailController.setMonitoredRoute(monitoredRoute);
            }

            // The fragment keeps its own reference to the model for favorite handling and marker
            // clicks; updateToModel replaces it later.
            this.mPOIModel = mPOIBaseDetailController.getModel();

        } catch (Exception e) {
            // Any reflection or construction exception is reported silently, and the method
            // returns false with the controller possibly still null.
            AppCenterUtil.reportMessagingExceptionSilently("could not create details controller for modelidentifier: " + modelIdentifier + "\n" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The layout is supplied by id here; getContentView returns null, so the base class inflates
     * from this id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.poi__detail_fragment;
    }

    /**
     * Finds the views, creates the MapView in code, wires the buttons and then runs the setup
     * steps in order, ending with the map-state layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vRootView = view.findViewById(R.id.poi__detail_fragment_rootview);
        vScrollContentContainer = view.findViewById(R.id.poi__detail_scroll_container);
        vFullScreenMapContainer = view.findViewById(R.id.poi__detail_fullscreenmap_container);
        vFABContainer = view.findViewById(R.id.poi__detail_floating_action_buttons_container);
        vScrollView = view.findViewById(R.id.poi__detail_scrollview);
        toolbar = view.findViewById(R.id.poi__detail_toolbar);

        // The map height comes from the detail__layout_map_height dimension, the same value
        // reduceMapToInitialState restores.
        vMapView = new MapView(this.getContext());
        vMapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.detail__layout_map_height)));

        // A fresh start yields a null state, so the final call fills the section container instead
        // of resizing the map.
        mMapState = savedInstanceState != null ? (MapState) savedInstanceState.getSerializable(ARG_KEY__MAP_STATE)
                : null;

        Bundle mapViewSaveState = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState")
                : null;

        // The MapView's onCreate runs even when the controller is missing, because the lifecycle
        // forwards in onStart through onDestroy call into it unconditionally.
        vMapView.onCreate(mapViewSaveState);

        if (mPOIBaseDetailController == null) {
            return;
        }

        vMapViewContainer = view.findViewById(R.id.poi__details_fragment__map_container);

        // Detaches the map from any earlier parent before adding it, since a view may have only
        // one parent.
        if (vMapView != null && vMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) vMapView.getParent()).removeView(vMapView);
        }

        vMapViewContainer.removeView(vMapView);
        vMapViewContainer.addView(vMapView);

        // Section container the controller fills when updateMapViewAccordingToMapState finds a
        // null map state.
        vSectionContainerView = view.findViewById(R.id.poi__detail_fragment_scroll_content_container);

        webview = view.findViewById(R.id.poi__details_fragment__webview);

        vHeaderContainer = view.findViewById(R.id.poi_detail_header_container);
        vHeaderView = view.findViewById(R.id.poi_detail_location_header_view);
        vHeaderViewImage = view.findViewById(R.id.poi_detail_location_header_view_image);
        vHeaderViewImageRed = view.findViewById(R.id.poi_detail_location_header_view_image_red);
        vHeaderViewText = view.findViewById(R.id.poi_detail_location_header_view_text);
        mFabDirections = view.findViewById(R.id.poi__detail__floating_action_button_directions);
        mMapOverlayView = view.findViewById(R.id.detail__map_overlay);
        mFabCamera = view.findViewById(R.id.poi__detail__floating_action_camera);
        mFabMap = view.findViewById(R.id.poi__detail__floating_action_map);
        vEnlargeMapFAB = view.findViewById(R.id.poi__detail__fab_map_expand);
        // The enlarge, reduce, routing and adjust buttons all get the same yellow tint, mini size
        // and centered icon.
        vEnlargeMapFAB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.talvenex_yellow)));
        vEnlargeMapFAB.setSize(FloatingActionButton.SIZE_MINI);
        vEnlargeMapFAB.setScaleType(ImageView.ScaleType.CENTER);
        vReduceMapFAB = view.findViewById(R.id.poi__detail__fab_map_reduce);
        vShowRoutingOptionsFAB = view.findViewById(R.id.poi__detail__fab_show_route_options);
        vAdjustMapFAB = view.findViewById(R.id.poi__detail__fab_adjust_map_to_poi_and_location);

        vReduceMapFAB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.talvenex_yellow)));
        // Reducing only sets the state; updateMapViewAccordingToMapState moves the map back into
        // the scroll content and redraws it.
        vReduceMapFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapState = MapState.SmallMap;
                updateMapViewAccordingToMapState();
            }
        });
        vReduceMapFAB.setSize(FloatingActionButton.SIZE_MINI);
        vReduceMapFAB.setScaleType(ImageView.ScaleType.CENTER);


        vShowRoutingOptionsFAB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.talvenex_yellow)));
        // Routing options are shown by the controller using the hosting activity.
        vShowRoutingOptionsFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPOIBaseDetailController.showRoutingOptions(getActivity());
            }
        });
        vShowRoutingOptionsFAB.setSize(FloatingActionButton.SIZE_MINI);
        vShowRoutingOptionsFAB.setScaleType(ImageView.ScaleType.CENTER);


        vAdjustMapFAB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.talvenex_yellow)));
        // Recomputes markers, overlays and bounds and animates the camera to fit them again.
        vAdjustMapFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGoogleMap(true);
            }
        });
        vAdjustMapFAB.setSize(FloatingActionButton.SIZE_MINI);
        vAdjustMapFAB.setScaleType(ImageView.ScaleType.CENTER);

        // Order matters: the map, web view and dialogs must exist before configureViews asks the
        // controller for the header, FAB position and webcam link.
        setupToolbar();
        initializeMapView();
        initializeWebView();
        initializeAddFavoriteDialog();
        initializeRemoveFavoriteDialog();
        initializeListeners();
        configureViews();

        // Applies the restored map state last, after all views and listeners are in place.
        updateMapViewAccordingToMapState();
    }

    private void setupToolbar() {
        if (mPOIBaseDetailController == null) {
            return;
        }

        mPOIBaseDetailController.setupToolbar(toolbar, this);
    }

    /**
     * Three cases: a null state rebuilds the section container; FullMap moves the map to full
     * screen; any other state shrinks it, rebuilds the map header and tracks the detail screen.
     */
    private void updateMapViewAccordingToMapState() {
        if (mPOIBaseDetailController == null) {
            return;
        }

        // A null state means a first start: old sections are removed so the controller fills an
        // empty container.
        if (mMapState == null) {
            vSectionContainerView.removeAllViews();
            mPOIBaseDetailController.setSectionContainer(vSectionContainerView);
        } else {
            // The full-screen path hides the enlarge button, since the reduce button takes over,
            // and tracks the full-screen map.
            if (mMapState == MapState.FullMap) {
                // Enlarge the map to fullscreen
                vEnlargeMapFAB.setVisibility(View.GONE);
                enlargeMapToFullScreen();

                mPOIBaseDetailController.trackFullScreenMapShown();
            } else {
                // The small path makes the enlarge button visible again, even if setFabPosition
                // had hidden it.
                vEnlargeMapFAB.setVisibility(View.VISIBLE);
                reduceMapToInitialState();

                mPOIBaseDetailController.setupMapHeaderView();

                mPOIBaseDetailController.trackDetailScreenShown();
            }
        }
    }

    /**
     * Clicks on the map overlay are forwarded to the web view, and a click on a visible web view
     * reloads the webcam link.
     */
    private void initializeListeners() {
        if (mPOIBaseDetailController == null) {
            return;
        }

        mMapOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.performClick();
            }
        });

        // Tapping while the webcam is visible calls setWebcamView again, which reloads the current
        // link and resets the layout to 300 dp.
        webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.getVisibility() == View.VISIBLE) {
                    setWebcamView(mPOIBaseDetailController.getWebcamLink());
                }
            }
        });
    }

    /**
     * Set up the initial views for the fragment
     */
    private void configureViews() {
        if (mPOIBaseDetailController == null) {
            return;
        }

        // The controller builds the header and reports it back through addHeaderViewOverlay,
        // setHeaderHeight and setHeaderView.
        mPOIBaseDetailController.requestHeaderView();
        setFabPosition(mPOIBaseDetailController.getFabPosition());
        // A null link hides the web view; otherwise reArrangeLayout shows and loads it.
        setWebcamView(mPOIBaseDetailController.getWebcamLink());
    }

    private void initializeWebView() {
        WebSettings webSettings = webview.getSettings();
        // Compatibility mode lets the page load some insecure subresources, such as images, inside
        // a secure page, as the WebView platform defines.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // JavaScript is required by the height script that WebViewCameraClient runs after each
        // page finishes.
        webSettings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewCameraClient());
    }

    /**
     * After each page finishes, it measures the document height in the page and passes it to
     * resize, so the content is scaled to the view's height.
     */
    private class WebViewCameraClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Uses document.height when the page defines it; otherwise it takes the largest of the
            // body and document element scroll, offset and client heights. The last expression is
            // the value returned.
            view.evaluateJavascript("" +
                    "var B = document.body,\n" +
                    "    H = document.documentElement,\n" +
                    "    height;\n" +
                    "if (typeof document.height !== 'undefined') {\n" +
                    "    height = document.height; \n" +
                    "} else {\n" +
                    "    height = Math.max( B.scrollHeight, B.offsetHeight,H.clientHeight, H.scrollHeight, H.offsetHeight );\n"
                    +
                    "}" +
                    "height;", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript hands back a JSON-encoded result, for example "1650" for
                    // a number; anything that is not a number makes parseFloat throw and is
                    // dropped below.
                    if (value == null) {
                        return;
                    }
                    try {
                        resize(Float.parseFloat(value));
                    } catch (NumberFormatException e) {
                        // no usable height reported by the page
                    }
                }
            });
        }

        /**
         * Every navigation is loaded inside this same web view instead of handing the URL to
         * another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());

            return true;
        }
    }

    /**
     * Sets up Add Favorite Dialog Fragment (progress dialog)
     */
    private void initializeAddFavoriteDialog() {
        // The dialog has no title, only a progress message; it is created here and shown by
        // displayAddFavoriteDialog.
        mAddFavoriteDialogFragment = SimpleDialogFragment.newInstance(null, "Favorit wird hinzugefügt...");
        mAddFavoriteDialogFragment.setCancelable(false); // prevent swipe to dismiss
    }

    /**
     * Sets up Remove Favorite Dialog Fragment (progress dialog)
     */
    private void initializeRemoveFavoriteDialog() {
        // Counterpart for removals, shown by displayRemoveFavoriteDialog.
        mRemoveFavoriteDialogFragment = SimpleDialogFragment.newInstance(null, "Favorit wird entfernt...");
        mRemoveFavoriteDialogFragment.setCancelable(false); // prevent swipe to dismiss
    }

    /**
     * Loads the map asynchronously and visualizes all {@link MarkerOptions} from the
     * {@link POIBaseDetailController} on the mapview
     */
    private void initializeMapView() {

        // Without a controller there is nothing to draw, so the asynchronous map load is not even
        // requested.
        if (mPOIBaseDetailController == null) {
            return;
        }

        // reloadMapContent calls this method again, so each run requests the map afresh and resets
        // listeners and drawn content.
        vMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Stored so that later calls, such as resizing, FAB clicks and header padding, can
                // use the map after this callback.
                vGoogleMap = googleMap;

                // Clearing first ensures a repeated run does not stack markers or overlays on top
                // of old ones.
                vGoogleMap.clear();

                // My-location display is enabled only when the app-level check passes. The
                // following platform check is what GoogleMap.setMyLocationEnabled requires.
                if (SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(getContext())) {
                    // If neither fine nor coarse location is granted, the callback returns here,
                    // so the UI settings, drawing and location lookup below do not run.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    vGoogleMap.setMyLocationEnabled(true);
                }

                // The built-in location button and map toolbar are hidden; the fragment offers its
                // own buttons.
                vGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                vGoogleMap.getUiSettings().setMapToolbarEnabled(false);

                // Caps the zoom at 16 whenever the camera settles. Bounds around one point, such
                // as a single marker with the user location left out, would otherwise zoom in as
                // far as the map allows.
                final GoogleMap.OnCameraIdleListener adjustZoomIdleListener = new GoogleMap.OnCameraIdleListener() {

                    @Override
                    public void onCameraIdle() {
                        if (vGoogleMap.getCameraPosition().zoom > 16f) {
                            vGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(16f));
                        }
                    }
                };
                // This listener stays installed for the life of the map, except during the
                // one-time retry below.
                vGoogleMap.setOnCameraIdleListener(adjustZoomIdleListener);

                // updateGoogleMap moves the camera with newLatLngBounds, which throws
                // IllegalStateException while the map view has no size yet.
                try {
                    updateGoogleMap(false);
                } catch (IllegalStateException e) {
                    // retry once the camera is idle
                    vGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

                        @Override
                        public void onCameraIdle() {
                            vGoogleMap.clear();
                            vGoogleMap.setOnCameraIdleListener(adjustZoomIdleListener);
                            updateGoogleMap(false);
                        }
                    });
                }

                // A fresh last-location lookup redraws everything, so the user's position can join
                // the bounds when the controller asks for it.
                mLocationModule.getLastLocation(new LocationModule.LastLocationListener() {
                    @Override
                    public void onLastLocationReceived(@Nullable Location location) {
                        mCurrentUserLocation = location;
                        vGoogleMap.clear();
                        updateGoogleMap(false);
                    }

                    @Override
                    public void onLastLocationError(int i) {
                        // nothing to do here
                    }
                });
            }
        });
    }

    /**
     * Tracks the detail screen each time the fragment becomes visible, as long as setup succeeded.
     */
    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        if (mPOIBaseDetailController == null) {
            return;
        }

        mPOIBaseDetailController.trackDetailScreenShown();
    }

    /**
     * Place firstly all markers then zoomTo
     */
    private void updateGoogleMap(Boolean animated) {
        // updateGoogleMap collects markers and overlays from the controller, draws them, builds
        // the camera bounds, then moves or animates the camera; callers clear the map first when
        // they want a clean redraw.
        if (mPOIBaseDetailController == null) {
            return;
        }

        // Decides the final camera: a lone marker without a known user location gets a fixed zoom
        // of 9 instead of bounds fitting.
        boolean isSingleMarkerShown = false;

        // Markers
        Map<MarkerOptions, POIModel> modelMarkers = mPOIBaseDetailController.getMarkerOptions(vMapView.getResources());
        // Overlays
        List<MapOverlayOptions> mapOverlayOptions = mPOIBaseDetailController.getMapOverlayOptions(vMapView.getResources());

        boolean addUserLocationToMapBounds = mPOIBaseDetailController.shouldAddUserLocationToMapBounds();

        // Handle Markers
        if (modelMarkers != null && !modelMarkers.isEmpty()) {
            // Maps each drawn Marker back to its model; it is handed to the controller so marker
            // events can be resolved to models.
            Map<Marker, POIModel> modelMarkerMap = new HashMap<>();
            // With several markers, every marker is drawn, but only those the controller approves
            // feed the bounds builder.
            if (modelMarkers.size() > 1) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MarkerOptions markerOptions : modelMarkers.keySet()) {
                    if (mPOIBaseDetailController.shouldMapMarkerAffectMapCameraUpdate(markerOptions))
                        builder.include(markerOptions.getPosition());
                    modelMarkerMap.put(vGoogleMap.addMarker(markerOptions), modelMarkers.get(markerOptions));
                }
                // Builder.build throws when no position was included; bounds then keeps its
                // earlier value, which may be null or from a previous call.
                try {
                    bounds = builder.build();
                } catch (IllegalStateException e) {
                    //ignore, thrown if no position was included.
                }

                // First fits the camera to the bounds with no padding, so the projection below
                // reflects the fitted view.
                if (bounds != null) {
                    mCurrentCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                    vGoogleMap.moveCamera(mCurrentCameraUpdate);

                    Projection projection = vGoogleMap.getProjection();
                    // Converts the north-west corner, which is the north latitude with the west
                    // longitude, to screen pixels.
                    Point point = projection.toScreenLocation(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
                    // Converts 56 dp and 80 dp to pixels. At density 2.0 that is 112 and 160
                    // pixels.
                    int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
                    int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                    // Moves the corner point left and up by those pixel amounts. Extending the
                    // bounds to that spot reserves space at the top-left of the map.
                    point.offset(-1 * x, -1 * y);
                    LatLng offsetLatLng = projection.fromScreenLocation(point);
                    bounds = bounds.including(offsetLatLng);

                }
            } else {
                // With exactly one marker, the bounds collapse to its position, and it is drawn
                // without asking the controller whether it affects the camera.
                MarkerOptions markerOption = modelMarkers.entrySet().iterator().next().getKey();
                bounds = new LatLngBounds(markerOption.getPosition(), markerOption.getPosition());
                modelMarkerMap.put(vGoogleMap.addMarker(markerOption), modelMarkers.entrySet().iterator().next().getValue());
                isSingleMarkerShown = true;
            }

            // The controller receives the marker-to-model map on every call that has markers.
            mPOIBaseDetailController.setModelMarkerForUpdate(modelMarkerMap);
        }

        // Handle MapOverlays
        if (mapOverlayOptions != null && !mapOverlayOptions.isEmpty()) {
            // Overlays are drawn even when the controller later excludes them from the camera
            // bounds.
            drawMapOverlayOptions(mapOverlayOptions);

            POIModel poiModel = mPOIBaseDetailController.getModel();

            // Create Bounds for map also including overlays
            for (MapOverlayOptions mapOverlay : mapOverlayOptions) {

                // Only polyline overlays the controller approves widen the bounds; tile overlays
                // add nothing in this loop.
                if (!mPOIBaseDetailController.shouldMapOverlayAffectMapCameraUpdate(mapOverlay)) {
                    continue;
                }

                // line overlay
                if (mapOverlay.mType == MapOverlayOptions.TYPE_POLYLINE) {
                    PolylineOptions polylineOptions = (PolylineOptions) mapOverlay.mOverlayOption;

                    // Loop through polyline points and add to bounds builder
                    for (LatLng latLng : polylineOptions.getPoints()) {
                        // Every point of the line is added. For example, a route from (47.0, 15.0)
                        // to (47.2, 15.4) on top of one marker at (47.1, 15.1) yields bounds from
                        // (47.0, 15.0) to (47.2, 15.4).
                        if (bounds == null) {
                            bounds = new LatLngBounds(latLng, latLng);
                        } else {
                            bounds = bounds.including(latLng);
                        }
                    }
                }
            }

            // Include Zones rect to bounds
            if (poiModel instanceof ZoneLocation) {
                // A zone model always gets bounds fitting, even with a single marker, and its
                // rectangle is added to the bounds.
                isSingleMarkerShown = false;
                ZoneLocation zone = (ZoneLocation) mPOIBaseDetailController.getModel();
                if (bounds != null) {
                    bounds = bounds.including(zone.getRectBounds().northeast).including(zone.getRectBounds().southwest);
                } else {
                    bounds = zone.getRectBounds();
                }
            }
        }

        // The user's position only widens existing bounds; it never creates bounds on its own.
        if (addUserLocationToMapBounds && mCurrentUserLocation != null) {
            LatLng mLatLng = new LatLng(mCurrentUserLocation.getLatitude(), mCurrentUserLocation.getLongitude());
            if (bounds != null) {
                bounds = bounds.including(mLatLng);
            }
        }
        if (bounds != null) {

            // Bounds fitting with 60 dp padding is used when there are several items or a known
            // user location. Otherwise a lone marker is centred at zoom 9.
            if (mCurrentUserLocation != null || !isSingleMarkerShown) {
                mCurrentCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
            } else {
                mCurrentCameraUpdate = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 9);
            }

            // Callers pass true only from the adjust button; every other redraw jumps without
            // animation.
            if (animated) {
                vGoogleMap.animateCamera(mCurrentCameraUpdate);
            } else {
                vGoogleMap.moveCamera(mCurrentCameraUpdate);
            }
        }

    }

    /**
     * Draws all given overlay options on the {@link GoogleMap}
     */
    private void drawMapOverlayOptions(List<MapOverlayOptions> mapOverlayOptionsList) {
        if (mapOverlayOptionsList == null) {
            return;
        }

        for (MapOverlayOptions mapOverlayOptions : mapOverlayOptionsList) {
            switch (mapOverlayOptions.mType) {
                case MapOverlayOptions.TYPE_POLYLINE:
                    // Draw line on Googlemap
                    PolylineOptions options = (PolylineOptions) mapOverlayOptions.mOverlayOption;
                    // Each polyline is drawn 8 dp wide, overriding any width already set on its
                    // options.
                    options.width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics()));
                    vGoogleMap.addPolyline(options);
                    break;
                // Tile overlays are added as given; an unknown type is skipped.
                case MapOverlayOptions.TYPE_TILE:
                    // Draw Zones on Googlemap
                    vGoogleMap.addTileOverlay((TileOverlayOptions) mapOverlayOptions.mOverlayOption);
                    break;
                default:
                    // unknown type
            }
        }
    }

    /**
     * Shows the webcam page: the web view, map, map container and click overlay are all sized to
     * match the parent's width and 300 dp of height.
     */
    private void reArrangeLayout(String url) {
        RelativeLayout.LayoutParams paramsWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams paramsOverlay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsWebView.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        paramsOverlay.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // dpToPx(300) at density 2.75 gives 825 pixels.
        paramsWebView.height = dpToPx(300);
        paramsOverlay.height = dpToPx(300);
        webview.setLayoutParams(paramsWebView);
        vMapView.setLayoutParams(paramsWebView);
        vMapViewContainer.setLayoutParams(paramsWebView);
        mMapOverlayView.setLayoutParams(paramsOverlay);
        webview.setVisibility(View.VISIBLE);
        mFabMap.setVisibility(View.VISIBLE);
        mFabCamera.setVisibility(View.INVISIBLE);
        webview.loadUrl(url);
    }

    /**
     * Moves the map container out of the scroll content into the full-screen frame. Its layout
     * params become FrameLayout params to match the new parent.
     */
    private void enlargeMapToFullScreen() {
        FrameLayout.LayoutParams mapParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams mapViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // A view must be removed from its old parent before it can be added to the full-screen
        // frame.
        vScrollContentContainer.removeView(vMapViewContainer);
        vMapViewContainer.setLayoutParams(mapParams);
        vMapView.setLayoutParams(mapViewParams);

        vFullScreenMapContainer.removeView(vMapViewContainer);
        vFullScreenMapContainer.addView(vMapViewContainer);
        // The map frame is raised first and the FAB container after it, so the buttons stay on top
        // of the map.
        vFullScreenMapContainer.bringToFront();
        vFABContainer.bringToFront();

        vReduceMapFAB.setVisibility(View.VISIBLE);
        vShowRoutingOptionsFAB.setVisibility(View.VISIBLE);
        vAdjustMapFAB.setVisibility(View.VISIBLE);

        if (vGoogleMap != null) {
            // Marker clicks are handled only in full-screen mode; a parcelable model passes the
            // click to the controller, and returning true consumes the event.
            vGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mPOIModel instanceof POIModelParcelable) {
                        mPOIBaseDetailController.onMapMarkerClickEvent((POIModelParcelable) mPOIModel, marker);
                    }
                    return true;
                }

            });

            // The map is cleared and redrawn for the new size, which also recomputes
            // mCurrentCameraUpdate.
            vGoogleMap.clear();
            updateGoogleMap(false);

            if (mCurrentCameraUpdate != null) {
                // wait for layout to finish to move map to route
                vMapViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        vGoogleMap.animateCamera(mCurrentCameraUpdate);
                    }
                });
            }
        }
    }

    /**
     * Reverses enlargeMapToFullScreen: the container goes back to the top of the scroll content at
     * the standard map height, and the full-screen buttons are hidden.
     */
    private void reduceMapToInitialState() {
        vFullScreenMapContainer.removeView(vMapViewContainer);
        vMapView.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.detail__layout_map_height)));
        vMapViewContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.detail__layout_map_height)));
        vScrollContentContainer.removeView(vMapViewContainer);
        // Index 0 puts the map back as the first child, above the sections.
        vScrollContentContainer.addView(vMapViewContainer, 0);
        // Brings the scroll view in front of the now-empty full-screen frame.
        vRootView.bringChildToFront(vScrollView);

        vReduceMapFAB.setVisibility(View.GONE);
        vShowRoutingOptionsFAB.setVisibility(View.GONE);
        vAdjustMapFAB.setVisibility(View.GONE);

        // Redraws and, once layout has applied the smaller size, animates to the recomputed camera
        // update.
        if (vGoogleMap != null) {
            vGoogleMap.clear();
            updateGoogleMap(false);

            if (mCurrentCameraUpdate != null) {
                // wait for layout to finish to move map to route
                vMapViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        vGoogleMap.animateCamera(mCurrentCameraUpdate);
                    }
                });
            }
        }
    }

    /**
     * Shows add favorite dialog to indicate to user that state is changing
     */
    public void displayAddFavoriteDialog() {
        // Shown through the navigation controller under its tag, so dismissAddFavoriteDialog can
        // find it again.
        mNavigationController.showDialogFragment(mAddFavoriteDialogFragment, ADD_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG);
    }

    /**
     * Dismisses the add favorite dialog
     */
    public void dismissAddFavoriteDialog() {
        // The dialog is looked up by tag; if none is shown, nothing happens.
        DialogFragment mAddFavoritePopUpDialog = (DialogFragment) mNavigationController.getDialogFragment(
                ADD_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG);
        if (mAddFavoritePopUpDialog != null) {
            mAddFavoritePopUpDialog.dismiss();
        }
    }

    /**
     * Shows remove favorite dialog to indicate to user that state is changing
     */
    public void displayRemoveFavoriteDialog() {
        mNavigationController.showDialogFragment(mRemoveFavoriteDialogFragment, REMOVE_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG);
    }

    /**
     * Dismisses the remove favorite dialog
     */
    public void dismissRemoveFavoriteDialog() {
        DialogFragment mRemoveFavoritePopUpDialog = (DialogFragment) mNavigationController.getDialogFragment(
                REMOVE_FAVORITE_BUTTON_PROGRESS_DIALOG_TAG);
        if (mRemoveFavoritePopUpDialog != null) {
            mRemoveFavoritePopUpDialog.dismiss();
        }
    }

    /**
     * Routing will only be shown if it is set in the model beforehand
     *
     * @return list of map overlays for the given model, or null if there is no model or activity
     */
    private List<MapOverlayOptions> getMapOverlays(POIModel model) {
        if (model == null || getActivity() == null) {
            return null;
        }

        // convert dp to pixels
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        List<MapOverlayOptions> mapOverlayOptionsList = new ArrayList<MapOverlayOptions>();

        // Check if there is a routing available
        if (model instanceof MapDirections) {
            // Create new Polyline Options with desired colors and gemotries as positions
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.color(getResources().getColor(R.color.talvenex_blue));
            lineOptions.width(width);
            lineOptions.addAll(((MapDirections) model).getPositions());

            MapOverlayOptions mapOverlayOptions = new MapOverlayOptions(MapOverlayOptions.TYPE_POLYLINE, lineOptions, model);
            mapOverlayOptionsList.add(mapOverlayOptions);
        }

        // Check if there are zones shown
        if (model instanceof ZoneLocation) {
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
            if (mZonesTileProvider == null) {
                createZoneTileProvider((ZoneLocation) model);
            }
            tileOverlayOptions.tileProvider(mZonesTileProvider);

            MapOverlayOptions mapOverlayOptions = new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, tileOverlayOptions, null);
            mapOverlayOptionsList.add(mapOverlayOptions);
        }

        return mapOverlayOptionsList;
    }

    /**
     * Creates zones to use as an extra map layer
     */
    private void createZoneTileProvider(ZoneLocation zoneLocation) {
        List<ZoneLocation> zones = new ArrayList<>();
        zones.add(zoneLocation);
        mZonesTileProvider = new ZonePOITileProvider(zones, getContext());
    }

    /**
     * update details page with new modelIdentifier
     *
     * @param modelIdentifier new modelIdentifier of the sibling to set
     */
    public void updateDetailFragment(String modelIdentifier) {
        // Only controllers implementing POIDetailControllerDelegate can switch to a sibling model;
        // for others the call does nothing.
        if (mPOIBaseDetailController != null && mPOIBaseDetailController instanceof POIDetailControllerDelegate) {
            // Storing the identifier lets onSaveInstanceState keep it, so setupController rebuilds
            // for this sibling after recreation.
            mModelIdentifier = modelIdentifier;
            ((POIDetailControllerDelegate) mPOIBaseDetailController).updateDetailControllerWithModelIdentifier(modelIdentifier);
        }
    }

    /**
     * Replaces the header contents with the given view. After layout, the map's bottom padding is
     * set to half the header's height, so the camera centres content above that part.
     */
    @Override
    public void addHeaderViewOverlay(@Nullable View headerViewOverlay) {
        vHeaderContainer.removeAllViews();
        vHeaderContainer.addView(headerViewOverlay);
        vHeaderContainer.post(new Runnable() {
            @Override
            public void run() {
                if (vGoogleMap != null && vHeaderContainer.getHeight() >= 0) {
                    // Runs in a posted task because the header has no measured height until layout
                    // has run.
                    vGoogleMap.setPadding(0, 0, 0, vHeaderContainer.getHeight() / 2);
                }
            }
        });
    }

    /**
     * Gives the map container, the map, the click overlay and the web view the same height, so
     * switching between map and webcam keeps the layout steady.
     */
    @Override
    public void setHeaderHeight(int height) {
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        vMapViewContainer.setLayoutParams(mapParams);

        RelativeLayout.LayoutParams mapViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        vMapView.setLayoutParams(mapViewParams);

        RelativeLayout.LayoutParams mapOverlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mMapOverlayView.setLayoutParams(mapOverlayParams);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        webview.setLayoutParams(webViewParams);
    }

    /**
     * Posts the update to the root view so it runs on the UI thread after pending layout; it does
     * nothing when the view is not yet created.
     */
    @Override
    public void setHeaderView(boolean shouldShowHeaderView, boolean isOpen, @NonNull String stateString, int textColor) {
        if (getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (vHeaderView != null && shouldShowHeaderView) {
                        vHeaderView.setVisibility(View.VISIBLE);
                        vHeaderViewText.setTextColor(textColor);
                        vHeaderViewText.setText(stateString);
                        // When isOpen is true, vHeaderViewImageRed is shown and vHeaderViewImage
                        // is hidden; false does the reverse.
                        if (isOpen) {
                            vHeaderViewImage.setVisibility(View.INVISIBLE);
                            vHeaderViewImageRed.setVisibility(View.VISIBLE);
                        } else {
                            vHeaderViewImage.setVisibility(View.VISIBLE);
                            vHeaderViewImageRed.setVisibility(View.INVISIBLE);
                        }
                    } else if (vHeaderView != null) {
                        vHeaderView.setVisibility(View.GONE);
                        vHeaderViewImage.setVisibility(View.INVISIBLE);
                        vHeaderViewImageRed.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Copies the controller's title to the hosting activity; without a controller or activity,
     * nothing changes.
     */
    @Override
    public void setTitle() {
        if (mPOIBaseDetailController != null && getActivity() != null) {
            getActivity().setTitle(mPOIBaseDetailController.getTitle());
        }
    }

    /**
     * Runs the whole map setup again: a new async request, a cleared map, listeners and a redraw.
     */
    @Override
    public void reloadMapContent() {
        initializeMapView();
    }

    /**
     * Notifies the fragment to load a webview that is passed
     *
     * @param webcamLink Link for the webcam to be shown
     */
    public void setWebcamView(String webcamLink) {
        // A non-null link shows and loads the webcam; null only hides the web view and leaves the
        // map in place.
        if (webcamLink != null) {
            reArrangeLayout(webcamLink);

        } else {
            webview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles between webcam and map. Showing the map redraws it without animation; showing the
     * webcam hides the map container but keeps its state.
     */
    @Override
    public void switchBeetweenViews() {
        if (webview.getVisibility() == View.VISIBLE) {
            webview.setVisibility(View.INVISIBLE);
            vMapViewContainer.setVisibility(View.VISIBLE);
            vMapView.setVisibility(View.VISIBLE);
            mFabMap.setVisibility(View.INVISIBLE);
            mFabCamera.setVisibility(View.VISIBLE);
            // Recomputes the camera now that the map is visible again.
            updateGoogleMap(false);
        } else {
            vMapViewContainer.setVisibility(View.INVISIBLE);
            vMapView.setVisibility(View.INVISIBLE);
            webview.setVisibility(View.VISIBLE);
            mFabMap.setVisibility(View.VISIBLE);
            mFabCamera.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the toggle as controller-initiated before running the same path as the menu item, so
     * the listener receives isAuto true.
     */
    @Override
    public void toggleFavoriteFromController() {
        toggledFromController = true;
        toggleFavorite();
    }

    @Override
    public void setOnFavoriteChangedListener(OnFavoriteChangedListener onFavoriteChangedListener) {
        this.onFavoriteChangedListener = onFavoriteChangedListener;
    }

    /**
     * Uses the system display density, not the fragment's resources. For example, 300 dp at
     * density 3.0 gives 900 pixels, with the fraction truncated.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * (displayMetrics.density));
    }

    /**
     * Shows exactly one family of buttons per placement: directions for HeaderView, the camera for
     * SectionContainerTopSection, enlarge for EnlargeMap, and none for None.
     */
    public void setFabPosition(FABPosition fabPlacement) {
        if (mPOIBaseDetailController == null) {
            return;
        }

        // SectionContainerTopSection leaves the map button INVISIBLE rather than GONE, so it keeps
        // its space for when switchBeetweenViews shows it.
        switch (fabPlacement) {
            case HeaderView: {
                mFabCamera.setVisibility(View.GONE);
                mFabMap.setVisibility(View.GONE);
                mFabDirections.setVisibility(View.VISIBLE);

                vEnlargeMapFAB.setVisibility(View.GONE);

                break;
            }
            case SectionContainerTopSection: {
                mFabCamera.setVisibility(View.VISIBLE);
                mFabMap.setVisibility(View.INVISIBLE);
                mFabDirections.setVisibility(View.GONE);

                vEnlargeMapFAB.setVisibility(View.GONE);

                break;
            }
            case EnlargeMap: {
                mFabCamera.setVisibility(View.GONE);
                mFabMap.setVisibility(View.GONE);
                mFabDirections.setVisibility(View.GONE);

                vEnlargeMapFAB.setVisibility(View.VISIBLE);

                break;
            }
            case None: {
                mFabCamera.setVisibility(View.GONE);
                mFabMap.setVisibility(View.GONE);
                mFabDirections.setVisibility(View.GONE);

                vEnlargeMapFAB.setVisibility(View.GONE);

                break;
            }
        }

        // The camera, directions and map buttons all report the same onFabClicked event; the
        // controller decides what it means.
        mFabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPOIBaseDetailController.onFabClicked();
            }
        });

        mFabDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPOIBaseDetailController.onFabClicked();
            }
        });

        mFabMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPOIBaseDetailController.onFabClicked();
            }
        });

        // The enlarge button also reports onFabClicked, but first switches the state so the
        // controller sees FullMap.
        vEnlargeMapFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapState = MapState.FullMap;
                mPOIBaseDetailController.onFabClicked();
                updateMapViewAccordingToMapState();
            }
        });
    }

    /**
     * Replaces the model and rebuilds the options menu, which reruns onCreateOptionsMenu and
     * updates the favorite icon.
     */
    @Override
    public void updateToModel(POIModel model) {
        mPOIModel = model;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public MapState getMapSizeState() {
        return mMapState;
    }

    /**
     * Sets the web view's initial zoom so the page's content height fits the view's current
     * height. It is called from the page-height callback and switches to the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(this, "web content height:" + height);
                    float mWebViewHeight = webview.getHeight();
                    // A view of 825 pixels and a page of 1650 gives 50, meaning 50 percent.
                    float scale = (mWebViewHeight / height) * 100;
                    Log.d(this, "scale = " + scale);
                    scale = (int) scale;
                    // setInitialScale takes a percentage, so the fraction is truncated first; 66.6
                    // becomes 66.
                    webview.setInitialScale((int) scale);
                }
            });
        }
    }


    /**
     * No ready-made view is supplied; the layout comes from getLayoutId.
     */
    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * Injects mNavigationController, which setupController passes to the controller and the
     * favorite dialogs use.
     */
    protected void onMortarScopeCreated(MortarScope scope) {
        POIComponentBuilder.getComponent().inject(this);
    }

    /**
     * No extra services are added to the scope.
     */
    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    /**
     * Null when setup failed or when the controller has no title.
     */
    @Override
    public String getTitle(Resources resources) {
        if (mPOIBaseDetailController == null) {
            return null;
        } else if (mPOIBaseDetailController.getTitle() != null) {
            return mPOIBaseDetailController.getTitle();
        }

        return null;
    }

    /**
     * Bus event from the application bus; it refreshes the star when the favorite list changes
     * elsewhere.
     */
    @Subscribe
    public void onFavoriteListChanged(FavoriteListChangedEvent event) {
        if (mPOIModel instanceof Favorite) {
            updateFavoriteIcon((Favorite) mPOIModel);
        }
    }

    /**
     * The selected star shows only for a non-null favorite marked as favorite; a null model shows
     * the empty star.
     */
    private void updateFavoriteIcon(Favorite mFavorite) {
        if (mFavoriteMenuItem != null) {
            if (mFavorite != null) {
                if (mFavorite.isFavorite()) {
                    mFavoriteMenuItem.setIcon(R.drawable.poi__tabicon_favorite_selected);
                } else {
                    mFavoriteMenuItem.setIcon(R.drawable.poi_details__not_favorite_star);
                }
            } else {
                mFavoriteMenuItem.setIcon(R.drawable.poi_details__not_favorite_star);
            }
        }
    }

    /**
     * Action which is triggered by the user to (de)activate the favorite
     * at the api
     */
    private void toggleFavorite() {
        // Only Favorite models can be toggled; for any other model the menu action does nothing.
        if (!(mPOIModel instanceof Favorite)) {
            return;
        }

        // if user is not logged in -> login user
        if (!UserEngine.getInstance().isUserLoggedIn()) {
            // A logged-out user is routed to the favorites error handler with the no-user code,
            // and no request or dialog is started.
            FavoritesErrorController.getInstance().handleFavoriteManagerError("sFavoritesErrorCodeNoUserAvailable",
                    mNavigationController,
                    null);
            return;
        }

        // user already logged in -> continue with adding / removing favorite
        Favorite favorite = (Favorite) mPOIModel;
        // The state before the request decides both the action and the error text: a favorite is
        // removed, any other model is added.
        boolean isFavorite = favorite.isFavorite();
        String errorToastText = (isFavorite) ? "Fehler beim entfernen des Favoriten." :
                "Fehler beim hinzufügen des Favoriten.";

        // The callbacks reach the fragment only through a weak reference; if it has been collected
        // when the request completes, they do nothing.
        final WeakReference weakThis = new WeakReference<>(this);

        // Each branch shows its progress dialog before starting the request, and its callback
        // dismisses the dialog, refreshes the icon and rebuilds the menu.
        if (isFavorite) {
            // remove favorite
            final String finalErrorToastText = errorToastText;
            FavoriteManager.FetchFavoritesCallback removeFavoriteCallback = new FavoriteManager.FetchFavoritesCallback() {
                @Override
                public void completion(final TalvenexError error) {
                    // Removals report through a single completion callback; a non-null error means
                    // the request failed.
                    POIDetailFragment detailFragment = (POIDetailFragment) weakThis.get();
                    if (detailFragment != null) {
                        detailFragment.dismissRemoveFavoriteDialog();
                        // The icon is read from the model again, so it shows whatever state the
                        // manager left the model in.
                        detailFragment.updateFavoriteIcon((Favorite) detailFragment.mPOIModel);

                        if (detailFragment.getActivity() != null) {
                            detailFragment.getActivity().invalidateOptionsMenu();
                        }

                        // Display Toast if there is an error (only error state is handled)
                        if (error != null && detailFragment.getActivity() != null) {
                            Toast.makeText(getActivity(), finalErrorToastText, Toast.LENGTH_SHORT).show();
                        }

                        // The listener receives the error, which may be null, and the flag set by
                        // whoever started the toggle.
                        if (detailFragment.onFavoriteChangedListener != null) {
                            detailFragment.onFavoriteChangedListener.onFavoriteChanged(error, detailFragment.toggledFromController);
                        }
                    }
                }
            };
            // The dialog is shown before the request starts, so even a fast callback finds it by
            // tag and dismisses it.
            displayRemoveFavoriteDialog();
            FavoriteManagerImpl.getInstance().removeFavorite(favorite, removeFavoriteCallback);
        } else {
            // add favorite
            final String finalErrorToastText = errorToastText;
            FavoriteManager.AddFavoriteCallback addFavoriteCallback = new FavoriteManager.AddFavoriteCallback() {

                @Override
                public void success(String code) {
                    // A successful addition reports null as the error to the listener.
                    POIDetailFragment detailFragment = (POIDetailFragment) weakThis.get();
                    if (detailFragment != null) {
                        detailFragment.dismissAddFavoriteDialog();
                        detailFragment.updateFavoriteIcon((Favorite) detailFragment.mPOIModel);

                        if (detailFragment.getActivity() != null) {
                            detailFragment.getActivity().invalidateOptionsMenu();
                        }

                        if (detailFragment.onFavoriteChangedListener != null) {
                            detailFragment.onFavoriteChangedListener.onFavoriteChanged(null, detailFragment.toggledFromController);
                        }
                    }
                }

                @Override
                public void failure(TalvenexError error) {
                    // A failed addition dismisses the dialog, shows the add error toast and passes
                    // the error on.
                    POIDetailFragment detailFragment = (POIDetailFragment) weakThis.get();
                    if (detailFragment != null) {
                        detailFragment.dismissAddFavoriteDialog();
                        detailFragment.updateFavoriteIcon((Favorite) detailFragment.mPOIModel);

                        if (detailFragment.getActivity() != null) {
                            detailFragment.getActivity().invalidateOptionsMenu();
                        }

                        // Display Toast if there is an error (only error state is handled)
                        if (error != null && detailFragment.getActivity() != null) {
                            Toast.makeText(getActivity(), finalErrorToastText, Toast.LENGTH_SHORT).show();
                        }

                        if (detailFragment.onFavoriteChangedListener != null) {
                            detailFragment.onFavoriteChangedListener.onFavoriteChanged(error, detailFragment.toggledFromController);
                        }
                    }
                }
            };
            // Same ordering as the removal: dialog first, then the request.
            displayAddFavoriteDialog();
            FavoriteManagerImpl.getInstance().addFavorite(favorite, addFavoriteCallback);
        }
    }

    /**
     * Implemented by whoever calls setOnFavoriteChangedListener. Both the add and remove paths
     * report here once the dialog has been dismissed.
     */
    public interface OnFavoriteChangedListener {

        /**
         * Callback which is triggered after adding / removing the favorite
         * at the server.
         *
         * @param error  if null -> no error. otherwise there is an error response
         *               from the server
         * @param isAuto true if the toggle was triggered by the controller
         */
        void onFavoriteChanged(TalvenexError error, boolean isAuto);
    }

}
