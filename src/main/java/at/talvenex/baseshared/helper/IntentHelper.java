/*
 * Builds Android Intents for a feedback email, store pages, system settings and map or browser
 * lookups. Each method that starts an activity adds FLAG_ACTIVITY_NEW_TASK, which lets it launch
 * from the application context. The private builders create geo, navigation and browsing Intents
 * that are only used to ask PackageManager which apps can handle them. Routing results from two
 * URI schemes are merged by package name.
 */
package at.talvenex.baseshared.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.talvenex.baseshared.R;

import com.google.android.gms.maps.model.LatLng;
import com.zalroto.common.macros.Macros;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntentHelper {

  /**
   * Checks whether any activity can handle the given intent
   *
   * @param manager PackageManager for checking compatible apps for given context and intent
   * @param intent  Intent which needs to get checked
   * @return {@code true} if given intent can get resolved, otherwise {@code false}
   */
  public static boolean canResolveIntent(@NonNull PackageManager manager, @NonNull final Intent intent) {
    // MATCH_DEFAULT_ONLY keeps only activities that an implicit start would reach; a null or empty
    // result yields false.
    final List<ResolveInfo> resolvedActivities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return resolvedActivities != null && resolvedActivities.size() > 0;
  }

  public static void openFeedbackEmailIntent(@NonNull final Context context, @NonNull String emailSubject) {

    // Device and OS details that are appended to the mail body.
    final int sdkVersion = Build.VERSION.SDK_INT;
    final String androidVersion = Build.VERSION.RELEASE;
    final String manufactorerVersion = System.getProperty("os.version");
    final String manufactorer = android.os.Build.MANUFACTURER;

    final StringBuilder emailTextBody = new StringBuilder();
    // The body begins with a title and blank lines left for the user's text, followed by one
    // label, two tabs and a value on each line.
    emailTextBody.append(context.getString(R.string.feedback__email_body_title))
        .append(" \n\n\n\n\n\n\n\n")
        .append(context.getString(R.string.feedback__email_body_app_version)).append("\t\t").append(Macros.getInstance().getClientVersion()).append("\n")
        .append(context.getString(R.string.feedback__email_body_device)).append("\t\t").append(manufactorer).append(" ").append(Macros.getInstance().getDeviceType()).append("\n")
        .append(context.getString(R.string.feedback__email_body_android_version)).append("\t\t").append(androidVersion).append("\n")
        .append(context.getString(R.string.feedback__email_body_sdk_version)).append("\t\t").append(sdkVersion).append("\n")
        .append(context.getString(R.string.feedback__email_body_manufactorer_os_version)).append("\t\t").append(manufactorerVersion).append("\n\n");

    // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
    final Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse("mailto:" + context.getString(R.string.feedback__email_address)));
    intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
    intent.putExtra(Intent.EXTRA_TEXT, emailTextBody.toString());

    // The mail is only started when some activity resolves it; otherwise the call silently does
    // nothing.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.getApplicationContext().startActivity(intent);
    }
  }

  public static void openTalvenexPlayStoreUrlIntent(@NonNull final Context context) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse(context.getString(R.string.talvenex_play_store_url)));
    // There is no resolve check here, so startActivity throws ActivityNotFoundException when no
    // app handles the URL.
    context.getApplicationContext().startActivity(intent);
  }

  public static void openReisePlayStoreUrlIntent(@NonNull final Context context) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse(context.getString(R.string.reise_play_store_url)));
    context.getApplicationContext().startActivity(intent);
  }

  public static void openLocationSettings(@NonNull final Context context) {
    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The Context passed in is used directly; the new-task flag also lets a non-Activity context
    // start it.
    context.startActivity(intent);
  }

  public static void openAppSettings(@NonNull final Context context) {
    Intent intent = new Intent();
    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A "package:" URI with this app's own package name opens the settings details for this app.
    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    context.startActivity(intent);
  }

  //--------------------------------------
  //--- Intents
  //--------------------------------------
  private static Intent getChooserIntentsForRouting(LatLng location) {
    // Builds a generic geo URI such as geo:48.2,16.37, which map apps can answer.
    final Uri gmmIntentUri = Uri.parse("geo:" + location.latitude + "," + location.longitude);

    final Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    return intent;
  }

  private static Intent getChooserIntentsForGoogleRouting(LatLng location) {
    // The google.navigation scheme is answered by apps that offer turn-by-turn routing, not by
    // every map app.
    final Uri gmmIntentUri = Uri.parse("google.navigation:q=" + location.latitude + "," + location.longitude);

    final Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    return intent;
  }

  private static Intent getChooserIntentForBrowsing(final String url) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    // No flags are set, because this Intent is only used for queries.
    intent.setData(Uri.parse(url));

    return intent;
  }

  //--------------------------------------
  //--- Routing + Geo Application Query
  //--------------------------------------
  @Nullable
  private static List<ResolveInfo> getAvailableGeoAppsForRouting(PackageManager manager, final LatLng location) {

    List<ResolveInfo> addressAppList = null;
    final Intent geoIntent = getChooserIntentsForRouting(location);

    if (geoIntent != null) {
      addressAppList = manager.queryIntentActivities(geoIntent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    return addressAppList;
  }

  @Nullable
  private static List<ResolveInfo> getAvailableGoogleAppsForRouting(PackageManager manager, final LatLng location) {

    List<ResolveInfo> addressAppList = null;
    final Intent googleIntent = getChooserIntentsForGoogleRouting(location);

    if (googleIntent != null) {
      addressAppList = manager.queryIntentActivities(googleIntent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    return addressAppList;
  }

  /**
   * Gets a set of the installed Apps for default routing ( Geo + Google )
   *
   * @return A set of the installed Navigation Apps
   */
  public static Set<ResolveInfo> getAvailableAppsForRouting(PackageManager manager, final LatLng location) {
    // Keying by package name collapses an app that answers both schemes into one entry; the entry
    // from the navigation query is put later and wins.
    final Map<String, ResolveInfo> navigationAppList = new HashMap<>();
    final List<ResolveInfo> geoAppList = getAvailableGeoAppsForRouting(manager, location);
    final List<ResolveInfo> googleAddressAppList = getAvailableGoogleAppsForRouting(manager, location);

    for (ResolveInfo geoApp : geoAppList) {
      navigationAppList.put(geoApp.activityInfo.packageName, geoApp);
    }

    for (ResolveInfo googleApp : googleAddressAppList) {
      navigationAppList.put(googleApp.activityInfo.packageName, googleApp);
    }

    // The set's order follows the HashMap's iteration, not the order of the queries.
    return new LinkedHashSet<>(navigationAppList.values());
  }

  public static Drawable getDefaultBrowserIcon(PackageManager manager, @NonNull Context context) {
    // A sample web URL is resolved to find the apps that handle plain http links.
    Intent defaultBrowserIntent = getChooserIntentForBrowsing("http://www.google.com");
    if (!manager.queryIntentActivities(defaultBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
      // The query is repeated, and the icon of the first matching activity is used.
      return manager.queryIntentActivities(defaultBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY).get(0).loadIcon(manager);
    }

    // Falls back to a bundled drawable when no browser resolves.
    return context.getDrawable(R.drawable.talvenex_google_icon);
  }

}
