package at.talvenex.android.manager.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import at.talvenex.android.TalvenexApplication;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Process-wide singleton that relays user state and user info events as a widget update broadcast.
 */
public class TALVENEXAppWidgetManager {

    @Inject
    Context mContext;

    public static String ACTION_WIDGET_UPDATE = AppWidgetManager.ACTION_APPWIDGET_UPDATE;

    /**
     * Initialize the Manager instance holder
     */
    private static TALVENEXAppWidgetManager sInstanceHolder;

    /* PUBLIC API */
    public static synchronized TALVENEXAppWidgetManager getInstance() {
        // Synchronized so that two threads calling this first cannot create two instances.
        if (sInstanceHolder == null) {
            // We create the instance if it's needed
            sInstanceHolder = new TALVENEXAppWidgetManager();
        }

        return sInstanceHolder;
    }

    public void onCreate() {
        // The subscribers below receive nothing until this runs, because construction alone does
        // not register with the bus.
        BusProvider.sApplicationBus.register(this);
    }

    private TALVENEXAppWidgetManager() {
        // Injection happens here, before onCreate can register, so mContext is already set when
        // the first event arrives.
        TalvenexApplication.getComponent().inject(this);
    }

    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent userStateChangedEvent) {
        // user might have logged out; we need to update our widget anyway
        mContext.sendBroadcast(new Intent(ACTION_WIDGET_UPDATE));
    }

    @Subscribe
    public void onUserInfoUpdated(User.UserInfoUpdatedEvent event) {
        // user info has been updated; we need to update our widget anyway
        mContext.sendBroadcast(new Intent(ACTION_WIDGET_UPDATE));
    }

}
