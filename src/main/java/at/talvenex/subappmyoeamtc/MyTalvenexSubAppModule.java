package at.talvenex.subappmyoeamtc;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.Preferences;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Provides;

/**
 * Hands out the same four instances given at construction. Nothing is null-checked here; a null
 * value shows up only when the matching factory's get() throws NullPointerException.
 */
@dagger.Module
public class MyTalvenexSubAppModule {

    private Context mApplicationContext;

    private ClientIntentFilter mClientIntentFilter;

    private SharedNavigationController mNavigationController;

    private Preferences mPreferences;

    /**
     * Creates a new module for this sub app, which needs an ApplicationContext (such as one from a {@link Application}) and
     * a {@link ClientIntentFilter}.
     * @param applicationContext the application context
     * @param clientIntentFilter the intent filter for intents from this sub app
     * @param navigationController the navigation controller for navigation based on intents from this sub app
     * @param preferences the preferences
     */
    public MyTalvenexSubAppModule(Context applicationContext, ClientIntentFilter clientIntentFilter, SharedNavigationController navigationController, Preferences preferences) {
        // Stored as passed. MyTalvenexSubApp passes an application context, but this constructor
        // does not enforce that.
        mApplicationContext = applicationContext;

        mClientIntentFilter = clientIntentFilter;

        mNavigationController = navigationController;

        mPreferences = preferences;
    }

    @Provides Preferences providePreferences() {
        return mPreferences;
    }

    @Provides Context provideApplicationContext() {
        return mApplicationContext;
    }
    @Provides ClientIntentFilter provideClientIntentFilter() {
        return mClientIntentFilter;
    }

    @Provides SharedNavigationController provideNavigationController() {
        return mNavigationController;
    }
}
