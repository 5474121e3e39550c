/*
 * Declares the Dagger component over DataPersistenceModule. Seven inject methods fill the fields
 * of the listed app classes, and four getters expose the context, the two preference stores and
 * the persistence helper for direct lookup.
 */
package at.talvenex.android.common.datapersistence;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.manager.VersionMigrator;
import at.talvenex.android.manager.WizardHelper;
import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.android.wizard.views.WizardLicenceAgreementView;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.Component;

import dashboard.engines.DashboardEngine;
import dashboard.engines.WidgetEngine;
import dashboard.favorites.FavoritesPOIController;

@Component(modules = {DataPersistenceModule.class})
public interface DataPersistenceComponent {

    void inject(VersionMigrator versionMigrator);

    void inject(WizardHelper wizardHelper);

    void inject(DashboardEngine dashboardEngine);

    void inject(WidgetEngine widgetEngine);

    // Overload resolution uses the argument's static type, so a caller must pass the
    // NativeWidgetEngine type to reach this method.
    void inject(NativeWidgetEngine widgetEngine);

    void inject(FavoritesPOIController favoritesPOIController);

    void inject(WizardLicenceAgreementView wizardLicenceAgreementView);

    Context getApplicationContext();

    TALVENEXPreferences getTalvenexPreferences();

    TrafficReporterPreferences getTrafficReporterPreferences();

    DataPersistanceHelper getDataPersistanceHelper();
}
