package com.zalroto.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class ORPushIntentService extends JobIntentService {

    public static final String sORPushDefaultReceiverIntentFilterActionName = "com.zalroto.push.defaultReceiverIntentFilterActionName";
    private static final String TAG = "ORPushIntentService";
    public static final String ORPUSH_JSON_STRING = "ORPUSH_JSON_STRING";
    /**
     * Job id for ORPushIntentService. It must differ from the ids of other JobIntentService
     * classes in the app, such as the 0 used for ORPushDefaultNotificationService.
     */
    public static final int sJobServiceID = 1111;

    public ORPushIntentService() {
    }

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }



    /**
     * Called from onHandleWork.
     * Dispatches the received c2dm intent by its action.
     */
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "onHandleIntent");
        Context context = getApplicationContext();
        // The action must be non-null. Intents with any action other than these three are ignored.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            handleReceive(context, intent);

        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RETRY")) {
            handleRetry(context);
        }
    }

    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            throw new IllegalArgumentException("PUSH_RECEIVED NOT HANDLED!");
        };
    };


    /**
     * Called from onHandleIntent when a c2dm intent for registration is received.
     * Provides a subclass a chance to take some action when the application is registered
     * with the server.
     *
     * @param context application's context.
     * @param intent  intent containing the registration data
     */
    protected void handleRegistration(Context context, Intent intent) {
        Log.i(TAG, "handleRegistration");
        Bundle extras = intent.getExtras();
        // Missing extras or an "unregistered" key end handling without any action.
        if (extras == null) {
            return;
        }

        if (extras.containsKey("unregistered")) {
            return;
        }

        if (extras.containsKey("registration_id")) {

        }
    }

    /**
     * Called from onHandleIntent when a c2dm registration retry intent is received.
     * Requests a new registration id in the background.
     *
     * @param context application's context
     */
    protected void handleRetry(Context context) {
        Log.i(TAG, "handleRetry");
        // The retry asks the ORPush singleton for a new registration id.
        ORPush.instance().obtainRegistrationIdInBackground();
    }

    /**
     * Called from onHandleIntent when a c2dm message intent is received.
     * Does nothing here; subclasses may override it.
     *
     * @param context application's context
     * @param intent  intent containing the message
     */
    protected void handleReceive(Context context, final Intent intent) {
    }


}
