package com.zalroto.push;

import android.content.Context;
import android.content.Intent;

/**
 * Plain holder read by ORPush and ORPushMessagingService. Notifications need channedId and
 * channelName set before a message arrives, because the service reads them without null checks.
 */
public class ORPushConfig {

    /**
     * Instance of a class the implements IORPushListener, used to forward push notifications to the app
     */
    public IORPushListener listener;

    /**
     * Intent that will be called on a push notification tap. If null, the launcher activity will be called
     */
    public Intent notificationIntent;

    /**
     * Android app context required to get the app preferences
     */
    public Context context;

    /**
     * Flas indicating if or not the push notification registration must be send to the ORPush servers
     */
    public boolean shouldRegisterAtORPushBackend = true;

    /**
     * Sender id got from Google console
     */
    public String senderId;

    /**
     * Application key got from OR Push console
     */
    public String applicationKey;

    /**
     * Channel description used on Android notifications channel
     */
    public String channelDescription;

    /**
     * Channel name used on Android notifications channel
     */
    public String channelName;

    /**
     * Channel id used on Android notifications channel
     */
    public String channedId;

}
