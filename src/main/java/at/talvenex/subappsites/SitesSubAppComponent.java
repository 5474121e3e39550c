/*
 * Declares the Dagger component built from SitesSubAppModule. Its three inject overloads fill the
 * injectable members of a controller or engine that already exists. Its five getters expose the
 * objects the module holds, so code holding the component can read them directly.
 */
package at.talvenex.subappsites;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappsites.backend.engines.SitesEngine;
import at.talvenex.subappsites.details.SitesPOIDetailsController;
import at.talvenex.subappsites.preferences.SitesPreferences;

import dagger.Component;

@Component(modules = SitesSubAppModule.class)
public interface SitesSubAppComponent {
    /**
     * Member injection only writes into the target passed in, so it must run before that target
     * reads any injected field.
     */
    void inject(SitesPOIController target);
    void inject(SitesPOIDetailsController target);
    void inject(SitesEngine target);

    Context getContext();
    SitesPreferences getTrafficPreferences();
    DataPersistanceHelper getDataPersistanceHelper();
    SharedNavigationController getNavigationController();
    DashboardControllerDelegate getDashboardControllerDelegate();
}
