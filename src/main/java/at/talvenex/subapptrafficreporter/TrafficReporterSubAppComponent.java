/*
 * Declares the sub-app's dependency graph over TrafficReporterSubAppModule. Five getters expose
 * the module's shared objects, and three inject methods fill fields of objects constructed
 * elsewhere.
 */
package at.talvenex.subapptrafficreporter;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReportViewPresenter;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReporterCausesViewPresenter;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.Component;

@Component(modules = TrafficReporterSubAppModule.class)
public interface TrafficReporterSubAppComponent {
    Context getContext();


    TrafficReporterPreferences getPreferences();


    DataPersistanceHelper getDataPersistanceHelper();

    SharedNavigationController getSharedNavigationController();


    SharedPermissionController getSharedPermissionController();

    /**
     * The overload is chosen by the argument's static type, so an argument typed only as a
     * supertype matches none of them.
     */
    void inject(TrafficReportEngine clazz);
    void inject(TrafficReporterCausesViewPresenter presenter);
    void inject(TrafficReportViewPresenter presenter);
}
