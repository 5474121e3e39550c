/*
 * Runs the live status screen. On creation it stores an assistance token taken from a deep-link
 * path, then either requests live status data and installs the live status content fragment, or,
 * inside an instant app with no status token, shows the instant experience dialog. Location
 * follows the resume/pause cycle: onResume registers on the application bus and starts a settings
 * check, and the static listener classes chain from a last-known fix to a one-shot instant request
 * and then to slower follow-up updates. Each fix is stored in mCurrentLocation and posted as a
 * LocationChangedEvent. onPause removes those listeners and unregisters from the bus, while
 * permission is asked in onStart and a grant restarts the location chain at once.
 */
package at.talvenex.livestatusfeature;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.loading.AssistanceLoadingDialogFragment;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.FragmentOnBackPressedListener;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.NetworkReachabilityMonitor;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.LocationChangedEvent;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingController;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.google.android.instantapps.InstantApps;
import com.squareup.otto.Produce;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.bundler.BundleServiceRunner;

import pepper.android.location.LocationModule;

public class LiveStatusActivity extends SharedActivity {

    public static final int INSTALL_APP_REQUEST_CODE = 1;
    public static final String INSTALL_APP_REFERRER_CODE = "Install";
    /**
     * Built once when the class loads and shared through a public static field; it views the app's
     * root URI as a default, browsable link.
     */
    public static Intent postInstallIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("talvenex://app/"))
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addCategory(Intent.CATEGORY_BROWSABLE);

    private static final String sSaveInstanceStateCurrentFragmentTag = "SAVE_INSTANCE_STATE__CURRENT_FRAGMENT";
    private static final String sInvalidTokenDialogTag = "sInvalidTokenDialogTag";
    /**
     * Tags under which dialogs are shown through mNavigationController; the progress tag is also
     * the key dismissRequestProgressDialog uses to find and close the loading dialog.
     */
    private static final String sNetworkErrorDialogTag = "sNetworkErrorDialogTag";
    private static final String sRequestAssistanceProgressDialogTag = "sRequestAssistanceProgressDialogTag";
    private static final String sRequestAssistanceFailedDialogTag = "sRequestAssistanceFailedDialogTag";

    @Inject
    InstantDeepLinkingController mInstantDeepLinkingController;

    @Inject
    SharedNavigationController mNavigationController;

    @Inject
    AssistancePreferences mAssistancePreferences;

    /**
     * Created lazily in startLocationListener, so it stays null until the first start attempt;
     * every listener field below is set only after it exists.
     */
    private LocationModule mLocationModule;
    /**
     * Latest fix from either listener chain; produceLocation hands it to new bus subscribers, and
     * it is null before the first fix.
     */
    private Location mCurrentLocation;

    /**
     * One-shot fast request at a 1000 ms interval and high accuracy, used only until its first
     * fix, after which InstantLocationListener removes itself.
     */
    private final LocationRequest mInstantLocationRequest = new LocationRequest.Builder(1000L).setPriority(Priority.PRIORITY_HIGH_ACCURACY).build();
    /**
     * Steady request at a 60000 ms interval, with updates no closer than 1000 ms apart and at
     * least 100 m of movement between them, at balanced power accuracy.
     */
    private final LocationRequest mFollowUpLocationRequest = new LocationRequest.Builder(60000L).setMinUpdateIntervalMillis(1000).setMinUpdateDistanceMeters(100.f).setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY).build();
    /**
     * The three listener fields are kept so stopLocationListener can unregister them; each is set
     * just before its request is made.
     */
    @Nullable
    private LocationModule.LocationSettingsListener mLocationSettingsListener;
    @Nullable
    private LocationModule.LocationListener mInstantLocationListener;
    @Nullable
    private LocationModule.LocationListener mFollowUpLocationListener;
    /**
     * Written only by LocationSettingsListener: true when the settings response reports location
     * as usable, false on a settings error; the last-location lookup runs only when it is true.
     */
    boolean mLocationEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveStatusSubApp.getComponent().inject(this);
        mNavigationController.setFragmentNavigationActivity(this);

        // Get assistance token from Url
        getAssistanceTokenFromUrl();

        // When there is no status token and this is not an instant app, nothing is requested and
        // no content fragment is set here.
        if (AssistanceEngine.getInstance().getStatusToken() != null) {
            requestAssistanceLiveStatusData();
        } else if (InstantApps.isInstantApp(this)) {
            showInstantExperienceDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start; the method does nothing once either location permission is granted.
        askForLocationPermissionIfNecessary();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_status;
    }

    /**
     * For support with Mortar, we need to implement the getSystemService() method so we can match the Activity with
     * the LiveStatusComponent. If no scope exists yet, a root scope holding the component is built.
     * <p>
     * <p>
     * {@inheritDoc}
     */
    @Override
    public Object getSystemService(@NonNull final String name) {
        // First we need to find the scope with our name (which describes the Activity component type), if we can't
        // find one, we create a new one.
        MortarScope scope = MortarScope.findChild(getApplicationContext(), getScopeName());
        if (scope == null) {
            // Build a root scope with a BundleServiceRunner and our component (taken from the
            // AssistanceDependencyManager), keyed by the component's class name
            scope = MortarScope.buildRootScope()
                    .withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())
                    .withService(LiveStatusComponent.class.getName(), AssistanceDependencyManager.getComponent(LiveStatusComponent.class.getName()))
                    .build(getScopeName());
        }

        // Mortar and component lookups are answered by the scope; any other name, such as a
        // platform service, falls through to the activity's normal lookup.
        if (scope.hasService(name)) {
            return scope.getService(name);
        }

        return super.getSystemService(name);
    }

    @Override
    public ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(R.id.live_status_content_container);
    }

    @Override
    public void onBackPressed() {
        // mCurrentFragmentHolder comes from SharedActivity; the back press is consumed only when
        // the current fragment implements FragmentOnBackPressedListener and its handler returns
        // true, otherwise default handling runs.
        if (mCurrentFragmentHolder != null &&
            mCurrentFragmentHolder.getValue() instanceof FragmentOnBackPressedListener &&
            ((FragmentOnBackPressedListener) mCurrentFragmentHolder.getValue()).onBackPressed()) {
            // fragment intercepted the onBackPressed()
            return;
        }
        super.onBackPressed();
    }

    /**
     * Acts only when neither the coarse nor the fine permission is granted. Request code 1000
     * must match the one checked in onRequestPermissionsResult.
     */
    public void askForLocationPermissionIfNecessary() {
        // Only act if no location permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // If the system needs no rationale for either permission, the system prompt is shown;
            // otherwise the rationale dialog is shown instead, and the tag lookup stops repeated
            // starts from stacking a second copy.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // We need to request the permission
                ActivityCompat.requestPermissions(
                  this,
                  new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                  1000);
            } else {
                // Show the location permission rationale dialog unless it is already shown
                if (getSupportFragmentManager().findFragmentByTag("sLocationPermissionRationaleDialogFragmentInstantTag") == null) {
                    LocationPermissionRationaleDialogInstant dialogInstant = LocationPermissionRationaleDialogInstant.newInstance();
                    mNavigationController.showDialogFragment(dialogInstant, "sLocationPermissionRationaleDialogFragmentInstantTag");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Fine location is first in the requested array, so grantResults[0] is its result; an
        // empty result array, as after a cancelled prompt, starts nothing.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The location chain starts before the grant event is posted.
                startLocationListener();
                // Permission was granted by the user, send event.
                BusProvider.sApplicationBus.post(new LocationPermissionRequestGrantedEvent());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering also hands Otto the produceLocation producer, which serves the stored
        // location to LocationChangedEvent subscribers; unregistering in onPause withdraws it.
        BusProvider.sApplicationBus.register(this);

        startLocationListener();
        // Checked on every resume, so a link delivered through onNewIntent is handled on the
        // resume that follows it.
        checkDeepLinkingFromIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationListener();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        mNavigationController.clearFragmentNavigationActivity(this);
        mInstantLocationListener = null;
        mFollowUpLocationListener = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without replacing the stored intent, getIntent in checkDeepLinkingFromIntentData would
        // keep returning the launch intent and the new link would not be seen.
        setIntent(intent);
    }

    /**
     * Starts the chain: settings check, then LocationSettingsListener, then getLastLocation, then
     * LastLocationListener, which picks the instant or follow-up request. With neither permission
     * it returns after only creating the module.
     */
    private void startLocationListener() {
        if (mLocationModule == null) {
            mLocationModule = new LocationModule(this);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Log.e("ILRequest " + mInstantLocationRequest, "FULRequest " + mFollowUpLocationRequest);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Both requests go into one settings check, so the response covers the high-accuracy and
        // the balanced request together.
        builder.addLocationRequest(mInstantLocationRequest).addLocationRequest(mFollowUpLocationRequest);

        // Each call replaces the field with a new listener, so stopLocationListener removes only
        // the most recent one.
        mLocationSettingsListener = new LocationSettingsListener(this);
        Log.e("LocationSListener", "" + mLocationSettingsListener);
        mLocationModule.requestLocationSettings(mLocationSettingsListener, builder.build());
    }

    // regularly update location on bus
    private void handleNewLocation(Location location) {
        // Stored before posting, so produceLocation returns this fix to any subscriber that
        // registers afterwards.
        saveLastLocation(location);
        BusProvider.sApplicationBus.post(new LocationChangedEvent(location));
    }

    private void saveLastLocation(Location currentLocation) {
        mCurrentLocation = currentLocation;
    }

    private void stopLocationListener() {
        // Each removal is guarded because a listener field is set only once the chain has reached
        // that step; a pause before the last-location answer, for example, has only the settings
        // listener to remove.
        if (mLocationSettingsListener != null) {
            mLocationModule.removeLocationSettingsListener(mLocationSettingsListener);
        }
        if (mInstantLocationListener != null) {
            mLocationModule.removeLocationUpdates(mInstantLocationListener);
        }
        if (mFollowUpLocationListener != null) {
            mLocationModule.removeLocationUpdates(mFollowUpLocationListener);
        }
    }

    @Produce
    public LocationChangedEvent produceLocation() {
        return new LocationChangedEvent(mCurrentLocation);
    }

    private String getScopeName() {
        // The same name is used to find and to build the Mortar scope, so a scope built once is
        // found again by later lookups.
        return getClass().getName();
    }

    /**
     * The content fragment is set after either branch, so the live status fragment is added
     * offline as well, alongside the network error dialog.
     */
    private void requestAssistanceLiveStatusData() {
        if (!hasConnection()) {
            showNetworkErrorDialog();
        } else {
            // show loading animation
            showRequestProgressDialog();
            // Either callback closes the loading dialog; only failure adds the invalid-token
            // dialog, and the success flag's value is not read.
            AssistanceEngine.getInstance().requestLiveStatusUpdate(new AssistanceEngine.AssistanceLiveStatusCallback() {
                @Override
                public void success(boolean isSuccess) {
                    dismissRequestProgressDialog();
                }

                @Override
                public void failure(Throwable error) {
                    dismissRequestProgressDialog();
                    showInvalidTokenDialog();
                }
            });
        }

        // Add the live status fragment
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceLiveStatusBaseFragment", new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate(), false));
    }

    private void showRequestProgressDialog() {
        String message = getApplicationContext().getString(R.string.livestatus__request_assistance_requestprogress_dialog_message);
        AssistanceLoadingDialogFragment assistanceLoadingDialogFragment = AssistanceLoadingDialogFragment.Companion.create(message);
        // Not cancelable, so the user cannot close it; dismissRequestProgressDialog does.
        assistanceLoadingDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(assistanceLoadingDialogFragment, LiveStatusActivity.sRequestAssistanceProgressDialogTag);
    }

    private void showInvalidTokenDialog() {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
          getApplicationContext().getString(R.string.livestatus__invalid_token_dialog_title),
          getApplicationContext().getString(R.string.livestatus__invalid_token_dialog_message));
        // Not cancelable, so back presses and outside touches do not close it; the network error
        // dialog below is set up the same way.
        dialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(dialogFragment, LiveStatusActivity.sInvalidTokenDialogTag);
    }

    private void showNetworkErrorDialog() {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
          getApplicationContext().getString(R.string.livestatus__network_error_dialog_title),
          getApplicationContext().getString(R.string.livestatus__network_error_dialog_message));
        dialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(dialogFragment, LiveStatusActivity.sNetworkErrorDialogTag);
    }

    private void showInstantExperienceDialog() {
        InstantExperienceDialog instantExperienceDialog = InstantExperienceDialog.newInstance();
        mNavigationController.showDialogFragment(instantExperienceDialog, "sInstantExperienceDialogTag");
    }

    private void dismissRequestProgressDialog() {
        DialogFragment progressDialog = mNavigationController.getDialogFragment(LiveStatusActivity.sRequestAssistanceProgressDialogTag);
        // Null when no dialog with the progress tag is found, for example when it was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void getAssistanceTokenFromUrl() {
        Uri uri = this.getIntent().getData();
        // Accepts only paths of exactly two segments whose first is "livestatus" in any case:
        // "/livestatus/ab12" stores "ab12", while "/livestatus/x/y" and "/status/ab12" store
        // nothing. "SAMPLETOKEN" in any case is never stored.
        if (uri != null && uri.getLastPathSegment() != null) {
            List<String> uriPathSegments = uri.getPathSegments();
            if (uriPathSegments.size() == 2 && uriPathSegments.get(0).equalsIgnoreCase("livestatus")) {
                String token = uri.getLastPathSegment();
                // Check if Assistance token is not the same as sample token
                if (!token.equalsIgnoreCase("SAMPLETOKEN")) {
                    mAssistancePreferences.setAssistanceToken(token);
                }
            }
        }
    }

    private void checkDeepLinkingFromIntentData() {
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            // Clearing the data once the controller reports the URI handled keeps later resumes
            // from handling the same link again; an unhandled URI stays and is offered again on
            // the next resume.
            if (mInstantDeepLinkingController.handleIntentUriPath(uri)) {
                this.getIntent().setData(null);
            }
        }
    }

    private boolean hasConnection() {
        return NetworkReachabilityMonitor.isOnline(this);
    }

    /**
     * Posted on the application bus after a fine-location grant, once the location chain has been
     * started.
     */
    public static class LocationPermissionRequestGrantedEvent {}

    /**
     * Holds the activity weakly, as all four listener classes do, so a pending callback does not
     * keep the activity reachable; once it is gone each callback does nothing.
     */
    private static class LocationSettingsListener implements LocationModule.LocationSettingsListener {

        private WeakReference<LiveStatusActivity> mLiveStatusActivityWeakReference;

        public LocationSettingsListener(LiveStatusActivity liveStatusActivity) {
            mLiveStatusActivityWeakReference = new WeakReference<>(liveStatusActivity);
        }

        @Override
        public void onLocationSettingsResponse(Task<LocationSettingsResponse> task) {
            LiveStatusActivity liveStatusActivity = mLiveStatusActivityWeakReference.get();
            if (liveStatusActivity != null) {
                LocationSettingsResponse response = task.getResult();
                // A missing settings-states object counts as location not usable.
                liveStatusActivity.mLocationEnabled = response.getLocationSettingsStates() != null ? response.getLocationSettingsStates().isLocationUsable() : false;
                if (liveStatusActivity.mLocationEnabled && liveStatusActivity.mLocationModule != null) {
                    liveStatusActivity.mLocationModule.getLastLocation(new LastLocationListener(liveStatusActivity));
                }
            }
        }

        @Override
        public void onError(int resultCode) {
            LiveStatusActivity liveStatusActivity = mLiveStatusActivityWeakReference.get();
            Log.e("LocationListener", "onError " + resultCode);
            if (liveStatusActivity != null) {
                // An error leaves location disabled and starts no location request.
                liveStatusActivity.mLocationEnabled = false;
            }
        }
    }

    /**
     * Chooses between a fresh cached fix and a new instant request, so the instant request is used
     * only when no recent fix exists.
     */
    private static class LastLocationListener implements LocationModule.LastLocationListener {

        private WeakReference<LiveStatusActivity> mLiveStatusActivityWeakReference;

        public LastLocationListener(LiveStatusActivity liveStatusActivity) {
            mLiveStatusActivityWeakReference = new WeakReference<>(liveStatusActivity);
        }

        @Override
        public void onLastLocationReceived(Location location) {
            LiveStatusActivity liveStatusActivity = mLiveStatusActivityWeakReference.get();
            if (liveStatusActivity != null) {
                // Fresh means at most 30000 ms old. With now = 100000, a fix at 75000 is used and
                // follow-up updates start; a fix at 60000 triggers the instant request. A null
                // location also triggers the instant request.
                if (location != null && location.getTime() >= new Date().getTime() - 30000) {
                    // last location is not older than 30 seconds
                    liveStatusActivity.handleNewLocation(location);
                    // A fresh cached fix skips the instant request and goes straight to follow-up
                    // updates.
                    liveStatusActivity.mFollowUpLocationListener = new FollowUpLocationListener(liveStatusActivity);
                    liveStatusActivity.mLocationModule.requestLocationUpdates(liveStatusActivity.mFollowUpLocationRequest, liveStatusActivity.mFollowUpLocationListener);
                } else {
                    // no usable locationUpdate so far, request instant
                    liveStatusActivity.mInstantLocationListener = new InstantLocationListener(liveStatusActivity);
                    liveStatusActivity.mLocationModule.requestLocationUpdates(liveStatusActivity.mInstantLocationRequest, liveStatusActivity.mInstantLocationListener);
                }
            }
        }

        @Override
        public void onLastLocationError(int resultCode) {
            // A failed lookup falls back to the instant request, the same as a stale or null fix.
            com.zalroto.common.log.Log.d(this, "error on retrieving last location " + resultCode);
            LiveStatusActivity liveStatusActivity = mLiveStatusActivityWeakReference.get();
            if (liveStatusActivity != null && liveStatusActivity.mLocationModule != null) {
                liveStatusActivity.mInstantLocationListener = new InstantLocationListener(liveStatusActivity);
                liveStatusActivity.mLocationModule.requestLocationUpdates(liveStatusActivity.mInstantLocationRequest, liveStatusActivity.mInstantLocationListener);
            }
        }
    }

    /**
     * One-shot listener: takes the first fix, removes itself, then hands over to follow-up
     * updates.
     */
    private static class InstantLocationListener implements LocationModule.LocationListener {

        private WeakReference<LiveStatusActivity> mLiveStatusActivityWeakReference;

        public InstantLocationListener(LiveStatusActivity liveStatusActivity) {
            mLiveStatusActivityWeakReference = new WeakReference<>(liveStatusActivity);
        }

        @Override
        public void onError(int resultCode) {
            // Errors are only logged; no retry or fallback request is made.
            com.zalroto.common.log.Log.w(this, "location error occured: " + resultCode);
        }

        @Override
        public void onLocationChanged(Location location) {
            LiveStatusActivity liveStatusActivity = mLiveStatusActivityWeakReference.get();
            if (liveStatusActivity != null) {
                liveStatusActivity.handleNewLocation(location);
                // Removed before the follow-up request starts, so the fast high-accuracy request
                // does not keep running alongside it.
                liveStatusActivity.mLocationModule.removeLocationUpdates(this);
                liveStatusActivity.mFollowUpLocationListener = new FollowUpLocationListener(liveStatusActivity);
                liveStatusActivity.mLocationModule.requestLocationUpdates(liveStatusActivity.mFollowUpLocationRequest, liveStatusActivity.mFollowUpLocationListener);
            }
        }
    }

    /**
     * Long-lived listener: every fix is stored and posted until stopLocationListener removes it in
     * onPause.
     */
    private static class FollowUpLocationListener implements LocationModule.LocationListener {

        private final WeakReference<LiveStatusActivity> mLiveStatusActivityWeakReference;

        public FollowUpLocationListener(LiveStatusActivity liveStatusActivity) {
            mLiveStatusActivityWeakReference = new WeakReference<>(liveStatusActivity);
        }

        @Override
        public void onError(int resultCode) {
            com.zalroto.common.log.Log.w(this, "location error occured: " + resultCode);
        }

        @Override
        public void onLocationChanged(Location location) {
            LiveStatusActivity liveStatusActivity = mLiveStatusActivityWeakReference.get();
            if (liveStatusActivity != null) {
                liveStatusActivity.handleNewLocation(location);
            }
        }
    }

}
