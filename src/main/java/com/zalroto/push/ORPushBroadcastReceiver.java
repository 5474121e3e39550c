/*
 * Logs each broadcast and queues the unchanged intent as work for ORPushIntentService under the
 * fixed job id sJobServiceID.
 */
package com.zalroto.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class ORPushBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d(ORPushBroadcastReceiver.class.getName(), "onReceive: " + intent);

        // The component is built from this app's own package name.
        ORPushIntentService.enqueueWork(context, new ComponentName(context.getPackageName(), ORPushIntentService.class.getName()), ORPushIntentService.sJobServiceID, intent);
    }

}
