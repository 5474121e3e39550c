/*
 * Sets up one roadside-assistance request and lets the user fix its breakdown position on a map.
 * onMortarScopeCreated finds or creates the request in the AssistanceEngine under an id kept in
 * the fragment arguments, and hands that id to the sheet presenter from the Mortar scope. A
 * position comes either from the device's last location or from the map's camera centre. Both
 * paths go through onPositionSelected, which writes the coordinates into the request and starts an
 * address lookup. The lookup result is taken over only if the request still holds the same
 * coordinates. The MapView is created in code, and every lifecycle call is forwarded to it while
 * it exists.
 */
package at.talvenex.subappassistance.request;

import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.request_assistance.AssistanceRequestData;
import at.talvenex.baseassistance.location.AssistanceLocationPermissionKt;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappassistance.AssistanceSubApp;
import at.talvenex.subappassistance.R;
import at.talvenex.subappassistance.request.view.RequestAssistanceSheetPresenter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import mortar.MortarScope;
import pepper.android.location.LocationModule;
import pepper.android.location.LocationUtil;

/**
 * Request roadside help for one breakdown cause: a map whose centre is the breakdown position and
 * the RequestAssistanceSheet (cause, vehicle, additional information, member data, request
 * button). The sheet's presenter is a service of this fragment's Mortar scope; the fragment is its
 * SheetMapConnector and shows the map full screen while the user picks the position.
 */
public class RequestAssistanceFragment extends GenericLayoutFragment implements RequestAssistanceSheetPresenter.SheetMapConnector {

    /**
     * Passed with the launcher to the permission helper at both places that ask for location
     * access.
     */
    public static final int ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE = 4243;
    /**
     * Left out of the arguments when newInstance gets a null cause, so no cause is set on a new
     * request.
     */
    private static final String ARG_KEY__CALL_CAUSE_ID__INT = "ARG_KEY__CALL_CAUSE_ID__INT";
    /**
     * Written by onMortarScopeCreated once a request exists, so a later scope creation can find
     * the same request again.
     */
    private static final String ARG_KEY__REQUEST_ID__INT = "ARG_KEY__REQUEST_ID__INT";
    /**
     * Used both when the map first loads on a stored position and each time a position is
     * selected.
     */
    private static final float POSITION_ZOOM = 16;

    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    AssistancePreferences assistancePreferences;

    /**
     * Taken from the Mortar scope in onMortarScopeCreated. onBecameVisible checks it for null
     * before use.
     */
    private RequestAssistanceSheetPresenter mSheetPresenter;
    /**
     * -1 means no request yet; onMortarScopeCreated treats any negative id as missing.
     */
    private int mRequestIdentifier = -1;
    private AssistanceAnalyticsHelper mAnalyticsHelper;
    /**
     * Created in onViewCreated. Until then locateMe does nothing.
     */
    private LocationModule mLocationModule;

    private MapView vMapView;
    /**
     * Set only when getMapAsync delivers the map and cleared in onDestroyView, so every use checks
     * it for null.
     */
    private GoogleMap vGoogleMap;
    private View vSheet;
    private View vAcceptPositionButton;
    /**
     * True while the sheet is hidden and the accept button is shown. onBackPressed reads it.
     */
    private boolean mIsMapFullscreen;

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the fragment is created. The result maps each permission to whether it was granted.
     * If any one is granted (for example only coarse location), the position is looked up; if all
     * are denied, the user has to pick the position on the map.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), results -> {
                if (results.containsValue(true)) {
                    locateMe();
                }
            });

    /**
     * A null cause id leaves the cause key out. The request id key is added later by
     * onMortarScopeCreated.
     */
    public static RequestAssistanceFragment newInstance(Integer callCauseId) {
        RequestAssistanceFragment fragment = new RequestAssistanceFragment();
        Bundle args = new Bundle();
        if (callCauseId != null) {
            args.putInt(ARG_KEY__CALL_CAUSE_ID__INT, callCauseId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MortarScope.Builder addServices(final MortarScope.Builder builder) {
        // RequestAssistanceSheet looks its presenter up as a service under the presenter's class name.
        return builder.withService(RequestAssistanceSheetPresenter.class.getName(), new RequestAssistanceSheetPresenter());
    }

    @Override
    protected void onMortarScopeCreated(final MortarScope scope) {
        // Fills mNavigationController and assistancePreferences before anything else here uses
        // them.
        AssistanceSubApp.getComponent().inject(this);
        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);

        // One request per screen; its id is kept in the arguments so the same request is used again
        // when the fragment is re-attached (the engine keeps requests in memory only).
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mRequestIdentifier = args.getInt(ARG_KEY__REQUEST_ID__INT, -1);
        AssistanceEngine engine = AssistanceEngine.getInstance();
        // Example: re-attached with id 3 while the engine still holds request 3, the request is
        // reused unchanged. If the engine returns null for 3, a new request is created and its id
        // replaces 3.
        if (mRequestIdentifier < 0 || engine.getAssistanceRequest(mRequestIdentifier) == null) {
            mRequestIdentifier = engine.createNewAssistanceRequest();
            if (args.containsKey(ARG_KEY__CALL_CAUSE_ID__INT)) {
                // The cause is set only on a newly created request, so a reused request keeps
                // whatever cause it already had.
                engine.getAssistanceRequest(mRequestIdentifier).cause = engine.getCallCause(args.getInt(ARG_KEY__CALL_CAUSE_ID__INT));
            }
            // When the fragment has arguments, args is that same Bundle, so the id lands in the
            // fragment's own arguments.
            args.putInt(ARG_KEY__REQUEST_ID__INT, mRequestIdentifier);
        }

        // Same key as in addServices, so this is the presenter instance registered for this scope.
        mSheetPresenter = scope.getService(RequestAssistanceSheetPresenter.class.getName());
        mSheetPresenter.setRequestCallIdentifier(mRequestIdentifier);
        // Lets the presenter call showMapFullscreen on this fragment.
        mSheetPresenter.setSheetMapConnector(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.request_assistance__fragment_layout;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the activity, so it is built only once the view exists.
        mLocationModule = new LocationModule(requireActivity());

        Toolbar toolbar = view.findViewById(R.id.request_assistance__tool_bar);
        toolbar.setTitle(R.string.schutzbrief__request_assistance_title);
        toolbar.setNavigationIcon(R.drawable.schutzbrief__icon_back);
        toolbar.setNavigationContentDescription(getString(R.string.schutzbrief__toolbar_back_button_description));
        // Goes through the activity's back dispatcher, the same path as the system back key.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });

        vSheet = view.findViewById(R.id.request_assistance__sheet);
        vAcceptPositionButton = view.findViewById(R.id.request_assistance__accept_position_button);
        // Takes the map's current camera centre as the breakdown position. The sheet comes back
        // even if the map is not ready yet and nothing was selected.
        vAcceptPositionButton.setOnClickListener(v -> {
            mAnalyticsHelper.trackUserAcceptsPositionClicked();
            if (vGoogleMap != null) {
                onPositionSelected(vGoogleMap.getCameraPosition().target);
            }
            showSheet();
        });
        // With permission the last location is fetched at once. Otherwise the permission helper
        // asks, and the launcher callback calls locateMe if access is granted.
        view.findViewById(R.id.request_assistance__locate_me_button).setOnClickListener(v -> {
            mAnalyticsHelper.trackLocateMeButtonClicked();
            if (AssistanceLocationPermissionKt.hasLocationPermission(requireContext())) {
                locateMe();
            } else {
                AssistanceLocationPermissionKt.handleLocationPermissionsRequestIfNotGranted(
                        this, assistancePreferences, requestPermissionLauncher, ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE);
            }
        });

        // The map is created in code; its lifecycle is forwarded by hand.
        vMapView = new MapView(requireContext());
        ((android.view.ViewGroup) view.findViewById(R.id.request_assistance__map_container)).addView(vMapView);
        vMapView.onCreate(savedInstanceState);
        // Runs whenever the map is ready. If a position was stored before then (for example by
        // locateMe), it is read from the request here, so the camera ends up there either way.
        // Without valid location data the camera gets LocationUtil.sAustriaCameraUpdate.
        vMapView.getMapAsync(googleMap -> {
            vGoogleMap = googleMap;
            AssistanceRequestData data = getRequestData();
            if (data != null && data.hasValidLocationData()) {
                vGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.posLatitude, data.posLongitude), POSITION_ZOOM));
            } else {
                vGoogleMap.moveCamera(LocationUtil.sAustriaCameraUpdate);
            }
        });

        // Only on first creation, with no saved state, is the position looked up or permission
        // asked. After re-creation the request keeps its position and the map restores its own
        // state.
        if (savedInstanceState == null && AssistanceLocationPermissionKt.hasLocationPermission(requireContext())) {
            locateMe();
        } else if (savedInstanceState == null) {
            AssistanceLocationPermissionKt.handleLocationPermissionsRequestIfNotGranted(
                    this, assistancePreferences, requestPermissionLauncher, ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Nullable
    private AssistanceRequestData getRequestData() {
        // Null when the engine no longer knows mRequestIdentifier.
        return AssistanceEngine.getInstance().getAssistanceRequest(mRequestIdentifier);
    }

    /**
     * The last known device position becomes the breakdown position.
     */
    private void locateMe() {
        if (mLocationModule == null) {
            return;
        }
        // The listener holds only a weak reference, so a pending lookup does not keep the fragment
        // alive.
        mLocationModule.getLastLocation(new LastLocationListener(this));
    }

    /**
     * Stores the position in the request and resolves its address for the sheet.
     */
    public void onPositionSelected(@NonNull LatLng position) {
        AssistanceRequestData data = getRequestData();
        if (data == null) {
            // With no request there is nothing to store, so the camera and the sheet stay
            // unchanged as well.
            return;
        }
        data.posLatitude = position.latitude;
        data.posLongitude = position.longitude;
        if (vGoogleMap != null) {
            vGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, POSITION_ZOOM));
        }
        // The raw coordinates are shown until the address arrives. For example, position
        // 48.2/16.37 shows "48.2, 16.37".
        mSheetPresenter.setAddressString(position.latitude + ", " + position.longitude);
        if (getContext() != null) {
            // The application context and the weak-reference callback keep the lookup from holding
            // this fragment.
            AddressHelper.resolveAddress(getContext().getApplicationContext(), position, new AddressResolveCallback(this));
        }
    }

    private void onAddressResolved(LatLng position, @Nullable Address address) {
        AssistanceRequestData data = getRequestData();
        // A failed lookup (null address) leaves the coordinate string and the request's address
        // fields as they were.
        if (data == null || address == null) {
            return;
        }
        // Only the address of the current position is taken over.
        if (data.posLatitude == null || data.posLatitude != position.latitude || data.posLongitude != position.longitude) {
            return;
        }
        // Example: street "Main Street" with number "5" gives "Main Street 5". Without a number
        // only the street is kept, and it may be null.
        data.posStreet = address.getThoroughfare() != null && address.getSubThoroughfare() != null
                ? address.getThoroughfare() + " " + address.getSubThoroughfare()
                : address.getThoroughfare();
        data.posCity = address.getLocality();
        data.posPLZ = address.getPostalCode();
        data.posCountry = address.getCountryCode();
        String addressLine = AddressHelper.getSingleLineFormatted(address);
        // A null or empty formatted line keeps the coordinate string on the sheet.
        if (addressLine != null && !addressLine.isEmpty()) {
            mSheetPresenter.setAddressString(addressLine);
        }
    }

    @Override
    public void showMapFullscreen() {
        // Called by the sheet presenter through SheetMapConnector.
        mIsMapFullscreen = true;
        vSheet.setVisibility(View.GONE);
        vAcceptPositionButton.setVisibility(View.VISIBLE);
    }

    private void showSheet() {
        mIsMapFullscreen = false;
        vSheet.setVisibility(View.VISIBLE);
        vAcceptPositionButton.setVisibility(View.GONE);
    }

    public boolean isMapFullscreen() {
        return mIsMapFullscreen;
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves the full-screen map and returns to the sheet.
        if (mIsMapFullscreen) {
            showSheet();
            // Returning true consumes the back press, so the screen stays open.
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Tracked each time the screen becomes visible, not only the first time.
        mAnalyticsHelper.trackRequestAssistanceScreen();
        if (mSheetPresenter != null) {
            mSheetPresenter.onBecameVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (vMapView != null) {
            // MapView needs every host lifecycle call forwarded. Each forward checks for null
            // because the view may already be destroyed.
            vMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vMapView != null) {
            vMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (vMapView != null) {
            // Paused before super, the reverse of onResume, so the map stops before the fragment
            // does.
            vMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (vMapView != null) {
            vMapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (vMapView != null) {
            // Map state goes into the same bundle that vMapView.onCreate reads back in
            // onViewCreated.
            vMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (vMapView != null) {
            vMapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        if (vMapView != null) {
            // The map is destroyed with the view and both references are dropped, so later
            // lifecycle forwards and callbacks skip the map.
            vMapView.onDestroy();
            vMapView = null;
        }
        vGoogleMap = null;
        super.onDestroyView();
    }

    @Override
    public String getTitle(final Resources resources) {
        return resources.getString(R.string.schutzbrief__request_assistance_title);
    }

    private static class LastLocationListener implements LocationModule.LastLocationListener {
        private final WeakReference<RequestAssistanceFragment> mFragmentWeakReference;

        LastLocationListener(RequestAssistanceFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onLastLocationReceived(Location location) {
            RequestAssistanceFragment fragment = mFragmentWeakReference.get();
            // A null last location is ignored and the position stays as it was.
            if (fragment != null && location != null) {
                fragment.onPositionSelected(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }

        @Override
        public void onLastLocationError(int error) {
            // the user picks the position on the map instead
        }
    }

    private static class AddressResolveCallback implements AddressHelper.OnResolveAddress {
        private final WeakReference<RequestAssistanceFragment> mFragmentWeakReference;

        AddressResolveCallback(RequestAssistanceFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void resolvedAddress(@NonNull LatLng latLng, @Nullable Address address) {
            RequestAssistanceFragment fragment = mFragmentWeakReference.get();
            if (fragment != null) {
                // Forwards a null address as well; onAddressResolved drops it.
                fragment.onAddressResolved(latLng, address);
            }
        }
    }

    /**
     * Opens the request screen for a breakdown cause id (AssistanceCallCause.mId).
     */
    public static class RequestAssistanceNavigationControllerDelegate implements NavigationControllerDelegate {
        /**
         * May be null, which opens the screen with no cause set.
         */
        private final Integer mCallCauseId;

        public RequestAssistanceNavigationControllerDelegate(Integer callCauseId) {
            mCallCauseId = callCauseId;
        }

        @Override
        public Fragment createNewFragment(final String tag) {
            return RequestAssistanceFragment.newInstance(mCallCauseId);
        }

        @Override
        public void onPrepareFragment(final String tag, final Fragment fragment) {
            // The form may be one found again under its tag (attached still while on the back
            // stack): it starts a new request for this cause.
            RequestAssistanceFragment form = (RequestAssistanceFragment) fragment;
            // Fresh arguments carry no request id, so re-running onMortarScopeCreated finds none
            // and creates a new request for this cause. If the scope does not exist yet, nothing
            // more is done here.
            form.setArguments(newInstance(mCallCauseId).getArguments());
            if (form.mScope != null) {
                form.onMortarScopeCreated(form.mScope);
            }
        }
    }
}
