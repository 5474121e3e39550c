/*
 * Declares the sub-app's dependency graph on EmergencyNumbersModule. Four getters expose the
 * module's objects to other code. Two inject methods fill the fields of an engine or a presenter
 * that already exists. DaggerEmergencyNumbersComponent implements this interface.
 */
package at.talvenex.subappemergencynumbers;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine;
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;
import at.talvenex.subappemergencynumbers.view.EmergencyNumberViewPresenter;

import dagger.Component;

@Component(modules = EmergencyNumbersModule.class)
public interface EmergencyNumbersComponent {
    // exposed dependencies
    Context getApplicationContext();
    DataPersistanceHelper getDataPersistanceHelper();
    ActionBarProvider getActionBarProvider();
    EmergencyNumbersPreferences getEmergencyNumbersPreferences();

    // for ViewPresenter and Engine

    void inject(EmergencyNumberEngine engine);
    /**
     * Sets only the presenter's application context.
     */
    void inject(EmergencyNumberViewPresenter presenter);
}
