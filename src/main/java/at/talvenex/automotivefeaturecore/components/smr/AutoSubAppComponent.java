/*
 * Declares the dependency graph built from AutoSubAppModule. Three lookups return the context, the
 * preferences and the SMR delegate, and inject(AutoEngine) fills the preference fields the engine
 * inherits.
 */
package at.talvenex.automotivefeaturecore.components.smr;

import android.content.Context;

import at.talvenex.automotivefeaturecore.AutoSubAppModule;
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine;
import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences;

import dagger.Component;

@Component(modules = {
        AutoSubAppModule.class
})
public interface AutoSubAppComponent {

    Context getContext();

    AutoPreferences getPreferences();

    AutoSmrPreferencesDelegate getAutoSmrPreferencesDelegate();

    void inject(AutoEngine autoEngine);

}
