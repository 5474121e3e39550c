/*
 * Application entry point that, on create, runs a one-time cleanup of cached maps data files,
 * builds the dependency graph and registers the settings menu entries. It then initializes the
 * maps SDK and starts the manager services. MultiDex is installed before onCreate.
 * getSystemService serves two cache objects from a lazily built Mortar root scope and falls back
 * to the platform for any other name. getComponent returns the graph that onCreate builds through
 * DependencyManager.
 */
package at.talvenex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import at.talvenex.android.manager.TALVENEXManager;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.settings.account.SettingsAccountDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.POIDelegateCache;
import at.talvenex.settings.manager.SettingsManager;
import at.talvenex.settings.manager.settingsitem.SettingsItem;
import at.talvenex.subappfuel.FuelSettingsFragment;
import at.talvenex.subappparking.ParkingSettingsFragment;
import at.talvenex.subapppartners.PartnersSettingsFragment;
import at.talvenex.subapptraffic.settings.TrafficSettingsFragment;
import at.talvenex.subappwordbook.settings.WordbookSettingsFragment;

import com.google.android.gms.maps.MapsInitializer;
import com.zalroto.common.log.Log;

import dashboard.settings.SettingsDashboardFragment;

import java.io.File;

import mortar.MortarScope;

import pepper.android.app.Application;
import pepper.appcenter.AppCenterUtil;

public class TalvenexApplication extends Application {

    static {
        // Runs once when the class loads, before onCreate, so log calls through this Log class
        // carry the tag from the start.
        Log.setLogTag("TALVENEX");
    }

    /**
     * Looks the component up by the interface's class name; the cast relies on DependencyManager
     * having stored a TalvenexApplicationComponent under that key.
     */
    public static TalvenexApplicationComponent getComponent() {
        return (TalvenexApplicationComponent) DependencyManager.getComponent(
                TalvenexApplicationComponent.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // one-time removal of cached maps sdk data files
            SharedPreferences fix = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            // The stored flag limits the deletion to one run per install. If an exception occurs
            // before the flag is written, the cleanup is tried again on the next launch.
            if(!fix.contains("fixed")) {
                File pinchFile = new File(this.getFilesDir(), "ZoomTables.data");
                File savedClientFile = new File(this.getFilesDir(), "SavedClientParameters.data.cs");
                // Both server parameter file names end with the package name, so a build with a
                // different package id deletes its own files.
                File serverParamsFilev1 = new File(this.getFilesDir(), "DATA_ServerControlledParametersManager.data." + this.getBaseContext().getPackageName());
                File serverParamsFilev2 = new File(this.getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + this.getBaseContext().getPackageName());
                // delete() returns false for a missing file and the result is ignored, so absent
                // files cause no error.
                pinchFile.delete();
                savedClientFile.delete();
                serverParamsFilev1.delete();
                serverParamsFilev2.delete();

                fix.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ex) {
            // Failures are only reported, and startup goes on to build the dependency tree and
            // register the settings.
            AppCenterUtil.reportMessagingExceptionSilently("Exception while fixing google maps sdk issue 154855417: " + ex);
        }

        // dagger setup
        DependencyManager.buildDependencyTree(this);

        // settings

        // account
        SettingsManager.getInstance().registerItem(
                new SettingsItem(new SettingsAccountDelegate("account_settings_identifier"))
        );

        // dashboard
        SettingsManager.getInstance().registerItem(
                new SettingsItem("dashboard_settings_identifier", this.getString(R.string.menu_entry_dashboard), R.drawable.menu__icon_dashboard, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, new SettingsDashboardFragment.SettingsDashboardFragmentNavigationControllerDelegate()));

        // traffic
        SettingsManager.getInstance().registerItem(
                new SettingsItem("traffic_settings_identifier", "Verkehrsinformationen", R.drawable.menu__icon_traffic, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, new TrafficSettingsFragment.TrafficSettingsNavigationControllerDelegate()));


        // fuel
        SettingsManager.getInstance().registerItem(
                new SettingsItem("fuel_settings_identifier", "Tanken", R.drawable.menu__icon_fuel, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, new FuelSettingsFragment.FuelSettingsNavigationControllerDelegate()));


        // parking
        SettingsManager.getInstance().registerItem(
                new SettingsItem("parking_settings_identifier", "Parken", R.drawable.menu__icon_parking, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, new ParkingSettingsFragment.ParkingSettingsNavigationControllerDelegate()));


        // partners
        SettingsManager.getInstance().registerItem(
                new SettingsItem("partners_settings_identifier", "Vorteilspartner", R.drawable.menu__icon_partners, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, new PartnersSettingsFragment.PartnersSettingsNavigationControllerDelegate()));


        // wordbook
        SettingsManager.getInstance().registerItem(
                new SettingsItem("wordbook_settings_identifier", "Wörterbuch", R.drawable.wordbook__icon_root, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, new WordbookSettingsFragment.WordbookSettingsNavigationControllerDeletgate()));

        // Runs after the settings items are registered and before the manager services start.
        MapsInitializer.initialize(this);

        // services
        TALVENEXManager.getInstance().onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext so classes in secondary dex files can be
        // loaded before onCreate uses them.
        MultiDex.install(this);
    }

    /**
     * Built on the first getSystemService call rather than in onCreate; it holds a PresenterCache
     * and a POIDelegateCache keyed by their class names.
     */
    private MortarScope rootScope;

    @Override
    public Object getSystemService(String name) {
        // The first lookup of any name builds the scope, including lookups for platform services.
        if (this.rootScope == null) {
            this.rootScope = MortarScope.buildRootScope().withService(PresenterCache.class.getName(), new PresenterCache()).withService(POIDelegateCache.class.getName(), new POIDelegateCache()).build(getScopeName());
        }

        // Only the two class-name keys are served from the scope; every other name, such as a
        // platform service name, goes to the superclass.
        if (this.rootScope.hasService(name)) {
            return this.rootScope.getService(name);
        }

        return super.getSystemService(name);
    }

    private String getScopeName()
    {
        // Uses the runtime class name, so a subclass gets a scope named after itself.
        return getClass().getName();
    }

    @Override
    public String getAppCenterId() {
        // Picks one of two identifiers by package name: exactly at.talvenex.android gets the
        // first, and any other package gets the second.
        if(getPackageName().equals("at.talvenex.android")) {
            return "<app-center-id>";
        } else {
            return "<app-center-id-other>";
        }
    }
}
