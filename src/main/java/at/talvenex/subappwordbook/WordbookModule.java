/*
 * Dagger module that hands four dependencies to the wordbook graph: the application context, the
 * action bar provider, the preferences and the navigation controller. The constructor stores the
 * values once. Each @Provides method returns that same stored instance, so every injection site
 * sees the object passed in rather than a new one.
 */
package at.talvenex.subappwordbook;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappwordbook.preferences.WordbookPreferences;

import dagger.Module;
import dagger.Provides;

@Module
public class WordbookModule {

    private Context mApplicationContext;
    private ActionBarProvider mActionBarProvider;
    private WordbookPreferences mPreferences;
    private SharedNavigationController mNavigationController;

    public WordbookModule(final Context applicationContext,
                           final ActionBarProvider actionBarProvider,
                           final SharedNavigationController wordbookNavigationController,
                           final WordbookPreferences wordbookPreferences,
                           final DataPersistanceHelper dataPersistanceHelper) {
        mApplicationContext = applicationContext;
        mActionBarProvider = actionBarProvider;
        mPreferences = wordbookPreferences;
        mNavigationController = wordbookNavigationController;
    }

    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    ActionBarProvider provideActionBarProvider() {
        return mActionBarProvider;
    }

    /**
     * Provides the WordbookPreferences instance given to the constructor; a null value passed
     * there fails at injection time, when the factory checks the result.
     */
    @Provides
    WordbookPreferences provideEmergencyNumbersPreferences() {
        return mPreferences;
    }

    @Provides
    SharedNavigationController provideNavigationController() {
        return mNavigationController;
    }

}
