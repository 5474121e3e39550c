package com.zalroto.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ORPush
 * This class encapsulates the logic to register an application for Firebase push notifications, obtaining the
 * registration token and storing it locally
 *
 * The class can be configured to send the registration token to the ORPush backend
 * ORPush is a Singleton class that must be configured by calling its setConfig method
 */
public class ORPush {

    /**
     * TAG also names the SharedPreferences file holding the registration, so renaming it loses any
     * stored token.
     */
    private static final String TAG = "ORPush";

    /**
     * Request code passed to the listener when Google Play Services reports a resolvable error
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * These three keys are written together in storeRegistrationId and removed together in
     * clearRegistrationId.
     */
    private static final String PROPERTY_APP_VERSION_FOR_CURRENT_REG_ID = "ORPush_appVersion";
    private static final String PROPERTY_ANRDOID_VERSION_FOR_CURRENT_REG_ID = "ORPush_androidVersion";
    public static final String PROPERTY_REG_ID = "ORPush_registration_id";

    private static final String sORPushRegisterUrl = "https://push.service.example/push/v1/register";
    private static final String sORPushUnRegisterUrl = "https://push.service.example/push/v1/unregister";

    private String mRegistrationId;
    private ORPushConfig mConfig;

    /**
     * The holder class is loaded on the first instance() call, which creates the singleton lazily
     * and thread-safely.
     */
    private static class InstanceHolder {
        public static final ORPush instance = new ORPush();
    }

    public static ORPush instance() {
        return InstanceHolder.instance;
    }

    private ORPush () {
    }

    /**
     * Must be called before registerEndpoint. Most other methods dereference mConfig without a
     * null check, and the same object is kept, so later field changes take effect.
     */
    public void setConfig(ORPushConfig config) {
        mConfig = config;
    }

    protected ORPushConfig getConfig() {
        return mConfig;
    }

    /**
     * Obtains a new registration token if not yet registered or if the app or OS version changed,
     * otherwise sends the stored one to the backend or notifies the listener
     */
    public void registerEndpoint () {
        Log.v(TAG, "registerEndpoint");

        // Without a config or context this returns silently and the listener is never notified.
        if (mConfig == null || mConfig.context == null) {
            return;
        }

        // The stored token is cached in mRegistrationId; it is an empty string when none is
        // stored.
        mRegistrationId = getRegistrationId();

        // Check if app or OS was updated and it has changed app or android version form last registration
        if (mRegistrationId.isEmpty() || !registrationIdBelongsToCurrentAppAndAndroidVersion() || mConfig.senderId == null || mConfig.senderId.isEmpty()) {
            Log.d("mRegistrationId", "Null, calling obtainRegistrationIdInBackground()");
            obtainRegistrationIdInBackground();
        }else {
            // The stored token is sent again on every call. On this path the listener receives no
            // registrationCompleted callback.
            if (mConfig.shouldRegisterAtORPushBackend) {
                sendRegistrationIdToBackendInBackground();
                Log.d("mConfig", "shouldRegister true");
            }else {
                // Only reached when backend registration is disabled.
                if (mConfig.listener != null)
                    mConfig.listener.registrationCompleted(true, null);
            }
        }
    }

    /**
     * Starts a background process to unregister the endpoint with Firebase Cloud Messaging
     */
    public void unregisterEndpoint () {
        Log.v(TAG, "unregisterEndpoint");
        // When no listener is configured, checkPlayServices returns true without checking, so
        // unregistering proceeds.
        if (checkPlayServices()) {
            unregisterInBackground();
        }

    }

    /**
     * To be called from the Activity.onResume() method to check for a newly arrived push notification
     * and forward it to the IORPushListener defined at ORPushConfig
     * @param activityIntent
     */
    public void applicationResumed (Intent activityIntent) {
        Log.v(TAG, "applicationResumed");
        checkAndForwardPushNotification(activityIntent);
    }

    /**
     * To be called from the Activity.onPause() method; currently it only logs the call
     */
    public void applicationPaused () {
        Log.v(TAG, "applicationPaused");
    }

    /**
     * Private method taht checks if the current activity was reached by a push notification tap
     * and forwards the push notification data to the listener by calling back the its pushNotificationReceived method
     * @param intent
     */
    private void checkAndForwardPushNotification (Intent intent) {
        // Notifications are forwarded only when a listener exists and Play Services are available.
        if (mConfig != null && mConfig.listener != null && checkPlayServices()) {
            // Check if activity was reached by pressing a push notification
            JSONObject pushData = extractAndRemoveORPushJson(intent);
            if (pushData != null) {
                mConfig.listener.pushNotificationReceived(pushData);
            }
        }
    }

    /**
     * Returns null when the intent has no ORPush extra or its value is not valid JSON.
     */
    public static JSONObject extractAndRemoveORPushJson (Intent intent) {
        JSONObject pushData = null;
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(ORPushMessagingService.ORPUSH_JSON_STRING)) {
            String pushJsonString = intent.getExtras().getString(ORPushMessagingService.ORPUSH_JSON_STRING);
            // The extra is removed before parsing, so a later onResume with the same intent
            // delivers nothing, even after a parse failure.
            intent.removeExtra(ORPushMessagingService.ORPUSH_JSON_STRING);

            try {
                pushData = new JSONObject(pushJsonString);
            } catch (JSONException e) {
                Log.d(TAG, e.toString());
            }
        }
        return pushData;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it does not and the error is resolvable by the user, the listener is notified
     * so it can let the user resolve it.
     */
    protected boolean checkPlayServices() {
        // With no config or listener the availability check is skipped and true is returned.
        if (mConfig != null && mConfig.listener != null) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mConfig.context);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                    mConfig.listener.onGooglePlayServicesError(resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                } else {
                    Log.i(TAG, "This device is not supported.");
                }
                // Both resolvable and unresolvable errors make the caller stop.
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the current registration ID for application, if there is one.
     * <p>
     * If result is empty, the application needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public String getRegistrationId() {
        // getGCMPreferences dereferences mConfig, so calling this before setConfig throws a
        // NullPointerException.
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        return registrationId;
    }

    /**
     * Checks if the registration id is for the current application version and android version
     *
     * @return
     */
    protected boolean registrationIdBelongsToCurrentAppAndAndroidVersion () {
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return false;
        }

        // Check if app was updated; if so, the registration ID must be renewed
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION_FOR_CURRENT_REG_ID, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(mConfig.context);
        // A null default never equals the current build string, so a missing value forces a new
        // token.
        String registeredAndroidVersion = prefs.getString(PROPERTY_ANRDOID_VERSION_FOR_CURRENT_REG_ID, null);
        // INCREMENTAL changes with each OS build update, so any system update triggers a new
        // token.
        String currentAndroidVersion = android.os.Build.VERSION.INCREMENTAL;
        if (registeredVersion != currentVersion || currentAndroidVersion == null || !currentAndroidVersion.equals(registeredAndroidVersion)) {
            Log.i(TAG, "App or Android version changed.");
            return false;
        }
        return true;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    protected SharedPreferences getGCMPreferences() {
        return mConfig.context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    protected static int getAppVersion(Context context) {
        try {
            // Flags 0 is enough because only versionCode is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * Obtains the Firebase registration token asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    protected void obtainRegistrationIdInBackground() {
        // Read before the request so the callback can tell whether Firebase returned a different
        // token.
        final String oldRegistrationId = getRegistrationId();

        OnCompleteListener<String> localListener = new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful() ) {

                    // Get new FCM registration token
                    mRegistrationId = task.getResult();
                    Log.d("FirebaseToken: ", mRegistrationId + "");
                    if (mRegistrationId != null && !mRegistrationId.isEmpty())
                    {
                        Log.d("mRegistrationID", "Not null: " + mRegistrationId);
                        // A changed token is sent together with the old one so the backend can
                        // replace it. On first registration the old value is empty and is left out
                        // of the payload.
                        if (mConfig.shouldRegisterAtORPushBackend) {    //if it should register at the backend
                            if (mRegistrationId.equals(oldRegistrationId)) { //and the registration is equale to the older, just send the registration id
                                Log.d("equals", "oldRegistration: " + oldRegistrationId);
                                sendRegistrationIdToBackendInBackground();
                            } else                                           // if not than send id and old id
                            {
                                Log.d("equals", "newRegistration: " + mRegistrationId);
                                sendRegistrationIdToBackendInBackground(oldRegistrationId);
                            }
                        }
                        // Stored whatever the backend result, because later registerEndpoint calls
                        // send the stored token again.
                        storeRegistrationId(mRegistrationId);
                    }
                    // A successful task with a null or empty token produces no listener callback
                    // at all.
                    if (mConfig.listener != null && mRegistrationId != null && !mRegistrationId.isEmpty())
                    {
                        mConfig.listener.registrationCompleted(true, null);
                    }


                }
                else{
                    if (mConfig.listener != null)
                        mConfig.listener.registrationCompleted(false,"");
                    Log.e(TAG, "Error: FirebaseMessaging.getInstance().getToken() failed");

                }
            }
        };

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(localListener );

    }

    /**
     * Deletes the Firebase token asynchronously.
     * <p>
     * On success clears the registration ID from the app shared preferences and deletes it from the backend.
     */
    protected void unregisterInBackground() {
       OnCompleteListener<Void> localListener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Local and backend records are only changed after Firebase confirms the deletion.
                // On failure nothing changes and no one is notified.
                if (task.isSuccessful() ) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            deleteRegistrationIdFromBackend();
                            clearRegistrationId();
                            return null;
                        }
                    }.execute();
                }
            }
        };

        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(localListener);
    }


    /**
     * A null old token means the payload carries only the current token.
     */
    protected void sendRegistrationIdToBackendInBackground() {
        sendRegistrationIdToBackendInBackground(null);
    }

    /**
     * Sends the registration ID to our server over HTTP in background.
     *
     */
    protected void sendRegistrationIdToBackendInBackground(final String oldRegistrationId) {
        // Runs the blocking HTTP call off the calling thread; its boolean result is discarded.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                sendRegistrationIdToBackend(oldRegistrationId);
                return null;
            }

        }.execute();
    }


    protected boolean sendRegistrationIdToBackend() {
        return sendRegistrationIdToBackend(null);
    }
    /**
     * Returns true only for 200, 201 or 304. It returns false when backend registration is
     * disabled, on any other status, or on any exception.
     */
    protected boolean sendRegistrationIdToBackend(String oldRegistrationId) {

        if (!mConfig.shouldRegisterAtORPushBackend) {
            return false;
        }

        Log.v(TAG, "sendRegistrationIdToBackend: " + mRegistrationId);

        // Construct the URL we'll be sending the register request to
        URL registerUrl = null;
        HttpURLConnection connection = null;
        try {
            JSONObject payload = new JSONObject();
            // old_token is included only when it is non-empty.
            if (oldRegistrationId != null && !oldRegistrationId.isEmpty()) {
                payload.put("old_token", oldRegistrationId);
            }
            payload.put("token", mRegistrationId);
            payload.put("platform", "gcm");
            payload.put("application_key", mConfig.applicationKey);

            String payloadString = payload.toString();
            registerUrl = new URL(sORPushRegisterUrl);
            connection = (HttpURLConnection) registerUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.connect();
            OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
            osw.write(payloadString, 0, payloadString.length());
            osw.flush();

            // getResponseCode completes the request and blocks until the status line arrives.
            int httpResult = connection.getResponseCode();
            if ((httpResult == HttpURLConnection.HTTP_OK) || (httpResult == HttpURLConnection.HTTP_CREATED) || (httpResult == HttpURLConnection.HTTP_NOT_MODIFIED)) {
                //They all mean success
                return true;
            }
            return false;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            // Runs on every path, including the early returns inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }


    /**
     * Deletes the registration ID from our server over HTTP in background
     *
     */
    protected void deleteRegistrationIdFromBackendInBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                deleteRegistrationIdFromBackend();
                return null;
            }

        }.execute();
    }

    /**
     * Deletes the registration ID from our server over HTTP if mConfig.shouldRegisterAtORPushBackend is set to true
     *
     * @return True if the server accepted the request, false otherwise
     */
    protected boolean deleteRegistrationIdFromBackend() {

        if (!mConfig.shouldRegisterAtORPushBackend) {
            return false;
        }

        // Read from preferences rather than mRegistrationId; an empty string when nothing is
        // stored.
        String registerId = getRegistrationId();

        Log.v(TAG, "deleteRegistrationIdFromBackend: " + registerId);

        // Construct the URL we'll be sending the unregister request to
        URL registerUrl = null;
        HttpURLConnection connection = null;
        try {
            JSONObject payload = new JSONObject();
            payload.put("token", registerId);
            payload.put("application_key", mConfig.applicationKey);
            String payloadString = payload.toString();
            registerUrl = new URL(sORPushUnRegisterUrl);
            connection = (HttpURLConnection) registerUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.connect();
            OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
            osw.write(payloadString, 0, payloadString.length());
            osw.flush();

            int httpResult = connection.getResponseCode();
            if ((httpResult == HttpURLConnection.HTTP_OK) || (httpResult == HttpURLConnection.HTTP_CREATED) || (httpResult == HttpURLConnection.HTTP_NOT_MODIFIED)) {
                return true;
            }
            return false;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * Stores the registration ID into SharedPreferences, along with the app versionCode
     *
     * @param registrationId registration ID
     */
    protected void storeRegistrationId(String registrationId) {
        final SharedPreferences prefs = getGCMPreferences();
        // The app and OS versions are saved beside the token so
        // registrationIdBelongsToCurrentAppAndAndroidVersion can detect updates.
        int appVersion = getAppVersion(mConfig.context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION_FOR_CURRENT_REG_ID, appVersion);
        editor.putString(PROPERTY_ANRDOID_VERSION_FOR_CURRENT_REG_ID, android.os.Build.VERSION.INCREMENTAL);
        // commit writes synchronously, so the values are persisted before this returns; its result
        // is ignored.
        editor.commit();
    }

    /**
     * Clears the registration ID from SharedPreferences, along with the app versionCode
     */
    protected void clearRegistrationId() {
        final SharedPreferences prefs = getGCMPreferences();
        Log.i(TAG, "Clearing regId on app version");
        SharedPreferences.Editor editor = prefs.edit();

        // With all three keys removed, getRegistrationId returns empty and the next
        // registerEndpoint requests a new token.
        editor.remove(PROPERTY_REG_ID);
        editor.remove(PROPERTY_APP_VERSION_FOR_CURRENT_REG_ID);
        editor.remove(PROPERTY_ANRDOID_VERSION_FOR_CURRENT_REG_ID);
        editor.commit();
    }

}
