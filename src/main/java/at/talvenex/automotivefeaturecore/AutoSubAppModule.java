/*
 * Dagger module that hands three objects built outside the graph to it: the application context,
 * AutoPreferences and AutoSmrPreferencesDelegate. The constructor stores each once, and each
 * @Provides method returns the same stored instance every time.
 */
package at.talvenex.automotivefeaturecore;

import android.content.Context;

import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences;
import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate;

import dagger.Module;
import dagger.Provides;

@Module
public class AutoSubAppModule {

    private Context mApplicationContext;
    private AutoPreferences mPreferences;
    private AutoSmrPreferencesDelegate mAutoSmrPreferencesDelegate;

    /**
     * This constructor takes arguments, so Dagger cannot create the module itself; the caller must
     * build it and supply it to the component.
     */
    public AutoSubAppModule(Context applicationContext, AutoPreferences preferences, AutoSmrPreferencesDelegate autoSmrPreferencesDelegate) {
        mApplicationContext = applicationContext;
        mPreferences = preferences;
        mAutoSmrPreferencesDelegate = autoSmrPreferencesDelegate;
    }

    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    AutoPreferences providePreferences() {
        return mPreferences;
    }

    @Provides
    AutoSmrPreferencesDelegate provideAutoSmrPreferencesDelegate() {
        return mAutoSmrPreferencesDelegate;
    }
}
