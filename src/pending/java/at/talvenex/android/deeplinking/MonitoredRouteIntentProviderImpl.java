package at.talvenex.android.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider;

public class MonitoredRouteIntentProviderImpl implements MonitoredRouteIntentProvider {
    @Override
    public Intent createMonitoredRouteDetailIntent(Context context, String identifier) {
        Intent intent = new Intent(context, DrawerNavigationActivity.class);
        String uriString = String.format("%s%s/%s", InAppLinks.sSchema + "://" + InAppLinks.sHost, "/vibs/route", identifier);
        Uri uri = Uri.parse(uriString);
        intent.setData(uri);
        // CLEAR_TOP reuses an existing DrawerNavigationActivity in the task by removing the
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
