package pepper.android.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalroto.android.pepper.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import pepper.android.content.SharedPreferences;

/**
 * A module taking care of location based services.
 */
public class LocationModule {

    /**
     * A geofence counts as monitored while this prefix plus its request id exists in the
     * preferences; only presence is checked, and the stored value is never read.
     */
    public static final String GEOFENCE_STORE_KEY_PREFIX = "GEOFENCE_STORE_KEY_PREFIX_";

    // here are all registered listener for settings requests
    private final HashMap<LocationSettingsListener, LocationSettingsRequest> mRegisteredLocationSettingsListener = new HashMap<>();

    // here are all registered listener for location availability
    private final HashSet<LocationAvailabilityListener> mRegisteredLocationAvailabilityListeners = new HashSet<>();

    // here are all registered listener for last location
    private final HashSet<LastLocationListener> mRegisteredLastLocationListeners = new HashSet<>();

    // hold all registered listener
    private final HashMap<LocationListener, LocationRequest> mRegisteredLocationListeners = new HashMap<>();

    // contains all registered criteria listener
    private final HashMap<CriteriaLocationListener, CriteriaLocationRequestSet> mRegisteredCriteriaLocationListener
            = new HashMap<>();


    // this list keeps all pending requests for the geofence service
    private final List<GeofenceAddRequestSet> mPendingGeofencesAddRequests = new ArrayList<>();
    /**
     * Both pending lists are filled and drained within the same call, so they are cleared again
     * before that call returns.
     */
    private final List<GeofenceRemoveRequestSet> mPendingRemoveRequests = new ArrayList<>();

    private final SharedPreferences mPrefs;
    /**
     * Held weakly; once the context is collected, get() returns null and that null is what the
     * Play services calls receive, so callers must keep the context alive while the module is in
     * use.
     */
    private final WeakReference<Context> context;

    /**
     * Callback delivering the last known location, or null if it could not be retrieved.
     */
    public interface LastLocationCallback {
        void onLastLocationResult(Location result);
    }

    /**
     * Construct a location module.
     *
     * @param ctx a context
     */
    public LocationModule(Context ctx) {
        context = new WeakReference<>(ctx);
        // Taken from the application context, so the stored geofence flags do not depend on the
        // lifetime of ctx.
        mPrefs = SharedPreferences.getApplicationPreferences(ctx.getApplicationContext());
    }

    /**
     * An appropriate set of {@link LocationRequest} for good navigation.
     *
     * @return a new {@link LocationRequest}
     */
    public static LocationRequest getNavigationLocationRequest() {
        // High accuracy with a 5000 ms interval.
        return new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 5000l).build();
    }

    /**
     * @param priority type of requested location accuracy, see {@link LocationRequest#PRIORITY_HIGH_ACCURACY} and alike.
     * @return a new {@link LocationRequest}
     */
    private LocationRequest getCriteriaLocationRequest(int priority) {
        // 1000 ms interval; used only for the one-shot criteria request, which stops after the
        // first fix.
        return new LocationRequest.Builder(priority,1000l).build();
    }

    /**
     * Reads the secure LOCATION_MODE setting; a missing setting counts as disabled.
     */
    public static boolean areLocationServicesEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Checks only the ACCESS_FINE_LOCATION grant; the device location switch is read by
     * areLocationServicesEnabled.
     */
    public static boolean isLocationEnabled(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Checks the location settings for the given request and delivers the result via given listener.
     *
     * @param listener settings listener receiving the result
     * @param request  settings request to be checked
     */
    public void requestLocationSettings(LocationSettingsListener listener, LocationSettingsRequest request) {
        // Keyed by listener, so a second request from the same listener replaces the first. The
        // dispatch below runs at once and empties the map, so nothing stays pending after this
        // returns.
        mRegisteredLocationSettingsListener.put(listener, request);

        sendLocationSettings();
    }

    /**
     * Removes a given {@link LocationSettingsListener}
     *
     * @param locationSettingsListener listener to remove.
     */
    public void removeLocationSettingsListener(LocationSettingsListener locationSettingsListener) {
        mRegisteredLocationSettingsListener.remove(locationSettingsListener);
    }

    /**
     * Requests information about current location availability
     *
     * @param listener location availability listener for callbacks
     */
    public void requestLocationAvailability(LocationAvailabilityListener listener) {
        // Every pending availability listener is served by this dispatch, and the set is then
        // emptied.
        mRegisteredLocationAvailabilityListeners.add(listener);
        sendAvailability();
    }

    /**
     * Will provide last location beeing stored in google play location store if there is any
     *
     * @param callback location callback for callbacks
     */
    @SuppressLint("MissingPermission")
    public void getLastLocation(final LastLocationCallback callback) {
        // Without the fine location permission, the callback is never called. On completion it
        // receives the stored location, which may be null when none exists, or null when the task
        // fails with an ApiException, so the two cases look alike to the caller.
        if (isLocationPermissionGrantedOrImplicit()) {
            // if permission granted, get last location information once
            Task<Location> lastLocation = LocationServices.getFusedLocationProviderClient(context.get()).getLastLocation();

            lastLocation.addOnCompleteListener(task -> {
                try {
                    Location result = (Location) lastLocation.getResult(ApiException.class);

                    callback.onLastLocationResult(result);
                } catch (ApiException e) {

                    callback.onLastLocationResult(null);
                }
            });
        }
    }

    /**
     * Waits on the calling background thread, at most the given time, for the answer of
     * {@link #getLastLocation(LastLocationCallback)}. Without the permission that callback never
     * comes, so it returns null at once, as when no location is stored.
     */
    public Location awaitLastLocation(long timeout, TimeUnit unit) {
        if (!isLocationPermissionGrantedOrImplicit()) {
            return null;
        }
        final AtomicReference<Location> lastLocation = new AtomicReference<>();
        final CountDownLatch locationLatch = new CountDownLatch(1);
        getLastLocation(location -> {
            lastLocation.set(location);
            locationLatch.countDown();
        });
        try {
            locationLatch.await(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return lastLocation.get();
    }

    /**
     * The last location that the fused location store holds right now, or null when there is none
     * yet, the permission is missing or the store has not answered yet (the older synchronous form).
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        if (!isLocationPermissionGrantedOrImplicit()) {
            return null;
        }
        Task<Location> lastLocation = getFusedLocationProviderClient().getLastLocation();
        return lastLocation.isComplete() && lastLocation.isSuccessful() ? lastLocation.getResult() : null;
    }

    /**
     * The older API released its Google API client here. The fused location provider client holds
     * no connection, so there is nothing to release; listeners are removed with
     * {@link #removeLocationUpdates(LocationListener)}.
     */
    public void requestDisconnection() {
    }

    /**
     * Will provide last location beeing stored in google play location store via enqueued callback event
     * if there is any.
     *
     * @param listener {@link LastLocationListener} to be fired when last location is available or an appropriate error is thrown.
     */
    public void getLastLocation(LastLocationListener listener) {
        // Unlike the callback variant, a missing permission is reported to the listener as
        // PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED.
        mRegisteredLastLocationListeners.add(listener);
        sendLastLocation();
    }

    /**
     * Will retrieve a location meeting the given criteria fires the callback event
     * when there is a matching result. This can be the last location known or result in updates being triggered.
     *
     * @param maxAgeInMillis  location must be newer than this, should be in the past (location.getTime)
     * @param maxAccuracy     location must be more accurate than this
     * @param accuracyType    request type, e.g. {@link LocationRequest#PRIORITY_HIGH_ACCURACY}
     * @param criteriaListener {@link CriteriaLocationListener} wich will receive the results
     */
    @SuppressLint("MissingPermission")
    public void getLastLocationWithCriteria(final long maxAgeInMillis, final float maxAccuracy, final int accuracyType,
                                            final CriteriaLocationListener criteriaListener) {

        // The constructor takes age, priority, accuracy, in a different order from this method's
        // parameters.
        CriteriaLocationRequestSet requestSet = new CriteriaLocationRequestSet(maxAgeInMillis, accuracyType, maxAccuracy);
        // One entry per listener; registering the same listener again replaces its criteria.
        mRegisteredCriteriaLocationListener.put(criteriaListener, requestSet);

        sendCriteriaLocation();
    }


    /**
     * Will create a new listener containing all information required to receive location updates from {@link FusedLocationProviderClient}
     *
     * @param locationRequest to specify the location updates properties
     * @param listener        {@link LocationListener} to be used to interact with the location updates
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest locationRequest, LocationListener listener) {
        // add listener
        mRegisteredLocationListeners.put(listener, locationRequest);

        // The listener is registered before the check. Without permission, the error goes to every
        // listener in mRegisteredLocationListeners, not only this one, and the map is emptied.
        // Updates are delivered on the main looper.
        if (isLocationPermissionGrantedOrImplicit()) {
            // if permission granted..

            // .. start listening to location updates
            getFusedLocationProviderClient().requestLocationUpdates(locationRequest,
                    listener,
                    Looper.getMainLooper());
        } else {
            sendLocationRequestError(LocationModuleStatusCodes.PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED);
        }
    }

    /**
     * Will remove listener from {@link LocationModule#mRegisteredLocationListeners} and will finally remove location updates
     *
     * @param listener to be removed from listening to location updates
     */
    public void removeLocationUpdates(LocationListener listener) {
        // remove listener
        mRegisteredLocationListeners.remove(listener);

        // .. and stop listening to location updates
        getFusedLocationProviderClient().removeLocationUpdates(listener);
    }

    private FusedLocationProviderClient getFusedLocationProviderClient() {
        // A new client is fetched from the current context on every call.
        return LocationServices.getFusedLocationProviderClient(context.get());
    }

    /**
     * Adds the geofences of the given request to be monitored.
     *
     * @param geofenceRequest {@link GeofencingRequest} can be defined using {@link GeofencingRequest.Builder}
     * @param pendingIntent   intent to be used for geofence transition service
     * @param listener        result handler
     */
    @SuppressLint("MissingPermission")
    public void addGeofences(GeofencingRequest geofenceRequest, PendingIntent pendingIntent, ResultCallback<Status> listener) {
        Log.d(this, "add geofence with id: " +
                (geofenceRequest != null && geofenceRequest.getGeofences() != null ?
                        Arrays.toString(geofenceRequest.getGeofences().toArray()) : "null"));

        // use callback instead of original geofence request callback
        GeofenceAddRequestCallback callback = new GeofenceAddRequestCallback(geofenceRequest, mPrefs, listener);

        // save pending geofenceRequest
        mPendingGeofencesAddRequests.add(new GeofenceAddRequestSet(geofenceRequest, pendingIntent, callback));

        // fire pending requests
        addPendingGeofences();
    }

    /**
     * Removes the geofences with the given ids from monitoring.
     *
     * @param geofenceRequestId A list of geofenceRequest ids
     * @param listener          result handler
     */
    @SuppressLint("MissingPermission")
    public void removeGeofencesById(List<String> geofenceRequestId, ResultCallback<Status> listener) {
        Log.d(this, "remove geofence with id: " + (geofenceRequestId == null ? "null" :
                Arrays.toString(geofenceRequestId.toArray())));

        // use callback instead of original geofence request callback
        GeofenceRemoveRequestCallback callback = new GeofenceRemoveRequestCallback(geofenceRequestId, mPrefs, listener);
        // Removal is by request id only; the set's pending intent is left null.
        mPendingRemoveRequests.add(new GeofenceRemoveRequestSet(geofenceRequestId, null, callback));
        removePendingGeofences();
    }

    /**
     * Answers from the stored flags, not from the geofencing service. A flag is written only after
     * an add reports SUCCESS, and it is dropped after a successful remove or a failed add.
     */
    public boolean isCurrentlyMonitoringGeofence(String geofenceId) {
        return mPrefs.contains(GEOFENCE_STORE_KEY_PREFIX + geofenceId);
    }

    /**
     * Will send all pending geofence add requests.
     * <p>
     * A callback handling success or failure will also be attached using addOnSuccessListener and addOnFailureListener
     */
    @SuppressLint("MissingPermission")
    private void addPendingGeofences() {
        // Each request checks permission and catches its own synchronous errors, so one failing
        // request does not stop the rest. Results arrive later through the task listeners; the
        // list is cleared once the loop ends.
        for (GeofenceAddRequestSet next : mPendingGeofencesAddRequests) {
            try {
                if (isLocationPermissionGrantedOrImplicit()) {
                    Task addGeofencesTask = LocationServices.getGeofencingClient(context.get()).addGeofences(next.geofenceRequest, next.pendingIntent);
                    // The task's failure cause is not passed on: any failure becomes
                    // RESULT_INTERNAL_ERROR, which makes the callback drop the flags of every
                    // geofence in the request.
                    addGeofencesTask.addOnSuccessListener((OnSuccessListener<Void>) aVoid -> next.listener.onResult(Status.RESULT_SUCCESS));
                    addGeofencesTask.addOnFailureListener(e -> next.listener.onResult(Status.RESULT_INTERNAL_ERROR));
                } else {
                    // Reported through the same wrapping callback, so the flags for these ids are
                    // removed as for any other failure.
                    sendAddRequestError(next.listener,
                            next.geofenceRequest.getGeofences(),
                            new Status(LocationModuleStatusCodes.PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED));
                }
            } catch (SecurityException se) {
                // Exceptions thrown synchronously by the client call are mapped to INTERNAL_ERROR.
                Log.w(this, "unable to add geofenceRequest: " + se);
                sendAddRequestError(next.listener, next.geofenceRequest.getGeofences(), new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            } catch (IllegalStateException ie) {
                Log.w(this, "unable to add geofenceRequest: " + ie);
                sendAddRequestError(next.listener, next.geofenceRequest.getGeofences(), new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            } catch (IllegalArgumentException ia) {
                Log.w(this, "unable to add geofenceRequest: " + ia);
                sendAddRequestError(next.listener, next.geofenceRequest.getGeofences(), new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            } catch (NullPointerException np) {
                Log.w(this, "unable to add geofenceRequest: " + np);
                sendAddRequestError(next.listener, next.geofenceRequest.getGeofences(), new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            }
        }

        // clear list of all managed listeners
        mPendingGeofencesAddRequests.clear();
    }

    /**
     * Removal does not check the location permission first; the client call either succeeds,
     * throws, or fails its task.
     */
    private void removePendingGeofences() {
        for (GeofenceRemoveRequestSet next : mPendingRemoveRequests) {
            try {

                Task removeGeofencesTask = LocationServices.getGeofencingClient(context.get()).removeGeofences(next.geofenceIds);
                // Success clears the flags for the removed ids; failure leaves them in place.
                removeGeofencesTask.addOnSuccessListener((OnSuccessListener<Void>) aVoid -> next.listener.onResult(Status.RESULT_SUCCESS));
                removeGeofencesTask.addOnFailureListener(e -> next.listener.onResult(Status.RESULT_INTERNAL_ERROR));
            } catch (SecurityException se) {
                Log.w(this, "unable to remove geofenceRequest: " + se);
                sendRemoveRequestError(next, new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            } catch (IllegalStateException ie) {
                Log.w(this, "unable to remove geofenceRequest: " + ie);
                sendRemoveRequestError(next, new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            } catch (IllegalArgumentException ia) {
                Log.w(this, "unable to remove geofenceRequest: " + ia);
                sendRemoveRequestError(next, new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            } catch (NullPointerException np) {
                Log.w(this, "unable to remove geofenceRequest: " + np);
                sendRemoveRequestError(next, new Status(LocationModuleStatusCodes.INTERNAL_ERROR));
            }
        }

        // clear list of all managed listeners
        mPendingRemoveRequests.clear();
    }


    /**
     * Listener interface definition for callbacks regarding a failure in fetching location updates.
     */
    public interface LocationErrorListener {
        void onError(int error);
    }

    /**
     * Listener interface definition for callbacks regarding loaction settings.
     */
    public interface LocationSettingsListener extends LocationErrorListener {
        void onLocationSettingsResponse(Task<LocationSettingsResponse> responseTask);
    }

    /**
     * Listener interface definition for callbacks regarding the last available location.
     */
    public interface LastLocationListener {
        void onLastLocationReceived(Location location);

        void onLastLocationError(int error);
    }

    /**
     * Listener interface definition for callbacks regarding location availability.
     */
    public interface LocationAvailabilityListener extends LocationErrorListener {
        void onLocationAvailability(LocationAvailability locationAvailability);
    }

    /**
     * Listener interface definition for callbacks regarding criteria based location updates.
     */
    public interface CriteriaLocationListener {
        void onCriteriaLocationReceived(Location location);

        void onCriteriaLocationError(int error);
    }

    /**
     * Listener interface definition for callbacks regarding location updates.
     */
    public interface LocationListener extends com.google.android.gms.location.LocationListener, LocationErrorListener {
    }

    private static class GeofenceAddRequestSet {
        public final GeofencingRequest geofenceRequest;
        public final PendingIntent pendingIntent;
        public final GeofenceAddRequestCallback listener;

        public GeofenceAddRequestSet(GeofencingRequest geofenceRequest, PendingIntent pendingIntent,
                                     GeofenceAddRequestCallback listener) {
            this.geofenceRequest = geofenceRequest;
            this.pendingIntent = pendingIntent;
            this.listener = listener;
        }
    }

    private static class GeofenceRemoveRequestSet {
        public final List<String> geofenceIds;
        public final GeofenceRemoveRequestCallback listener;
        public PendingIntent pendingIntent;

        public GeofenceRemoveRequestSet(List<String> geofenceIds, PendingIntent pendingIntent,
                                        GeofenceRemoveRequestCallback listener) {
            this.geofenceIds = geofenceIds;
            this.pendingIntent = pendingIntent;
            this.listener = listener;
        }
    }

    /**
     * Wraps the caller's callback so the stored flags follow the remove result before the caller
     * is told.
     */
    public static class GeofenceRemoveRequestCallback implements ResultCallback<Status> {

        private final ResultCallback<Status> mExternalCallback;
        private final List<String> mGeofences;
        private final SharedPreferences mPrefs;

        public GeofenceRemoveRequestCallback(List<String> geofences,
                                             SharedPreferences prefs, ResultCallback<Status> callback) {
            mGeofences = geofences;
            mPrefs = prefs;
            mExternalCallback = callback;
        }

        @Override
        public void onResult(@NonNull Status status) {
            // Only a SUCCESS status code counts; any other status keeps the flags.
            if (status.getStatusCode() == LocationModuleStatusCodes.SUCCESS) {
                for (String next : mGeofences) {
                    mPrefs.edit().remove(GEOFENCE_STORE_KEY_PREFIX + next).apply();
                }
            }

            // The caller's callback is optional.
            if (mExternalCallback != null) {
                mExternalCallback.onResult(status);
            }
        }
    }

    /**
     * Wraps the caller's callback so the stored flags follow the add result before the caller is
     * told.
     */
    static class GeofenceAddRequestCallback implements ResultCallback<Status> {

        private final ResultCallback<Status> mExternalCallback;
        private final GeofencingRequest mGeofenceRequests;
        private final SharedPreferences mPrefs;

        public GeofenceAddRequestCallback(GeofencingRequest request,
                                          SharedPreferences prefs, ResultCallback<Status> callback) {
            mGeofenceRequests = request;
            mPrefs = prefs;
            mExternalCallback = callback;
        }

        @Override
        public void onResult(@NonNull Status status) {
            // On success, every geofence in the request is flagged under its request id.
            if (status.getStatusCode() == LocationModuleStatusCodes.SUCCESS) {
                for (Geofence next : mGeofenceRequests.getGeofences()) {
                    mPrefs.edit().putString(GEOFENCE_STORE_KEY_PREFIX + next.getRequestId(), "saved")
                            .apply();
                }
            } else {
                // Any other status removes the flags for all ids in the request, including ids
                // already flagged by an earlier successful add.
                for (Geofence next : mGeofenceRequests.getGeofences()) {
                    mPrefs.edit().remove(GEOFENCE_STORE_KEY_PREFIX + next.getRequestId()).apply();
                }
            }

            if (mExternalCallback != null) {
                mExternalCallback.onResult(status);
            }
        }
    }

    /**
     * True means the given fix is not good enough: it is null, it is older than maxAgeInMillis by
     * wall-clock time, or its accuracy radius is at or above maxAccuracy. Example: with 60000 ms
     * and 20 m, a fix 90 s old or one with accuracy 20 m both need an update; a 30 s old fix at 15
     * m does not.
     */
    protected boolean shouldUpdateLocation(long maxAgeInMillis, float maxAccuracy, Location location) {
        return location == null || new Date().getTime() - location.getTime() > maxAgeInMillis || location.getAccuracy() >= maxAccuracy;
    }

    /**
     * Each listener gets the settings Task as soon as it is started, not its result. Listeners
     * must not register or remove settings listeners from inside the callback, because the key set
     * is being iterated.
     */
    private void sendLocationSettings() {
        for (LocationSettingsListener settingsListener :
                mRegisteredLocationSettingsListener.keySet()) {
            LocationSettingsRequest settingsRequest = mRegisteredLocationSettingsListener.get(settingsListener);

            if (settingsRequest != null) {
                SettingsClient client = LocationServices.getSettingsClient(context.get());
                Task<LocationSettingsResponse> locationSettingsResponseTask = client.checkLocationSettings(settingsRequest);

                if (settingsListener != null) {
                    settingsListener.onLocationSettingsResponse(locationSettingsResponseTask);
                }
            }
        }

        // Cleared after dispatch so each registration is answered once.
        mRegisteredLocationSettingsListener.clear();
    }

    private void sendLocationSettingsError(int reason) {
        for (LocationSettingsListener settingsListener :
                mRegisteredLocationSettingsListener.keySet()) {

            if (settingsListener != null) {
                settingsListener.onError(reason);
            }
        }

        mRegisteredLocationSettingsListener.clear();
    }

    /**
     * The shared set is read only when the query completes, so listeners registered while it runs
     * are answered by this result too. Iteration runs over a copy so listeners may re-register,
     * but the clear afterwards also drops any listener added during the callbacks.
     */
    @SuppressLint("MissingPermission")
    private void sendLastLocation() {
        if (isLocationPermissionGrantedOrImplicit()) {
            LocationServices.getFusedLocationProviderClient(context.get()).getLastLocation().addOnCompleteListener(task -> {
                try {
                    Location location = task.getResult(ApiException.class);

                    for (LastLocationListener listener : new HashSet<>(mRegisteredLastLocationListeners)) {
                        if (listener != null) {
                            listener.onLastLocationReceived(location);
                        }
                    }
                } catch (ApiException e) {
                    for (LastLocationListener listener : new HashSet<>(mRegisteredLastLocationListeners)) {
                        if (listener != null) {
                            listener.onLastLocationError(e.getStatusCode());
                        }
                    }
                }

                mRegisteredLastLocationListeners.clear();
            });
        } else {
            for (LastLocationListener listener : new HashSet<>(mRegisteredLastLocationListeners)) {
                if (listener != null) {
                    listener.onLastLocationError(LocationModuleStatusCodes.PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED);
                }
            }

            mRegisteredLastLocationListeners.clear();
        }
    }

    /**
     * Extends CommonStatusCodes so its codes, such as SUCCESS and INTERNAL_ERROR, are used through
     * this class next to the permission code.
     */
    public static class LocationModuleStatusCodes extends CommonStatusCodes {
        public static final int PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED = -1000;
    }

    /**
     * Works from the last known location first. It falls back to a one-shot update only when that
     * fix fails the age or accuracy limit.
     */
    @SuppressLint("MissingPermission")
    private void sendCriteriaLocation() {
        if (isLocationPermissionGrantedOrImplicit()) {
            // The listeners are taken when the query starts, so a later request is served only by
            // its own query.
            HashMap<CriteriaLocationListener, CriteriaLocationRequestSet> criteriaListeners = new HashMap<>(mRegisteredCriteriaLocationListener);
            mRegisteredCriteriaLocationListener.clear();
            LocationServices.getFusedLocationProviderClient(context.get()).getLastLocation().addOnCompleteListener(lastLocationTask -> {
                for (CriteriaLocationListener listener : criteriaListeners.keySet()) {
                    if (listener != null) {
                        CriteriaLocationRequestSet r = criteriaListeners.get(listener);

                        if (r != null) {
                            try {
                                Location location = lastLocationTask.getResult(ApiException.class);

                                if (!shouldUpdateLocation(r.mAge, r.mAccuracy, location)) {
                                    listener.onCriteriaLocationReceived(location);
                                } else {
                                    // An empty settings request is checked only to read the
                                    // current settings states.
                                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

                                    LocationServices.getSettingsClient(context.get()).checkLocationSettings(builder.build()).addOnCompleteListener(locationSettingsTask -> {
                                        try {
                                            LocationSettingsStates states = locationSettingsTask.getResult(ApiException.class).getLocationSettingsStates();
                                            // The one-shot update is requested only when GPS is
                                            // usable, whatever priority the caller asked for.
                                            if (states != null && states.isGpsUsable()) {
                                                // one-shot request: updates are removed after the first location
                                                requestLocationUpdates(getCriteriaLocationRequest(r.mPriority),
                                                        new LocationListener() {
                                                            @Override
                                                            public void onError(int error) {

                                                                listener.onCriteriaLocationError(error);
                                                            }

                                                            @Override
                                                            public void onLocationChanged(Location location) {

                                                                // Updates are removed on the first fix, which also
                                                                // unregisters this listener from
                                                                // mRegisteredLocationListeners.
                                                                removeLocationUpdates(this);

                                                                listener.onCriteriaLocationReceived(location);
                                                            }
                                                        });
                                            } else {
                                                listener.onCriteriaLocationError(LocationModuleStatusCodes.INTERNAL_ERROR);
                                            }
                                        } catch (ApiException e) {
                                            // The ApiException's own status code is not forwarded
                                            // here; the listener sees INTERNAL_ERROR.
                                            listener.onCriteriaLocationError(LocationModuleStatusCodes.INTERNAL_ERROR);
                                        }
                                    });
                                }
                            } catch (ApiException e) {
                                // A failed last-location query forwards its own status code.
                                listener.onCriteriaLocationError(e.getStatusCode());
                            }
                        }
                    }
                }
            });
        } else {
            for (CriteriaLocationListener listener : new HashMap<>(mRegisteredCriteriaLocationListener).keySet()) {
                if (listener != null) {
                    listener.onCriteriaLocationError(LocationModuleStatusCodes.PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED);
                }
            }

            mRegisteredCriteriaLocationListener.clear();
        }
    }

    private void sendLastLocationError(int reason) {
        for (LastLocationListener listener : new HashSet<>(mRegisteredLastLocationListeners)) {
            listener.onLastLocationError(reason);
        }

        mRegisteredLastLocationListeners.clear();
    }

    private void sendCriteriaLocationError(int reason) {
        for (CriteriaLocationListener listener : mRegisteredCriteriaLocationListener.keySet()) {
            listener.onCriteriaLocationError(reason);
        }
    }

    /**
     * The listeners are copied before the query, and the shared set is cleared right after it
     * starts. A later registration therefore starts its own query and is not served by this one.
     */
    private void sendAvailability() {
        if (isLocationPermissionGrantedOrImplicit()) {
            Task<LocationAvailability> task = LocationServices.getFusedLocationProviderClient(context.get()).getLocationAvailability();

            HashSet<LocationAvailabilityListener> listener = new HashSet<>(mRegisteredLocationAvailabilityListeners);
            task.addOnCompleteListener(completeTask -> {
                for (LocationAvailabilityListener availabilityListener : listener) {
                    if (availabilityListener != null) {
                        try {
                            LocationAvailability result = (LocationAvailability) completeTask.getResult(ApiException.class);
                            availabilityListener.onLocationAvailability(result);
                        } catch (ApiException e) {
                            availabilityListener.onError(e.getStatusCode());
                        }
                    }
                }
            });
        } else {
            for (LocationAvailabilityListener availabilityListener : new HashSet<>(mRegisteredLocationAvailabilityListeners)) {
                if (availabilityListener != null) {
                    availabilityListener.onError(LocationModuleStatusCodes.PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED);
                }
            }
        }

        mRegisteredLocationAvailabilityListeners.clear();
    }

    private void sendAvailabilityError(int reason) {
        for (LocationAvailabilityListener listener : new HashSet<>(mRegisteredLocationAvailabilityListeners)) {
            listener.onError(reason);
        }

        mRegisteredLocationAvailabilityListeners.clear();
    }

    private void sendAddRequestError(GeofenceAddRequestCallback listener, List<Geofence> geofences, Status reason) {
        listener.onResult(reason);
    }

    private void sendRemoveRequestError(GeofenceRemoveRequestSet next, Status reason) {
        next.listener.onResult(reason);
    }

    @SuppressLint("MissingPermission")
    private void requestLocations() {
        for (LocationListener listener : mRegisteredLocationListeners.keySet()) {
            LocationRequest request = mRegisteredLocationListeners.get(listener);

            if (request != null && listener != null) {
                if (isLocationPermissionGrantedOrImplicit()) {
                    LocationServices.getFusedLocationProviderClient(context.get()).requestLocationUpdates(request, listener, null);
                } else {
                    listener.onError(LocationModuleStatusCodes.PERMISSION_ACCESS_FINE_LOCATION_NOT_GRANTED);
                }
            }
        }
    }

    private void sendLocationRequestError(int reason) {
        for (LocationListener listener : new HashMap<>(mRegisteredLocationListeners).keySet()) {
            listener.onError(reason);
        }

        mRegisteredLocationListeners.clear();
    }

    /**
     * Limits for one criteria request: mAge in milliseconds, mAccuracy as a Location accuracy
     * radius in meters, and mPriority as a LocationRequest priority.
     */
    private static class CriteriaLocationRequestSet {
        public int mPriority;
        public float mAccuracy;
        public long mAge;

        public CriteriaLocationRequestSet(long age, int priority, float accuracy) {
            mAge = age;
            mPriority = priority;
            mAccuracy = accuracy;
        }
    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted; coarse permission alone counts as not
     * granted.
     */
    private boolean isLocationPermissionGrantedOrImplicit() {
        return ContextCompat.checkSelfPermission(this.context.get(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

}
