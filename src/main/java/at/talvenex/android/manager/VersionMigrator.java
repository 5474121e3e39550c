/*
 * Moves app settings and cached data across app upgrades by comparing the version code stored
 * under LAST_INSTALLED_VERSION in the package's "_preferences" file with the installed package's
 * versionCode. setupPreferences chooses migration and cleanup steps from the stored code, while
 * migrate separately overwrites cached etags when the code has grown. Both end by writing the
 * current code, so whichever runs second reads the code the first just stored. Old values are
 * copied into the injected TALVENEXPreferences and TrafficReporterPreferences before the legacy
 * keys, files and databases are deleted. migrateUserFromBeforeVersion5 logs in with stored legacy
 * credentials and reports the outcome through UserMigrationCallback.
 */
package at.talvenex.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.common.datapersistence.DataPersistenceComponentBuilder;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import com.zalroto.common.log.Log;

import java.io.File;
import java.util.TreeMap;

import javax.inject.Inject;

import pepper.android.util.Obfuscation;

public class VersionMigrator {

	/**
	 * Keys in the application preferences whose values migrateUserFromBeforeVersion5 passes
	 * through decryptString to get the legacy username and password.
	 */
	private static final String sPreferencesUsernameKey = "sett_username";
	private static final String sPreferencesPasswordKey = "sett_password";
	/**
	 * Key of the last stored version code; getInt returns 0 when it is absent, which
	 * setupPreferences treats as no earlier code recorded.
	 */
	private static String LAST_INSTALLED_VERSION = "talvenex__last_installed_version";

	@Inject
	TALVENEXPreferences mPreferences;
	@Inject
	Context mContext;
	@Inject
	TrafficReporterPreferences mTrafficReporterPreferences;
	/**
	 * Lazily created single instance, built on the first getInstance call.
	 */
	private static VersionMigrator sInstanceHolder;

	/**
	 * Synchronized so two concurrent first calls can't each build a migrator.
	 */
	public static synchronized VersionMigrator getInstance() {
		if (sInstanceHolder == null) {
			sInstanceHolder = new VersionMigrator();
		}
		return sInstanceHolder;
	}

	/**
	 * Injection runs inside the constructor, so mPreferences, mContext and
	 * mTrafficReporterPreferences are set before any method can be called.
	 */
	protected VersionMigrator() {
	    DataPersistenceComponentBuilder.getComponent().inject(this);
	}

	public void setupPreferences() {

        // On first run the fuel, traffic and parking engines are reset before any version checks.
        if (TALVENEXManager.getInstance().isFirstRun()){
            FuelEngine.getInstance().reset();
            TrafficEngine.getInstance().reset();
            ParkingEngine.getInstance().reset();

            //Always show clubcard at first run
            mPreferences.setDashboardShowClubcard(true);
        }

        SharedPreferences lastKnownPackageVersion = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);

        int lastCode = lastKnownPackageVersion.getInt(LAST_INSTALLED_VERSION, 0);

        // Positive codes below 50000000, or exactly 50000021, get the full migration and then
        // cleanup; cleanup must follow migratePreferencesToVersion5 because it deletes the files
        // and keys that method reads. Other positive codes below 51000003 only get the widget
        // step, e.g. 50500000 takes the second branch and 51000003 takes neither.
        if (lastCode > 0 && (lastCode < 50000000 || lastCode == 50000021)) {
            migratePreferencesToVersion5();
            cleanupPreferencesFromBeforeVersion5();
            cleanupDataFromBeforeVersion5();
        } else if (lastCode > 0 && lastCode < 51000003) {
            migratePreferencesToVersion_5_10();
        }
        
        
        // Independent of the branch above, positive codes below 50500000 also reset the parking
        // engine; e.g. 50000021 gets both the full migration and this reset.
        if (lastCode > 0 && lastCode < 50500000){

            ParkingEngine.getInstance().reset();

        }

        if (lastCode > 0 && lastCode < 50500000){

            ParkingEngine.getInstance().reset();

        }

        // No stored code (the default 0) resets the user engine and skips every migration above.
        if (lastCode < 1) {
            UserEngine.getInstance().reset();
        }

        // If the package lookup throws, code stays 0 and 0 is stored, so the next call takes the
        // lastCode < 1 path again.
        int code = 0;
        try {
            code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {

            Log.w(new Object(), "migration: could not retrive version code");
        }
        // Written last, so every check above compared against the previously stored code.
        lastKnownPackageVersion.edit().putInt(LAST_INSTALLED_VERSION, code).apply();

    }

    // Appends the Connected Car widget to the dashboard widget order if it is missing.
	private void migratePreferencesToVersion_5_10() {

        // Widget order is keyed by position, so a new entry goes after the current highest key.
        TreeMap<Integer, String> widgetsOrder = mPreferences.getWidgetsOrder();

        // A null order means nothing is stored and nothing is added.
        if (widgetsOrder != null) {

            // Skipped when the identifier is already present, so running this twice adds no
            // duplicate.
            if (!widgetsOrder.containsValue("sDashboardWidgetIdentifierConnectedCar")) {
                // lastKey throws on an empty map, so this needs at least one stored widget.
                int lastKey = widgetsOrder.lastKey();
                // Rounds up to the next multiple of 1000 strictly above the last key: 3500 gives
                // (3 + 1) * 1000 = 4000, and 3000 also gives 4000.
                lastKey = ((lastKey / 1000) + 1) * 1000;
                widgetsOrder.put(lastKey, "sDashboardWidgetIdentifierConnectedCar");
                mPreferences.setWidgetsOrder(widgetsOrder);
            }

        }

    }

    /**
     * Copies legacy settings into the new preference stores, turning old booleans and strings into
     * the option indexes those stores use; defaults apply when an old key is absent.
     */
    private void migratePreferencesToVersion5() {

        SharedPreferences parkingPreferences  = mContext.getSharedPreferences("parking_preferences", Context.MODE_PRIVATE);
        boolean sortingOrderPercentage = parkingPreferences.getBoolean("parking__pref_key_sort_order", true);
        // Old true, also the default, becomes option 1; false becomes 2.
        mPreferences.setParkingListSortingOption(sortingOrderPercentage ? 1 : 2);

        boolean showShortTerm = parkingPreferences.getBoolean("parking__show_short_term", true);
        mPreferences.setShouldShowParkingZones(showShortTerm);

        // Stored as a string; Boolean.parseBoolean is true only for "true" in any letter case, so
        // true maps to option 0 and anything else, null included, to 1.
        boolean priceDayMonth = Boolean.parseBoolean(parkingPreferences.getString("parking__pref_key_pricedaymonth", "true"));
        mPreferences.setParkingSettingsPriceOption(priceDayMonth ? 0 : 1);

        SharedPreferences talvenexPreferences = mContext.getSharedPreferences("at.talvenex.android_preferences", Context.MODE_PRIVATE);

        String sett_priceaccuracy = talvenexPreferences.getString("bt_sett_priceaccuracy", "12");
        int minimum = 0;

        // Maps the old accuracy string to an index: 12 to 0, 24 to 1, 48 to 2, 72 to 3; any other
        // value keeps 0.
        if (sett_priceaccuracy.equals("12")) {
            minimum = 0;
        } else if (sett_priceaccuracy.equals("24")) {
            minimum = 1;
        } else if (sett_priceaccuracy.equals("48")) {
            minimum = 2;
        } else if (sett_priceaccuracy.equals("72")) {
            minimum = 3;
        }

        mPreferences.setBenzinPriceReportAgeMinimum(minimum);

        String sett_preferredfuel = talvenexPreferences.getString("bt_sett_preferredfuel", "diesel");
        // The old fuel key is kept only if FuelEngine returns a fuel for it; otherwise diesel is
        // stored.
        if (FuelEngine.getInstance().getFuel(sett_preferredfuel) != null) {
            mPreferences.setFuelPreferredFuelKey(sett_preferredfuel);
        } else {
            mPreferences.setFuelPreferredFuelKey("diesel");
        }

        SharedPreferences partnerPreferences = mContext.getSharedPreferences("partners__settings_key", Context.MODE_PRIVATE);
        boolean partnerSync = partnerPreferences.getBoolean("partners__map_list_sync_key", true);
        mPreferences.setPartnersListMapSync(partnerSync);


        SharedPreferences trafficReporterSettings = mContext.getSharedPreferences("trafficreport__settings", Context.MODE_PRIVATE);
        // The email is null when it was never set and is passed on unchanged.
        String userEmail = trafficReporterSettings.getString("trafficreport__email", null);
        mTrafficReporterPreferences.setTrafficReporterUserEmail(userEmail);

        // Same file as talvenexPreferences above; the opt-out flag defaults to false.
        SharedPreferences appPreferences = mContext.getSharedPreferences("at.talvenex.android_preferences", Context.MODE_PRIVATE);
        boolean googleAnalyticOptOut = appPreferences.getBoolean("talvenex__google_analytics_optout", false);
        mPreferences.setGoogleAnalyticsOptOut(googleAnalyticOptOut);

    }

    /**
     * Removes legacy keys from the main preferences file, each with its own editor and
     * asynchronous apply, then deletes whole legacy preference files by path under the app's
     * shared_prefs directory.
     */
    private void cleanupPreferencesFromBeforeVersion5() {

        SharedPreferences TALVENEX = mContext.getSharedPreferences("at.talvenex.android_preferences", Context.MODE_PRIVATE);
        // Removed only after migratePreferencesToVersion5 has copied this value into mPreferences.
        TALVENEX.edit().remove("talvenex__google_analytics_optout").apply();
        TALVENEX.edit().remove("talvenex__cknr").apply();
        TALVENEX.edit().remove("talvenex__plz").apply();
        TALVENEX.edit().remove("talvenex__schutzbrief").apply();
        TALVENEX.edit().remove("talvenex__active_user").apply();
        TALVENEX.edit().remove("parking__show_short_term").apply();
        TALVENEX.edit().remove("parking__pref_key_pricedaymonth").apply();
        TALVENEX.edit().remove("partners__map_list_sync_key").apply();
        TALVENEX.edit().remove("partners__googleplayservice_preference_key").apply();
        TALVENEX.edit().remove("traffic__refresh_key").apply();
        TALVENEX.edit().remove("cheapgas__last_map_lonspan").apply();
        TALVENEX.edit().remove("cheapgas__sett_expected_valid_duration").apply();
        TALVENEX.edit().remove("cheapgas__last_map_latspan").apply();
        TALVENEX.edit().remove("cheapgas__sett_report_price_min").apply();
        TALVENEX.edit().remove("cheapgas__last_data_timestamp").apply();
        TALVENEX.edit().remove("cheapgas__last_refresh").apply();
        TALVENEX.edit().remove("cheapgas__sett_hide_prices_after").apply();
        TALVENEX.edit().remove("cheapgas__sett_econtrol_reporting_restriction").apply();
        TALVENEX.edit().remove("cheapgas__sett_econtrol_switch").apply();
        TALVENEX.edit().remove("cheapgas__last_map_centerlon").apply();
        TALVENEX.edit().remove("cheapgas__sett_report_price_max").apply();
        TALVENEX.edit().remove("cheapgas__last_map_centerlat").apply();
        TALVENEX.edit().remove("bt_sett_priceaccuracy").apply();
        TALVENEX.edit().remove("bt_sett_preferredfuel").apply();

        /**
         * delete all unused sharedPreference files
         */

        String prefsDirectory = mContext.getFilesDir().getParent() + "/shared_prefs/";

        // File.delete returns false for an absent file, so missing files are skipped without
        // error.
        new File( prefsDirectory + "assistance__sett_key.xml").delete();
        new File( prefsDirectory + "assistance__settings.xml").delete();
        new File( prefsDirectory + "at.talvenex.android.partners.fragment.PartnersMapFragment.xml").delete();
        new File( prefsDirectory + "partners__settings_key.xml").delete();
        new File( prefsDirectory + "dashboard.talvenex.DashboardActivity.xml").delete();
        new File( prefsDirectory + "parking_preferences.xml").delete();
        new File( prefsDirectory + "settings.talvenex.SettingsUserCredentialsActivity.xml").delete();
        new File( prefsDirectory + "sites__settings.xml").delete();
        new File( prefsDirectory + "traffic__settings.xml").delete();
        new File( prefsDirectory + "trafficreport__preferences.xml").delete();
        new File( prefsDirectory + "trafficreport__settings.xml").delete();

    }

    /**
     * Deletes legacy cache files from the app's files directory and legacy databases; absent
     * entries make delete and deleteDatabase return false rather than throw.
     */
    private void cleanupDataFromBeforeVersion5() {

        String filesDirectory = mContext.getFilesDir().getParent() + "/files/";

        new File( filesDirectory + "parking_garages").delete();
        new File( filesDirectory + "parking_garages_temp").delete();
        new File( filesDirectory + "parking_zones").delete();
        new File( filesDirectory + "trcauses_save").delete();


        mContext.deleteDatabase("assistance");
        mContext.deleteDatabase("cheapgas");
        mContext.deleteDatabase("sites.db");
        mContext.deleteDatabase("traffic");
        mContext.deleteDatabase("settings");
    }

    /**
     * Removes only the password entry; the username stays in the application preferences.
     */
    private void cleanupKeychainFromBeforeVersion5() {

        SharedPreferences applicationPreferences = pepper.android.content.SharedPreferences.getApplicationPreferences(mContext);
        applicationPreferences.edit().remove("sett_password").apply();

    }

    /**
     * Decrypts the legacy credentials and logs in through UserEngine only when both are non-empty;
     * each outcome reaches the callback only when it is non-null.
     */
    public void migrateUserFromBeforeVersion5(final UserMigrationCallback callback) {

        SharedPreferences applicationPreferences = pepper.android.content.SharedPreferences.getApplicationPreferences(mContext);
        Obfuscation obfuscation = new Obfuscation(mContext);
        String username = obfuscation.decryptString(applicationPreferences.getString(sPreferencesUsernameKey, null));
        // An empty string counts as missing, like null.
        username = (username != null && username.length() > 0) ? username : null;
        String passwordEncr = applicationPreferences.getString(sPreferencesPasswordKey, null);
        String password = obfuscation.decryptString(passwordEncr);
        password = (password != null && password.length() > 0) ? password : null;


        if (username != null && password != null) {

            // username was reassigned above, so it isn't effectively final and the anonymous
            // callback can't capture it; this copy can.
            final String finalUsername = username;
            UserEngine.getInstance().login(username, password, new UserEngine.UserResponseCallback() {
                @Override
                public void onSuccess(User user) {

                    AnalyticsManager.getInstance()
                            .getAnalyticsHelper()
                            .trackUserState(UserEngine.getInstance().getCurrentUser());

                    // The password is removed only after a successful or rejected login; onFailure
                    // leaves it, so a later call can try again.
                    VersionMigrator.this.cleanupKeychainFromBeforeVersion5();

                    if (callback != null) {
                        callback.onSuccess(user);
                    }

                }

                @Override
                public void onAuthenticationFailed() {

                    AnalyticsManager.getInstance()
                            .getAnalyticsHelper().trackUserStateWithUserIsNotLoggedIn();

                    VersionMigrator.this.cleanupKeychainFromBeforeVersion5();

                    if (callback != null) {
                        // Rejected credentials are reported through onAuthenticationFailed with the
                        // username.
                        callback.onAuthenticationFailed(finalUsername);
                    }
                }

                @Override
                public void onFailure() {

                    if (callback != null) {
                        callback.onFailure(finalUsername);
                    }

                }
            });
        } else {
            if (callback != null) {
                // Missing credentials report onFailure without a login attempt; the username is
                // null when it was absent or empty.
                callback.onFailure(username);
            }
        }
    }

	/**
	 * Outcomes of migrateUserFromBeforeVersion5: login succeeded, credentials rejected, or the
	 * login failed otherwise or was never attempted.
	 */
	public interface UserMigrationCallback {

		void onSuccess(User user);
		void onAuthenticationFailed(String username);
		void onFailure(String username);

	}

    public void migrate() {

        SharedPreferences lastKnownPackageVersion = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);

        int lastCode = lastKnownPackageVersion.getInt(LAST_INSTALLED_VERSION, 0);

        int code = 0;
        try {
            code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {

            Log.w(new Object(), "migration: could not retrive version code");
        }

        // Runs only for a strictly greater code; e.g. stored 0 and a readable code always qualify,
        // while a failed lookup leaves code 0 and skips it.
        if (code > lastCode) {

            migrateFromBefore_4_4();

        }

        lastKnownPackageVersion.edit().putInt(LAST_INSTALLED_VERSION, code).apply();

    }

    /**
     * Overwrites the traffic-report causes etag and the assistance vehicles etag; the first write
     * uses commit, which finishes before returning, the second apply.
     */
    private void migrateFromBefore_4_4() {

        SharedPreferences trafficReporterPreferences = pepper.android.content.SharedPreferences.getContextPreferences(mContext, mContext.getString(R.string.trafficreport__prefs), Context.MODE_PRIVATE);
        trafficReporterPreferences.edit().putString(mContext.getString(R.string.trafficreport__pref_key_reportcauses_etag), "").commit();

        SharedPreferences assistancePreferences = mContext.getSharedPreferences(mContext.getString(R.string.assistance__sett_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = assistancePreferences.edit();
        editor.putString(mContext.getString(R.string.assistance__sett_etag_user_vehicles_key), "");
        editor.apply();

    }

}
