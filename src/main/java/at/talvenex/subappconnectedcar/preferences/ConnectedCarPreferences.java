/*
 * Gives typed getters and setters over the inherited mSharedPreferences for connected-car
 * settings: a selected vehicle id, a selected statistics tab, a category order and two
 * initial-screen flags. Each value is stored under one of the static key strings. The category
 * array is also cached in a field, so only reads made before a value is cached go to the store.
 */
package at.talvenex.subappconnectedcar.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

public class ConnectedCarPreferences extends Preferences {
  private static String sSelectedConnectedVehicle = "sSelectedConnectedVehicle";
  private static String sSelectedStatisticsTab = "sSelectedStatisticsTab";
  private static String sCategoriesSortedByRecentlyUsedOrder = "sCategoriesSortedByRecentlyUsedOrder";
  private static String sInitialScreenShownTripLog = "sInitialScreenShownTripLog";
  private static String sInitialScreenShownCarHealth = "sInitialScreenShownCarHealth";

  public ConnectedCarPreferences(Context context, DataPersistanceHelper persistanceHelper) {
    super(context, persistanceHelper);
  }

  public void setSelectedConnectedVehicle(Integer selectedConnectedVehicle) {
    // The Integer is unboxed for putInt, so passing null throws a NullPointerException, and
    // storing -1 reads back as null.
    mSharedPreferences.edit().putInt(sSelectedConnectedVehicle, selectedConnectedVehicle).commit();
  }

  // Returns null when no vehicle has been selected yet
  public Integer getSelectedConnectedVehicle() {
    // -1 is the sentinel for an absent key. For example, a stored 7 returns 7, while a missing key
    // yields -1 and so null.
    final Integer selectedConnectedVehicleId = mSharedPreferences.getInt(sSelectedConnectedVehicle, -1);
    if (selectedConnectedVehicleId == -1) {
      return null;
    } else {
      return selectedConnectedVehicleId;
    }
  }

  public void setSelectedStatisticsTab(Integer tabPosition) {
    // tabPosition is unboxed too, so null fails here.
    mSharedPreferences.edit().putInt(sSelectedStatisticsTab, tabPosition).commit();
  }

  public int getSelectedStatisticsTab() {
    // Defaults to tab 1, not 0, when nothing has been stored.
    return mSharedPreferences.getInt(sSelectedStatisticsTab, 1);
  }

  // region CategoriesSortedByRecentlyUsedOrder
  private String[] mRecentlyUsedCategories;

  public void setCategoriesSortedByRecentlyUsedOrder(String[] value) {
    // The field is set before the write, so the getter returns the new value at once without
    // reading the store.
    mRecentlyUsedCategories = value;
    mSharedPreferences.edit().putStringArray(sCategoriesSortedByRecentlyUsedOrder, value).apply();
  }

  public String[] getCategoriesSortedByRecentlyUsedOrder() {
    // If the store has no entry, the null fallback leaves the field null, and the store is read
    // again on the next call.
    if (mRecentlyUsedCategories == null) {
      mRecentlyUsedCategories = mSharedPreferences.getStringArray(sCategoriesSortedByRecentlyUsedOrder, null);
    }
    return mRecentlyUsedCategories;
  }
  // endregion

  // region DidShowInitialScreenTripLog
  public void setDidShowInitialScreenTripLog(boolean value) {
    mSharedPreferences.edit().putBoolean(sInitialScreenShownTripLog, value).apply();
  }

  public boolean getDidShowInitialScreenTripLog() {
    // Reports false until true has been stored with the setter.
    return mSharedPreferences.getBoolean(sInitialScreenShownTripLog, false);
  }
  // endregion

  // region DidShowInitialScreenCarHealth
  public void setDidShowInitialScreenCarHealth(boolean value) {
    mSharedPreferences.edit().putBoolean(sInitialScreenShownCarHealth, value).apply();
  }

  public boolean getDidShowInitialScreenCarHealth() {
    // Same false default as the trip-log flag, but kept under a separate key.
    return mSharedPreferences.getBoolean(sInitialScreenShownCarHealth, false);
  }
  // endregion
}
