/*
 * Base for broadcast receivers bound to an activity. The constructor subscribes the receiver to
 * the activity's lifecycle. The receiver is then registered with the local broadcast manager on
 * each start and unregistered on each stop, using the filter a subclass returns. Local broadcasts
 * sent while the activity is stopped are not delivered.
 */
package de.talnolor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import shared.app.base.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class LifecycleAwareBroadcastReceiver extends BroadcastReceiver implements LifecycleObserver {
    public final Context context;
    public final WeakReference<BaseActivity> activityRef;

    public LifecycleAwareBroadcastReceiver(BaseActivity activity) {
        // The application context, not the activity, is kept for the broadcast manager, so only
        // the weak reference points at the activity.
        context = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, getIntentFilter());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public abstract IntentFilter getIntentFilter();
}
