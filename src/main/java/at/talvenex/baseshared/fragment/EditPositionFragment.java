/*
 * Shows a map for picking a position and reports each position the camera comes to rest on. A new
 * instance takes an optional start position and a required event identifier. When the map is
 * ready, the camera goes to that position, to the last device location, or to the preset
 * sAustriaCameraUpdate. After that, every camera idle posts OnNewPositionSelectedEvent on the
 * application bus and resolves an address into the address line. Tapping the address line opens
 * Places autocomplete through the navigation controller. The chosen place animates the camera
 * there, and the request code is kept across recreation so the result still arrives.
 */
package at.talvenex.baseshared.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.places.PlacesInitializer;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.core.ottobus.BusProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.zalroto.common.utils.Strings;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;

import pepper.android.app.Fragment;
import pepper.android.location.LocationModule;
import pepper.android.location.LocationUtil;

public class EditPositionFragment extends Fragment implements ActionBarDelegate {

    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    PlacesInitializer placesInitializer;

    /**
     * Request code passed to ActivityCompat.requestPermissions when location permission is asked
     * for.
     */
    public static final int sLocationPermissionRequestCode = 1000;
    public static final String sEditPositionFragmentTag = "sEditPositionFragmentTag";

    /**
     * Bundle key for a pending autocomplete request code, so that onCreate can re-register the
     * result callback after recreation.
     */
    private static String SAVE_STATE_KEY__PLACE_REQUEST_CODE_INT = "SAVE_STATE_KEY__PLACE_REQUEST_CODE_INT";

    private GoogleMap vGoogleMap;
    private View vEditPositionMarker;
    private MapView vMapview;
    private TextView vAddressLineTextView;
    private Button vDoneButton;
    private Toolbar toolBar;

    private LocationModule mLocationModule;
    private Context mContext;
    private MortarScope mFragmentScope;
    private AddressResolveCallback mAddressResolveCallback;
    private PlaceActivityResultCallback mPlaceActivityResultCallback;
    /**
     * -1 means no autocomplete request is pending. onSaveInstanceState stores only values above 0,
     * and the result callback resets it to -1.
     */
    private int mPlaceRequestCode = -1;

    private static final String ARG_KEY_LAT = "ARG_KEY_LAT";
    private static final String ARG_KEY_LNG = "ARG_KEY_LNG";
    private static final String ARG_KEY_EVENT_IDENTIFIER = "ARG_KEY_EVENT_IDENTIFIER";

    public EditPositionFragment() {
        super();
    }

    /**
     * Throws if eventIdentifier is null. The position is optional and is written to the arguments
     * only when non-null, so getPositionFromArgs later yields null.
     */
    public static EditPositionFragment newInstance(LatLng position, String eventIdentifier) {

        if (eventIdentifier == null) {
            throw new IllegalArgumentException("eventIdentifier mandatory");
        }

        EditPositionFragment fragment = new EditPositionFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_EVENT_IDENTIFIER, eventIdentifier);
        if (position != null) {
            bundle.putDouble(ARG_KEY_LAT, position.latitude);
            bundle.putDouble(ARG_KEY_LNG, position.longitude);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Event emitted whenever the map camera comes to rest on a (new) centered position.
     */
    public static class OnNewPositionSelectedEvent {

        /**
         * Built on each camera idle with the camera target and the identifier from the arguments,
         * so listeners can tell which caller's edit this position belongs to.
         */
        public OnNewPositionSelectedEvent(LatLng selectedPosition, String eventIdentifer) {
            mSelectedPosition = selectedPosition;
            mEventIdentifier = eventIdentifer;
        }

        public LatLng mSelectedPosition;
        public final String mEventIdentifier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, because placesInitializer is used on the next line and
        // mNavigationController is used below.
        SharedComponentBuilder.getComponent().inject(this);
        placesInitializer.initializeGooglePlacesSdk(requireContext());

        // create child scope (from activity scope) for this fragment and create dagger scoped context
        // needed activity is registered! (else we always get a new mFragmentScope again - because activity scope can not be found...)
        mFragmentScope = MortarScope.findChild(getActivity(), this.getClass().getName());
        if (mFragmentScope == null) {
            mFragmentScope = MortarScope.buildChild(getActivity()).build((this.getClass().getName()));
        }
        mContext = mFragmentScope.createContext(getActivity());

        mLocationModule = new LocationModule(getActivity());
        mAddressResolveCallback = new AddressResolveCallback(this);
        mPlaceActivityResultCallback = new PlaceActivityResultCallback(this);

        // After recreation the old callback object is gone. Re-registering this instance's
        // callback under the saved code lets an autocomplete result that arrives later reach the
        // new fragment.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_STATE_KEY__PLACE_REQUEST_CODE_INT)) {
            mPlaceRequestCode = savedInstanceState.getInt(SAVE_STATE_KEY__PLACE_REQUEST_CODE_INT);
            mNavigationController.registerActivityResultCallback(mPlaceRequestCode, mPlaceActivityResultCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shared__edit_position_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout mapContainer = view.findViewById(R.id.shared__edit_position_map_container);
        // The MapView is created in code, so its lifecycle is forwarded by hand in onStart,
        // onResume, onPause, onStop, onSaveInstanceState, onLowMemory and onDestroy.
        mapContainer.addView(vMapview = new MapView(getContext()));
        // The MapView gets the fragment's saved state, so after recreation it restores its own map
        // state and the camera placement below is skipped.
        vMapview.onCreate(savedInstanceState);

        final OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap anyGoogleMap) {

                // store for later use
                vGoogleMap = anyGoogleMap;

                // check fine and coarse location permission
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // enable my location layer if fine or coarse location permission or both are/is granted
                    if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, sLocationPermissionRequestCode);
                        return;
                    }

                    // Reached only when at least one of the coarse or fine location permissions is
                    // granted.
                    vGoogleMap.setMyLocationEnabled(true);
                }

                // Only on a fresh start; a recreated fragment keeps the camera restored by the map
                // view.
                if (savedInstanceState == null) {

                    // no saved state: move camera to the given position, the last location or the Austria view
                    LatLng positionFromBundle = getPositionFromArgs();

                    if (positionFromBundle != null) {
                        vGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionFromBundle, 16));

                    } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                               ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Asynchronous. mLastLocationListener moves the camera only if a non-null
                        // location arrives, otherwise the camera stays where the map put it.
                        mLocationModule.getLastLocation(mLastLocationListener);

                    } else {
                        vGoogleMap.moveCamera(LocationUtil.sAustriaCameraUpdate);
                    }
                }

                // centered maker emits events in case of user interaction with the map
                vGoogleMap.setOnCameraIdleListener(() -> {
                    // raise events
                    BusProvider.sApplicationBus.post(new OnNewPositionSelectedEvent(vGoogleMap.getCameraPosition().target, getArguments().getString(ARG_KEY_EVENT_IDENTIFIER, null)));

                    // resolve position
                    AddressHelper.resolveAddress(vEditPositionMarker.getContext().getApplicationContext(), vGoogleMap.getCameraPosition().target, mAddressResolveCallback);
                });
            }
        };

        // wait for the google map
        vMapview.getMapAsync(onMapReadyCallback);

        // Kept as a field solely so the camera idle listener can obtain a context from it.
        vEditPositionMarker = view.findViewById(R.id.oeamtclib__edit_position_marker);

        vAddressLineTextView = view.findViewById(R.id.oeamtclib__edit_position_addressline_textview);
        vAddressLineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    // Only the two fields that PlaceActivityResultCallback reads are requested:
                    // the display name and the location.
                    List<Place.Field> placeFields = Arrays.asList(Place.Field.DISPLAY_NAME, Place.Field.LOCATION);
                    // Biases suggestions toward sAustriaBounds without restricting them to it.
                    RectangularBounds bounds = RectangularBounds.newInstance(LocationUtil.sAustriaBounds);
                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields)
                            .setLocationBias(bounds)
                            .build(requireActivity());

                    // The returned code is stored so onSaveInstanceState can persist it while the
                    // autocomplete screen is open.
                    mPlaceRequestCode = mNavigationController.startActivityForResult(intent, mPlaceActivityResultCallback);
                }
            }
        });

        vDoneButton = view.findViewById(R.id.shared__edit_position_done_button);
        vDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the parent's child back stack; nothing is posted here because each
                // camera idle already posted the position. Without a parent fragment the button
                // does nothing.
                if (getParentFragment() != null) {
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
            }
        });

        // Registered per view and unregistered in onDestroyView, so each view lifetime is
        // registered on the bus exactly once.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onDestroyView() {
        BusProvider.sApplicationBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        vMapview.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        vMapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        vMapview.onPause();
    }

    @Override
    public void onStop() {
        vMapview.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vMapview.onSaveInstanceState(outState);

        // Persisted only while a request is pending, since -1 marks none.
        if (mPlaceRequestCode > 0) {
            outState.putInt(SAVE_STATE_KEY__PLACE_REQUEST_CODE_INT, mPlaceRequestCode);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vMapview.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Pairs with the SDK initialization in onCreate.
        placesInitializer.deInitializeGooglePlacesSdk();

        if (mFragmentScope != null) {
            mFragmentScope.destroy();
            mFragmentScope = null;
        }
        vMapview.onDestroy();
        super.onDestroy();
    }

    /**
     * Used only when no start position was passed and a location permission is granted.
     */
    private LocationModule.LastLocationListener mLastLocationListener = new LocationModule.LastLocationListener() {

        @Override
        public void onLastLocationReceived(Location location) {

            // A null location or a map that is not ready leaves the camera unchanged.
            if (location != null) {
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (vGoogleMap != null) {
                    vGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));
                }
            }
        }

        @Override
        public void onLastLocationError(int errorCode) {
            // ignore
        }
    };

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.shared__edit_position_fragment_title);
    }

    @Override
    public String getSubtitle(Resources resources) {
        return null;
    }

    @Override
    public View getExpandedView(Context context) {
        return null;
    }

    @Override
    public boolean shouldHideSystemActionBar() {
        return false;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        return null;
    }

    @Override
    public ORSpinner.OnSpinnerEventsListener getSpinnerEventListener() {
        return null;
    }

    /**
     * Animates rather than jumps. When the animation stops, the camera idle listener fires, posts
     * the event and resolves the address again, which can replace the place name just shown. It
     * does nothing if the map is not ready or the location is null.
     */
    private void animateToLocation(LatLng location) {
        if (vGoogleMap != null) {
            if (location != null) {
                vGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
            }
        }
    }

    /**
     * Missing keys read as 0, so a zero in either coordinate counts as no position. For example,
     * lat 48.2 with lng 0 returns null.
     */
    private LatLng getPositionFromArgs() {
        LatLng positionFromBundle = null;

        // determine position
        Bundle bundle = getArguments();
        if (bundle != null) {
            double lat = bundle.getDouble(ARG_KEY_LAT, 0);
            double lng = bundle.getDouble(ARG_KEY_LNG, 0);
            if (lat != 0 && lng != 0) {
                positionFromBundle = new LatLng(lat, lng);
            }
        }

        return positionFromBundle;
    }

    /**
     * Static and holding the fragment weakly, so a slow address lookup does not keep a destroyed
     * fragment in memory.
     */
    private static class AddressResolveCallback implements AddressHelper.OnResolveAddress {

        private WeakReference<EditPositionFragment> mFragmentWeakReference;

        public AddressResolveCallback(EditPositionFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void resolvedAddress(LatLng position, Address address) {

            EditPositionFragment fragment = mFragmentWeakReference.get();
            // Skips the update if the fragment was collected or its view was never created.
            if (fragment != null && fragment.vAddressLineTextView != null) {
                String addressline = null;

                if (address != null) {
                    addressline = AddressHelper.getSingleLineFormatted(address);
                }

                // A null address or an empty formatted line falls back to raw coordinates. For
                // example, a target of 48.2, 16.37 shows "48.2, 16.37".
                if (!Strings.isNeitherNullNorEmpty(addressline)) {
                    addressline = position.latitude + ", " + position.longitude;
                }

                fragment.vAddressLineTextView.setText(addressline);
            }
        }
    }

    /**
     * Holds the fragment weakly, like AddressResolveCallback, because the navigation controller
     * keeps this callback while the autocomplete screen is open.
     */
    private static class PlaceActivityResultCallback implements SharedNavigationController.ActivityResultCallback {

        private WeakReference<EditPositionFragment> mFragmentWeakReference;

        public PlaceActivityResultCallback(EditPositionFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onActivityResult(int resultCode, Intent data) {

            EditPositionFragment fragment = mFragmentWeakReference.get();
            // Only an OK result with an attached fragment is applied; a cancelled search leaves
            // the text and camera unchanged.
            if (fragment != null && fragment.getContext() != null && resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                fragment.vAddressLineTextView.setText(place.getDisplayName());
                fragment.animateToLocation(place.getLocation());
            }

            // reset state
            if (fragment != null) {
                // Reset whatever the result, so no stale code is saved in onSaveInstanceState.
                fragment.mPlaceRequestCode = -1;
            }

            // hide keyboard after places autocomplete
            if (fragment != null && fragment.getActivity() != null) {
                // Hides the soft keyboard left open by the autocomplete overlay and sets the
                // window to resize for input.
                fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }
}
