/*
 * Forwards each broadcast to ORPushDefaultNotificationService as queued work with job id 0, inside
 * a new explicit intent.
 */
package com.zalroto.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ORPushDefaultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(ORPushDefaultReceiver.class.getName(), "onReceive: " + intent);
        ComponentName comp = new ComponentName(context.getPackageName(), ORPushDefaultNotificationService.class.getName());

        Intent orPushIntent = new Intent(context, ORPushDefaultNotificationService.class);
        // Only the extras are copied across; the incoming action and data are not.
        orPushIntent.putExtras(intent);
        ORPushDefaultNotificationService.enqueueWork(context, comp, 0, orPushIntent);
    }
}
