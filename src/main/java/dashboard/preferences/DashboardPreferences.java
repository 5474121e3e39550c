/*
 * Stores dashboard settings: on/off flags in the SharedPreferences held by Preferences, and the
 * widget order through its DataPersistanceHelper. Each boolean setter writes with commit. Each
 * getter supplies a default: true for the show flags and per-widget visibility, false for the
 * migration, permission-requested and dismissed markers. Per-widget visibility uses one key per
 * widget identifier.
 */
package dashboard.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class DashboardPreferences extends Preferences {
    /**
     * The string values, not the constant names, are the stored keys; changing a value leaves
     * earlier saved settings unread, so the getters fall back to their defaults.
     */
    private static final String DASHBOARD_LOCATION_PERMISSION_REQUESTED_ONCE = "DASHBOARD_LOCATION_PERMISSION_REQUESTED_ONCE";

    private static final String sDashbaordShowClubcardKey = "sDashbaordShowClubcardKey";
    private static final String sDashboardShowFavoriteWidgetNoFavoritesKey = "sDashboardShowFavoriteWidgetNoFavoritesKey";
    private static final String sDashboardShowFavoriteWidgetNoUserKey = "sDashboardShowFavoriteWidgetNoUserKey";
    private static final String sDashboardShowTutorialKey = "sDashboardShowTutorialKey";
    private static final String sDashboardShowTrafficAlertKey = "sDashboardShowTrafficAlertKey";
    private static final String sDashboardShowWelcomeWdigettKey = "sDashboardShowWelcomeWdigettKey";
    private static final String sEPowerPositionMigrationDoneKey = "sEPowerPositionMigrationDoneKey";
    /**
     * Shared by getWidgetsOrder, setWidgetsOrder and clearWidgetsOrder, which all read or write
     * the same stored map.
     */
    private static String sDashboardSettingsWidgetIndicesKey = "sDashboardSettingsWidgetIndicesKey";
    /**
     * Prefix only; setWidgetVisibility and getWidgetVisibility append the widget identifier to it.
     */
    private static String sWidgetSettingsIdentifierKey = "sWidgetSettingsIdentifierKey";

    private static final String sDashboardWelcomeWidgetDismissedKey = "sDashboardWelcomeWidgetDismissedKey";

    public DashboardPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    public void setDashboardShowClubcard(boolean value) {
        // commit writes the change to storage before returning, on the calling thread.
        mSharedPreferences.edit().putBoolean(sDashbaordShowClubcardKey, value).commit();
    }

    public boolean getDashboardShowClubcard() {
        // Defaults to true, so the flag reads as on until it is explicitly set to false.
        return mSharedPreferences.getBoolean(sDashbaordShowClubcardKey, true);
    }

    public void setDashboardShowTutorial(boolean value) {
        mSharedPreferences.edit().putBoolean(sDashboardShowTutorialKey, value).commit();
    }

    public boolean getDashboardShowTutorial() {
        return mSharedPreferences.getBoolean(sDashboardShowTutorialKey, true);
    }

    public void setDashboardShowTrafficAlert(boolean value) {
        mSharedPreferences.edit().putBoolean(sDashboardShowTrafficAlertKey, value).commit();
    }

    public boolean getDashboardShowTrafficAlert() {
        return mSharedPreferences.getBoolean(sDashboardShowTrafficAlertKey, true);
    }

    public void setDashboardShowFavoriteWidgetNoFavorites(boolean value) {
        mSharedPreferences.edit().putBoolean(sDashboardShowFavoriteWidgetNoFavoritesKey, value).commit();
    }

    public boolean getDashboardShowFavoriteWidgetNoFavorites() {
        return mSharedPreferences.getBoolean(sDashboardShowFavoriteWidgetNoFavoritesKey, true);
    }

    public void setDashboardShowFavoriteWidgetNoUser(boolean value) {
        mSharedPreferences.edit().putBoolean(sDashboardShowFavoriteWidgetNoUserKey, value).commit();
    }

    public boolean getDashboardShowFavoriteWidgetNoUser() {
        return mSharedPreferences.getBoolean(sDashboardShowFavoriteWidgetNoUserKey, true);
    }

    public TreeMap<Integer, String> getWidgetsOrder() {
        // The anonymous TypeToken subclass captures the full generic type, so loadData is told to
        // rebuild a map with Integer keys and String values rather than an erased raw type.
        Type type = new TypeToken<TreeMap<Integer, String>>() {
        }.getType();
        // A TreeMap keeps keys sorted, so iterating yields entries in ascending index order; for
        // example, keys stored as 2, 0, 1 come back as 0, 1, 2.
        return (TreeMap<Integer, String>) mDataPersistanceHelper.loadData(sDashboardSettingsWidgetIndicesKey, false, type);
    }

    public void setWidgetsOrder(TreeMap<Integer, String> treeMap) {
        // Written under the same key that getWidgetsOrder reads and clearWidgetsOrder removes.
        mDataPersistanceHelper.persistData(treeMap, sDashboardSettingsWidgetIndicesKey, false);
    }

    public void clearWidgetsOrder() {
        mDataPersistanceHelper.clearData(sDashboardSettingsWidgetIndicesKey);
    }

    public boolean isEPowerPositionMigrationDone() {
        // Defaults to false, so the migration counts as pending until
        // setEPowerPositionMigrationDone(true) has been called.
        return mSharedPreferences.getBoolean(sEPowerPositionMigrationDoneKey, false);
    }

    public void setEPowerPositionMigrationDone(boolean value) {
        mSharedPreferences.edit().putBoolean(sEPowerPositionMigrationDoneKey, value).commit();
    }

    public boolean isLocationPermissionRequestedOnce() {
        // False until the flag is first set, so callers can tell whether the location permission
        // was ever requested.
        return mSharedPreferences.getBoolean(DASHBOARD_LOCATION_PERMISSION_REQUESTED_ONCE, false);
    }

    public void setLocationPermissionRequestedOnce(boolean value) {
        mSharedPreferences.edit().putBoolean(DASHBOARD_LOCATION_PERMISSION_REQUESTED_ONCE, value).commit();
    }

    public void setDashboardShowWelcomeWidget(boolean value) {
        mSharedPreferences.edit().putBoolean(sDashboardShowWelcomeWdigettKey, value).commit();
    }

    public boolean getDashboardShowWelcomeWidget() {
        return mSharedPreferences.getBoolean(sDashboardShowWelcomeWdigettKey, true);
    }

    public void setDashboardWelcomeWidgetDismissed(boolean value) {
        mSharedPreferences.edit().putBoolean(sDashboardWelcomeWidgetDismissedKey, value).commit();
    }

    public boolean getDashboardWelcomeWidgetDismissed() {
        // Defaults to false, unlike the show flags, which default to true.
        return mSharedPreferences.getBoolean(sDashboardWelcomeWidgetDismissedKey, false);
    }

    public void setWidgetVisibility(String identifier, boolean isVisible) {
        // Each identifier gets its own key; for example, identifier weather is stored under
        // sWidgetSettingsIdentifierKeyweather.
        mSharedPreferences.edit().putBoolean(sWidgetSettingsIdentifierKey + identifier, isVisible).commit();
    }

    public boolean getWidgetVisibility(String identifier) {
        // Widgets that were never configured read as visible.
        return mSharedPreferences.getBoolean(sWidgetSettingsIdentifierKey + identifier, true);
    }
}
