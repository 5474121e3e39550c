/*
 * Holds the state of a contact screen: the user's telephone number and comment, the chosen
 * vehicle, one location toggle per view and the requested-service value, and turns user actions
 * into analytics events, a dialer intent or a callback request. The call path only tracks the
 * click and opens the dialer. The callback path goes makeCallBackRequest, prepareRequestCallback
 * (optionally fetching a last known location), constructCallbackRequest, then
 * makeAssistanceCallbackRequest, which reports each outcome through ActionDelegate.
 * initializeLocationModule must run before a position can be attached, and its settings listener
 * updates the location flags asynchronously. saveState and restoreState carry the entered values
 * across a Bundle under fixed string keys.
 */
package at.talvenex.baseassistance.contactoeamtc.model;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallRequestPutBody;
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallbackGsonResponse;
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallbackRequestPutBody;
import at.talvenex.baseassistance.contactoeamtc.view.AssistanceContactTalvenexCallView;
import at.talvenex.baseassistance.contactoeamtc.view.AssistanceContactTalvenexCallbackView;
import at.talvenex.baseassistance.location.AssistanceLocationPermissionKt;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pepper.android.location.LocationModule;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AssistanceCallCallbackViewModel {
    /**
     * Filled in by the members injector when the constructor calls inject, so it is null until
     * that call returns.
     */
    @Inject
    AssistancePreferences mPreferences;

    private Context mContext;
    private AssistanceAnalyticsHelper mAnalyticsHelper;

    private AssistanceContactTalvenexCallbackView mCallBackView;
    private AssistanceContactTalvenexCallView mCallView;

    /**
     * All four flags start true. The two per-view toggles are written by the views, by
     * restoreState and by the settings listener; mLocationServicesEnabled changes only through
     * setLocationServicesEnabled or that listener.
     */
    private boolean mCallbackViewUserEnabledLocation = true;
    private boolean mCallViewUserEnabledLocation = true;
    private boolean mLocationServicesEnabled = true;
    private boolean mLocationPermissionsEnabled = true;

    /**
     * Stays null until initializeLocationModule runs; while null, prepareRequestCallback sends the
     * request without a position.
     */
    private LocationModule mLocationModule;
    private LocationRequest mLocationRequest;
    /**
     * Replaced with a new listener on every initializeLocationModule call.
     */
    private LocationSettingsListener mLocationSettingsListener;

    /**
     * Brand and model are saved and sent only as a pair, when both are non-null; registration and
     * colour are stored separately.
     */
    private String mNewCarColor;
    private String mNewCarRegistration;
    private String mNewCarModel;
    private String mNewCarBrand;

    private Integer mSelectedVehicleId;

    /** config parameters for different views */
    private int mViewConfig;
    /**
     * Sent as REQUESTED_SERVICE in the callback body, even when null.
     */
    private String mPhoneNumberConfig;

    /** states what the User entered */
    private String mCallbackViewTelephoneNumber;
    private String mCallbackViewAdditionalComment;

    private ActionDelegate mActionDelegate;

    public AssistanceCallCallbackViewModel(Context context, ActionDelegate actionDelegate, int viewConfig, String phoneNumberConfig) {
        mContext = context;
        // Injection has to come before the preference read at the end of the constructor; swapping
        // the two would dereference a null mPreferences.
        AssistanceModuleSubApp.getComponent().inject(this);

        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);

        mActionDelegate = actionDelegate;

        mViewConfig = viewConfig;
        mPhoneNumberConfig = phoneNumberConfig;

        mCallbackViewTelephoneNumber = mPreferences.getAssistanceUserPhoneNumber();
    }

    public boolean isCallbackViewLocationEnabled() {
        return mCallbackViewUserEnabledLocation;
    }

    public void setCallbackViewUserEnabledLocation(boolean callbackViewUserEnabledLocation) {
        mCallbackViewUserEnabledLocation = callbackViewUserEnabledLocation;
    }

    public boolean isCallViewLocationEnabled() {
        return mCallViewUserEnabledLocation;
    }

    public void setCallViewUserEnabledLocation(boolean callViewUserEnabledLocation) {
        mCallViewUserEnabledLocation = callViewUserEnabledLocation;
    }

    public String getNewCarColor() {
        return mNewCarColor;
    }

    public void setNewCarColor(final String newCarColor) {
        mNewCarColor = newCarColor;
    }

    public String getNewCarRegistration() {
        return mNewCarRegistration;
    }

    public void setNewCarRegistration(final String newCarRegistration) {
        mNewCarRegistration = newCarRegistration;
    }

    public String getNewCarBrand() {
        return mNewCarBrand;
    }

    /**
     * Stores the brand that getNewCarBrand returns and that saveState writes under the brand key.
     */
    public void setNewCarMake(final String newCarBrand) {
        mNewCarBrand = newCarBrand;
    }

    public String getNewCarModel() {
        return mNewCarModel;
    }

    public void setNewCarModel(final String newCarModel) {
        mNewCarModel = newCarModel;
    }

    public Integer getSelectedVehicleId() {
        return mSelectedVehicleId;
    }

    public void setSelectedVehicleId(final Integer selectedVehicleId) {
        mSelectedVehicleId = selectedVehicleId;
    }

    /**
     * Stores the user's telephone number and persists it in the preferences.
     *
     * @param telephoneNumber the user's telephone number
     */
    public void setTelephoneNumber(final String telephoneNumber) {
        // Every change is persisted, including the one made by restoreState, so a restored number
        // is also written back to preferences.
        mCallbackViewTelephoneNumber = telephoneNumber;
        mPreferences.setAssistanceUserPhonenumber(mCallbackViewTelephoneNumber);
    }

    public String getTelephoneNumber() {
        return mCallbackViewTelephoneNumber;
    }

    public void setAdditionalComment(final String additionalComment) {
        mCallbackViewAdditionalComment = additionalComment;
    }

    public String getAdditionalComment() {
        return mCallbackViewAdditionalComment;
    }

    public AssistanceContactTalvenexCallbackView getCallBackView() {
        return mCallBackView;
    }

    public AssistanceContactTalvenexCallView getCallView() {
        return mCallView;
    }

    public int getViewConfig() {
        return mViewConfig;
    }

    public void setViewConfig(int viewConfig) {
        mViewConfig = viewConfig;
    }

    public String getPhoneNumberConfig() {
        return mPhoneNumberConfig;
    }

    public void setPhoneNumberConfig(String phoneNumberConfig) {
        mPhoneNumberConfig = phoneNumberConfig;
    }

    /**
     * A missing current user counts as no membership and gives false; true only for a user whose
     * state is ACTIVE_MEMBER.
     */
    public boolean haveUserAndActiveMembership() {
        User user = UserEngine.getInstance().getCurrentUser();
        if (user != null && user.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) {
            return true;
        }
        return false;
    }

    /**
     * One entry, matching the single view that getViews returns.
     */
    public List<String> getTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add("Anruf");
        return tabs;
    }

    /**
     * Builds a new call view on each call and hands it this model so it can render the current
     * state; the callback view is reset to null, so updateVehicleCells skips it.
     */
    public List<View> getViews() {
        // call back
        mCallBackView = null;

        // call
        mCallView = new AssistanceContactTalvenexCallView(mContext);
        mCallView.updateViewAccordingToState(this);
        mCallView.setVisibility(View.VISIBLE);

        List<View> views = new ArrayList<>();
        views.add(mCallView);

        return views;
    }

    public void chooseVehicle() {
        mActionDelegate.chooseVehicleScreen();
    }

    public void updateVehicleCells() {
        // Either view may be absent (the callback view is null after getViews), hence the separate
        // null checks.
        if (getCallBackView() != null) {
            getCallBackView().updateVehicleView(getNewCarBrand(), getNewCarModel());
        }
        if (getCallView() != null) {
            getCallView().updateVehicleView(getNewCarBrand(), getNewCarModel());
        }
    }

    public void showLocationSettingsDialog() {
        mActionDelegate.showLocationSettings();
    }

    public void showLocationPermissonsDialog() {
        mActionDelegate.showLocationPermissions();
    }

    // for callback view
    public void makeCallBackRequest() {
        // The click is tracked before the number is checked, so clicks without a number are
        // counted as well. Only null is rejected; an empty string goes on to the request.
        mAnalyticsHelper.trackContactTalvenexCallbackButtonClicked();
        if (getTelephoneNumber() != null) {
            // disabled until the request has finished
            mCallBackView.setRequestButtonEnabled(false);
            prepareRequestCallback();
        } else {
            displayErrorMessage();
        }
    }

    // for call view
    public void makeCallRequest(String phoneNumber) {
        // Only tracks the click and opens the dialer; no request is sent to the backend on this
        // path.
        mAnalyticsHelper.trackContactTalvenexCallButtonClicked(phoneNumber);

        makeDial(phoneNumber);
    }

    public void saveState(Bundle savedInstanceState) {
        // Only non-null values are written. Registration and colour are saved only when brand and
        // model are both set; the two location toggles are written whenever the bundle exists.
        if (savedInstanceState != null) {
            if (getTelephoneNumber() != null) {
                savedInstanceState.putString("telephoneNumber", getTelephoneNumber());
            }
            if (getAdditionalComment() != null) {
                savedInstanceState.putString("additionalComment", getAdditionalComment());
            }
            if (getNewCarBrand() != null && getNewCarModel() != null) {
                savedInstanceState.putString("vehicleBrand", getNewCarBrand());
                savedInstanceState.putString("vehicleModel", getNewCarModel());
                if (getNewCarRegistration() != null) {
                    savedInstanceState.putString("vehicleNumberPlate", getNewCarRegistration());
                }
                if (getNewCarColor() != null) {
                    savedInstanceState.putString("vehicleColor", getNewCarColor());
                }
            }
            savedInstanceState.putBoolean("callbackViewLocationState", isCallbackViewLocationEnabled());
            savedInstanceState.putBoolean("callViewLocationState", isCallViewLocationEnabled());
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // Registration and colour are restored even when the brand/model pair is absent.
        // Bundle.getBoolean returns false for a missing key, so a bundle without the location keys
        // turns both toggles off.
        if (savedInstanceState != null) {
            final String telephoneNumber = savedInstanceState.getString("telephoneNumber");
            final String additionalComment = savedInstanceState.getString("additionalComment");
            final String vehicleBrand = savedInstanceState.getString("vehicleBrand");
            final String vehicleModel = savedInstanceState.getString("vehicleModel");
            final String vehicleNumberPlate = savedInstanceState.getString("vehicleNumberPlate");
            final String vehicleColor = savedInstanceState.getString("vehicleColor");
            if (telephoneNumber != null) {
                // Goes through the setter, which also writes the number to preferences.
                setTelephoneNumber(telephoneNumber);
            }
            if (additionalComment != null) {
                setAdditionalComment(additionalComment);
            }
            if (vehicleBrand != null && vehicleModel != null) {
                setNewCarMake(vehicleBrand);
                setNewCarModel(vehicleModel);
            }
            if (vehicleNumberPlate != null) {
                setNewCarRegistration(vehicleNumberPlate);
            }
            if (vehicleColor != null) {
                setNewCarColor(vehicleColor);
            }

            setCallbackViewUserEnabledLocation(savedInstanceState.getBoolean("callbackViewLocationState"));
            setCallViewUserEnabledLocation(savedInstanceState.getBoolean("callViewLocationState"));
        }
    }

    /**
     * Returns the cached flag; it is not recomputed here, so call setLocationServicesEnabled first
     * or wait for the settings listener.
     */
    public boolean locationServicesEnabled() {
        return mLocationServicesEnabled;
    }

    public void setLocationServicesEnabled() {
        // From API 28 the system LocationManager reports the state directly. Older versions read
        // the secure location_mode setting, defaulting to LOCATION_MODE_OFF when it is absent; any
        // other mode counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            mLocationServicesEnabled = locationManager.isLocationEnabled();
        } else {
            int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), "location_mode", Settings.Secure.LOCATION_MODE_OFF);
            mLocationServicesEnabled = !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    /**
     * Unlike locationServicesEnabled, this is evaluated afresh on every call and is not cached.
     */
    public boolean locationPermissionsEnabled() {
        return LocationModule.isLocationEnabled(mContext);
    }

    /**
     * The module is created once and reused, but every call issues a new settings request with a
     * new listener.
     */
    public void initializeLocationModule() {
        if (mLocationModule == null) {
            mLocationModule = new LocationModule(mContext);
        }
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    private void createLocationRequest() {
        if (mLocationRequest == null) {
            // Created only once. It asks for updates every 10000 ms at high accuracy and accepts
            // them no faster than every 5000 ms, so with frequent fixes the gap between two
            // updates is at least 5 seconds.
            LocationRequest.Builder builder = new LocationRequest.Builder(10000);
            builder.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
            builder.setMinUpdateIntervalMillis(5000);
            mLocationRequest = builder.build();
        }
    }

    private void buildLocationSettingsRequest() {
        // The module is never null here when reached from initializeLocationModule. The settings
        // request is built from the shared mLocationRequest, so createLocationRequest has to run
        // first.
        if (mLocationModule != null) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsListener = new LocationSettingsListener(this);
            mLocationModule.requestLocationSettings(mLocationSettingsListener, builder.build());
        }
    }

    private void prepareRequestCallback() {
        // A position is looked up only when the callback toggle is on, the module exists, a
        // context is set and location permission is granted. Otherwise the request goes out at
        // once without a position.
        if (isCallbackViewLocationEnabled() && mLocationModule != null && mContext != null && AssistanceLocationPermissionKt.hasLocationPermission(mContext)) {
            mLocationModule.getLastLocationWithCriteria(10000, 100, Priority.PRIORITY_HIGH_ACCURACY, new LocationModule.CriteriaLocationListener() {
                @Override
                public void onCriteriaLocationReceived(Location location) {
                    // A missing location and a lookup error both fall back to a request without
                    // position, so the callback is still requested.
                    if (location != null) {
                        constructCallbackRequest(location);
                    } else {
                        // event when location is null
                        constructCallbackRequest(null);
                    }
                }

                @Override
                public void onCriteriaLocationError(int i) {
                    // event when an error occurs
                    constructCallbackRequest(null);
                }
            });
        } else {
            constructCallbackRequest(null);
        }
    }

    private void constructCallbackRequest(Location location) {
        // Body fields whose source value is null stay unset. The vehicle colour is not part of the
        // body; it is only kept in saved state.
        final AssistanceCallbackRequestPutBody callbackRequest = new AssistanceCallbackRequestPutBody();
        final AssistanceCallbackRequestPutBody.CallbackRequest callbackRequestRequest = new AssistanceCallbackRequestPutBody.CallbackRequest();
        if (getTelephoneNumber() != null) {
            callbackRequestRequest.PHONENUMBER = getTelephoneNumber();
        }
        if (getAdditionalComment() != null) {
            callbackRequestRequest.USERMESSAGE = getAdditionalComment();
        }
        if (AssistanceEngine.getInstance().getStatusToken() != null) {
            callbackRequestRequest.TOKEN = AssistanceEngine.getInstance().getStatusToken();
        }
        callbackRequestRequest.REQUESTED_SERVICE = getPhoneNumberConfig();

        // A vehicle block is added only when both brand and model are set; a registration without
        // them is not sent.
        if (getNewCarBrand() != null && getNewCarModel() != null) {
            final AssistanceCallbackRequestPutBody.Vehicle vehicle = new AssistanceCallbackRequestPutBody.Vehicle();
            vehicle.make = getNewCarBrand();
            vehicle.model = getNewCarModel();
            if (getNewCarRegistration() != null) {
                vehicle.number_plate = getNewCarRegistration();
            }
            callbackRequestRequest.vehicle = vehicle;
        }
        if (location != null) {
            final AssistanceCallbackRequestPutBody.POS pos = new AssistanceCallbackRequestPutBody.POS();
            pos.lat = location.getLatitude();
            pos.lon = location.getLongitude();
            // Accuracy is sent only when the fix reports one, so a position may carry just
            // latitude and longitude.
            if (location.hasAccuracy()) {
                pos.accuracy = location.getAccuracy();
            }
            callbackRequestRequest.POS = pos;
        }

        callbackRequest.CallbackRequest = callbackRequestRequest;
        makeAssistanceCallbackRequest(callbackRequest);
    }

    private void makeAssistanceCallbackRequest(AssistanceCallbackRequestPutBody callbackRequest) {
        // Each outcome dismisses the progress dialog and re-enables the request button. Only
        // success navigates on; an existing request or a failure shows its own dialog instead.
        AssistanceEngine.getInstance().requestAssistanceCallBack(callbackRequest,
                new AssistanceEngine.CallBackRequestCallback() {
                    @Override
                    public void success(boolean alreadySent) {
                        mActionDelegate.dismissCallbackRequestProgressDialog();
                        mActionDelegate.navigateToLiveStatus();
                        mCallBackView.setRequestButtonEnabled(true);
                    }

                    @Override
                    public void requestAlreadyPresent() {
                        mActionDelegate.dismissCallbackRequestProgressDialog();
                        mActionDelegate.showCallbackRequestAlreadyPresentDialog();
                        mCallBackView.setRequestButtonEnabled(true);
                    }

                    @Override
                    public void failure(Throwable error) {
                        mActionDelegate.dismissCallbackRequestProgressDialog();
                        mActionDelegate.showCallbackRequestFailedDialog();
                        // Only failures are reported to analytics, with the message extracted from
                        // the error.
                        mAnalyticsHelper.trackContactTalvenexCallbackRequestFailed(TalvenexError.getErrorMessage(error));
                        mCallBackView.setRequestButtonEnabled(true);
                    }
                });
        // The progress dialog is requested after the network call has been handed to the engine.
        mActionDelegate.showCallbackRequestProgressDialog();
    }

    private void prepareRequestCall(final String phoneNumber) {
        if (isCallViewLocationEnabled() && mLocationModule != null && mContext != null && AssistanceLocationPermissionKt.hasLocationPermission(mContext)) {
            mLocationModule.getLastLocationWithCriteria(10000, 100, Priority.PRIORITY_HIGH_ACCURACY, new LocationModule.CriteriaLocationListener() {
                @Override
                public void onCriteriaLocationReceived(Location location) {
                    if (location != null) {
                        constructCallRequest(phoneNumber, location);
                    } else {
                        // event when location is null
                        constructCallRequest(phoneNumber, null);
                    }
                }

                @Override
                public void onCriteriaLocationError(int i) {
                    // event when an error occurs
                    constructCallRequest(phoneNumber, null);
                }
            });
        } else {
            constructCallRequest(phoneNumber, null);
        }
    }

    private void constructCallRequest(String phoneNumber, Location location) {
        final AssistanceCallRequestPutBody callRequest = new AssistanceCallRequestPutBody();
        final AssistanceCallRequestPutBody.CallData callData = new AssistanceCallRequestPutBody.CallData();
        if (AssistanceEngine.getInstance().getStatusToken() != null) {
            callData.TOKEN = AssistanceEngine.getInstance().getStatusToken();
        }
        callData.REQUESTED_SERVICE = getPhoneNumberConfig();

        if (getNewCarBrand() != null && getNewCarModel() != null) {
            final AssistanceCallRequestPutBody.Vehicle vehicle = new AssistanceCallRequestPutBody.Vehicle();
            vehicle.make = getNewCarBrand();
            vehicle.model = getNewCarModel();
            if (getNewCarRegistration() != null) {
                vehicle.number_plate = getNewCarRegistration();
            }
            callData.vehicle = vehicle;
        }
        if (location != null) {
            final AssistanceCallRequestPutBody.POS pos = new AssistanceCallRequestPutBody.POS();
            pos.lat = location.getLatitude();
            pos.lon = location.getLongitude();
            if (location.hasAccuracy()) {
                pos.accuracy = location.getAccuracy();
            }
            callData.POS = pos;
        }

        callRequest.Calldata = callData;
        makeAssistanceCallRequest(callRequest);
    }

    private void makeAssistanceCallRequest(AssistanceCallRequestPutBody callRequest) {
        AssistanceEngine.getInstance().makeAssistanceCallRequest(callRequest,
                new Callback<AssistanceCallbackGsonResponse>() {
                    @Override
                    public void success(AssistanceCallbackGsonResponse assistanceCallbackGsonResponse, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mAnalyticsHelper.trackContactTalvenexCallRequestFailed(TalvenexError.getErrorMessage(error));
                    }
                }
        );
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user. For a number 0123 the URI is tel:0123.
     */
    private void makeDial(String phoneNumber) {
        final Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        mContext.startActivity(intent);
    }

    private void displayErrorMessage() {
        // Reached only when no telephone number is set.
        mActionDelegate.showMissingTelephoneNumberError();
    }

    /**
     * Static and holding only a weak reference, so a pending settings response does not keep the
     * view model reachable; once the model has been collected, responses are ignored.
     */
    private static class LocationSettingsListener implements LocationModule.LocationSettingsListener {

        private WeakReference<AssistanceCallCallbackViewModel> mViewModel;

        public LocationSettingsListener(AssistanceCallCallbackViewModel viewModel) {
            mViewModel = new WeakReference<>(viewModel);
        }

        @Override
        public void onLocationSettingsResponse(Task<LocationSettingsResponse> locationSettingsResponse) {
            // The model is looked up once, and the completion lambda holds that strong reference
            // until the task finishes.
            final AssistanceCallCallbackViewModel model = mViewModel.get();
            if (model != null) {
                locationSettingsResponse.addOnCompleteListener(locationSettingsResponseTask -> {
                    try {
                        // getResult with ApiException.class throws that exception when the
                        // settings check failed, which sends control to the catch block.
                        LocationSettingsResponse response = locationSettingsResponseTask.getResult(ApiException.class);
                        final boolean isLocationEnabled = LocationModule.isLocationEnabled(model.mContext);
                        // Missing settings states count as unusable, so services are treated as
                        // enabled only when the device check and the reported states both agree.
                        final boolean settingsAreUseable = response.getLocationSettingsStates() != null ? response.getLocationSettingsStates().isLocationUsable() : false;
                        model.mLocationServicesEnabled = isLocationEnabled && settingsAreUseable;
                        if (model.mLocationServicesEnabled) {
                            model.setCallbackViewUserEnabledLocation(model.isCallbackViewLocationEnabled());
                            model.setCallViewUserEnabledLocation(model.isCallViewLocationEnabled());
                        }
                    } catch (ApiException exception) {
                        // With services false, the callback toggle becomes false, and the call
                        // toggle's && short-circuits, so it is false as well and the permission
                        // check is never evaluated.
                        model.mLocationServicesEnabled = false;
                        model.setCallbackViewUserEnabledLocation(model.mLocationServicesEnabled);
                        model.setCallViewUserEnabledLocation(model.mLocationServicesEnabled && model.locationPermissionsEnabled());
                    }
                });
            }
        }

        @Override
        public void onError(int errorType) {
            final AssistanceCallCallbackViewModel model = mViewModel.get();
            if (model != null) {
                model.mLocationServicesEnabled = false;
                model.setCallbackViewUserEnabledLocation(model.mLocationServicesEnabled);
                model.setCallViewUserEnabledLocation(model.mLocationServicesEnabled && model.locationPermissionsEnabled());
            }
        }
    }

    /**
     * Implemented by the hosting screen to carry out navigation and dialogs the model cannot show
     * itself.
     */
    public interface ActionDelegate {

        void chooseVehicleScreen();

        void navigateToLiveStatus();

        void showLocationSettings();

        void showLocationPermissions();

        void showMissingTelephoneNumberError();

        /**
         * Called once when a callback request starts; the dismiss method below is called once for
         * each of its outcomes.
         */
        void showCallbackRequestProgressDialog();

        void dismissCallbackRequestProgressDialog();

        void showCallbackRequestAlreadyPresentDialog();

        void showCallbackRequestFailedDialog();

    }
}
