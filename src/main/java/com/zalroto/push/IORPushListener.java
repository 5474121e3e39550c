package com.zalroto.push;

import org.json.JSONObject;

public interface IORPushListener {

    /**
     * Success is false with an empty message when the token request fails.
     */
    void registrationCompleted(boolean success, String message);

    /**
     * Called with the data of a push notification that opened the application
     */
    void pushNotificationReceived(JSONObject pushData);

    void onGooglePlayServicesError(int resultCode, final int PLAY_SERVICES_RESOLUTION_REQUEST);

}
