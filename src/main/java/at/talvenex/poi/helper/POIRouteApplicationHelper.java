/*
 * Builds and shows a bottom-sheet picker of routing apps and starts navigation with the chosen
 * one. Installed apps found by IntentHelper's routing query become APPLICATION entries. The entry
 * supplied by the delegate from POIComponentBuilder, if any, is placed first, and callers may
 * append custom entries. A tap reports the chosen RouteApp to a listener, and
 * startRoutingAppNavigation dispatches on its type: BROWSER opens a URL, APPLICATION launches the
 * package with a navigation or geo URI, and EXTERNAL_APPLICATION hands off to the delegate.
 */
package at.talvenex.poi.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import at.talvenex.baseshared.helper.IntentHelper;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.shared.helper.RouteApplicationHelper;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class POIRouteApplicationHelper {

    /**
     * Custom apps are appended after the installed apps and the delegate's entry, so they appear
     * at the bottom of the sheet.
     */
    public static void displayRoutingOptions(final Context context, final String title, final List<RouteApplicationHelper.RouteApp> customApps, final LatLng position, final RouteApplicationHelper.OnRoutingAppClickedListener onRoutingAppClickedListener) {
        List<RouteApplicationHelper.RouteApp> apps = getAllAvailableRoutingApps(context, position);

        if(apps != null && customApps != null) {
            apps.addAll(customApps);
        }

        displayRoutingOptions(context, title, apps, onRoutingAppClickedListener);
    }

    public static void displayRoutingOptions(final Context context, final String title, final LatLng position, final RouteApplicationHelper.OnRoutingAppClickedListener onRoutingAppClickedListener) {
        List<RouteApplicationHelper.RouteApp> apps = getAllAvailableRoutingApps(context, position);
        displayRoutingOptions(context, title, apps, onRoutingAppClickedListener);
    }

    /**
     * Each sheet item's id is its list index, so the click listener's which maps straight back
     * through routeApps.get(which). With a null or empty list, no sheet is shown and the listener
     * is never called.
     */
    private static void displayRoutingOptions(final Context context, final String title, final List<RouteApplicationHelper.RouteApp> routeApps, final RouteApplicationHelper.OnRoutingAppClickedListener onRoutingAppClickedListener) {
        final BottomSheet.Builder builder = new BottomSheet.Builder(context, com.cocosw.bottomsheet.R.style.BottomSheet_Dialog);
        // When the caller passes no title, the sheet uses the fixed German title.
        builder.title(title != null ? title : "Route anzeigen in...");

        if (routeApps != null && !routeApps.isEmpty()) {
            for (RouteApplicationHelper.RouteApp app : routeApps) {
                builder.sheet(routeApps.indexOf(app), app.getIcon(), app.getName());
            }
            builder.listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onRoutingAppClickedListener != null) {
                        onRoutingAppClickedListener.onRoutingAppClicked(routeApps.get(which));
                    }
                }
            });
            builder.build();
            builder.show();
        }
    }

    /**
     * POIComponentBuilder must return a non-null delegate, since it is called without a check. The
     * delegate's entry is inserted at index 0, ahead of the installed apps.
     */
    private static List<RouteApplicationHelper.RouteApp> getAllAvailableRoutingApps(final Context context, final LatLng position) {
        PackageManager pm = context.getPackageManager();
        Set<ResolveInfo> apps = IntentHelper.getAvailableAppsForRouting(pm, position);
        List<RouteApplicationHelper.RouteApp> appsList = new ArrayList<RouteApplicationHelper.RouteApp>();

        List<RouteApplicationHelper.RouteApp> applicationTypeRoutingApps = getApplicationTypeRoutingApps(pm, apps);
        if (applicationTypeRoutingApps != null && applicationTypeRoutingApps.size() > 0) {
            appsList.addAll(applicationTypeRoutingApps);
        }

        ExternalApplicationRouteDelegate externalApplicationRouteDelegate = POIComponentBuilder.getExternalApplicationRoute();
        RouteApplicationHelper.RouteApp customRoutingApp = externalApplicationRouteDelegate.getExternalApplicationRoutingApp(context);

        if (customRoutingApp != null) {
            appsList.add(0, customRoutingApp);
        }

        return appsList;
    }

    /**
     * Turns each resolved activity into an APPLICATION RouteApp with its icon, label and package
     * name; the order follows the Set's iteration order.
     */
    private static List<RouteApplicationHelper.RouteApp> getApplicationTypeRoutingApps(final PackageManager pm, final Set<ResolveInfo> appList) {
        List<RouteApplicationHelper.RouteApp> routeApps = new ArrayList<RouteApplicationHelper.RouteApp>();
        for (ResolveInfo info : appList) {
            RouteApplicationHelper.RouteApp app = new RouteApplicationHelper.RouteApp();
            Drawable icon = info.loadIcon(pm);
            app.setIcon(icon);

            String routeAppName = info.loadLabel(pm).toString();
            app.setName(routeAppName);
            String packageName = info.activityInfo.packageName;
            app.setPackageName(packageName);
            // The type is stored as the enum constant's name and later matched by string equality
            // in startRoutingAppNavigation.
            app.setRouteAppType(RouteAppType.APPLICATION.toString());
            routeApps.add(app);
        }
        return routeApps;
    }

    /**
     * Restricts the intent to the chosen package and tries the Google navigation URI first, then
     * the generic geo URI. It starts the first one the package can handle; if it handles neither,
     * nothing happens. No FLAG_ACTIVITY_NEW_TASK is set here, unlike navigateToWebsite, so context
     * is expected to be an Activity.
     */
    private static void startAppNavigation(LatLng position, final Context context, String pack) {
        List<Uri> uriList = new ArrayList<Uri>();
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + position.latitude + "," + position.longitude);
        Uri geoUri = Uri.parse("geo:" + position.latitude + "," + position.longitude); // To support other navigation apps

        uriList.add(gmmIntentUri); // Google Maps Intent
        uriList.add(geoUri); // Maps intent

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(pack);
        for (Uri uri : uriList) {
            intent.setData(uri);
            if (isAvailable(context, intent)) {
                context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * routeApp's type must be non-null, since equals is called on it; a type matching no
     * RouteAppType constant does nothing. nameOfStartPoint is used only by the
     * external-application delegate.
     */
    public static void startRoutingAppNavigation(LatLng position, String nameOfStartPoint, final Context context, RouteApplicationHelper.RouteApp routeApp) {
        if (routeApp.getRouteAppType().equals(RouteAppType.BROWSER.toString())) {
            navigateToWebsite(context, routeApp.getUrl());
        } else if (routeApp.getRouteAppType().equals(RouteAppType.APPLICATION.toString())) {
            startAppNavigation(position, context, routeApp.getPackageName());
        } else if (routeApp.getRouteAppType().equals(RouteAppType.EXTERNAL_APPLICATION.toString())) {
            ExternalApplicationRouteDelegate externalApplicationRouteDelegate = POIComponentBuilder.getExternalApplicationRoute();
            externalApplicationRouteDelegate.startApplication(position, nameOfStartPoint);
        }
    }

    private static boolean isAvailable(final Context context, final Intent intent) {
        final PackageManager mgr = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the same
        // set an implicit startActivity would resolve to.
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * There is no resolve check, so startActivity throws ActivityNotFoundException if nothing
     * handles the URL. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void navigateToWebsite(final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * RouteApp keeps its type as a string, and these constants are matched against it through
     * toString(), which returns the constant's name.
     */
    public enum RouteAppType {
        EXTERNAL_APPLICATION,
        BROWSER,
        APPLICATION;
    }
}
