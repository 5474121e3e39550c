/*
 * Supplies the graph's root objects. All five are passed in by the caller, and the provide methods
 * hand back the stored references, except the context, which is read from the application. Four
 * methods are @Singleton and are cached by the component; the navigation controller and intent
 * filter are unscoped but still return the same stored fields. A null result from any of them
 * causes a NullPointerException when that object is first requested.
 */
package at.talvenex.android;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class TalvenexApplicationModule {
    private final TalvenexApplication mTalvenexApplication;
    private final TALVENEXPreferences mPreferences;
    private final SubAppNavigationHelperDelegate mSubAppNavigationHelperDelegate;
    private final SharedNavigationController mSharedNavigationController;
    private final ClientIntentFilter mClientIntentFilter;


    /**
     * Arguments are stored without checks, so a null shows up only when the matching object is
     * first requested.
     */
    public TalvenexApplicationModule(TalvenexApplication talvenexApplication, TALVENEXPreferences aPreferences, SubAppNavigationHelperDelegate subAppNavigationHelperDelegate, SharedNavigationController aSharedNavigationController, ClientIntentFilter aClientIntentFilter) {
        this.mTalvenexApplication = talvenexApplication;
        this.mPreferences = aPreferences;
        this.mSubAppNavigationHelperDelegate = subAppNavigationHelperDelegate;
        this.mSharedNavigationController = aSharedNavigationController;
        this.mClientIntentFilter = aClientIntentFilter;
    }

    @Provides
    @Singleton
    TalvenexApplication provideTalvenexApplication() {
        return this.mTalvenexApplication;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        // Returns the application's context rather than the application object itself; the
        // component caches this first result.
        return this.mTalvenexApplication.getApplicationContext();
    }

    @Provides
    @Singleton
    TALVENEXPreferences providePreferences() {
        return this.mPreferences;
    }

    @Provides
    @Singleton
    SubAppNavigationHelperDelegate provideSubAppNavigationHelperDelegate() {
        return this.mSubAppNavigationHelperDelegate;
    }

    @Provides
    SharedNavigationController provideNavigationController() {
        return this.mSharedNavigationController;
    }

    @Provides
    ClientIntentFilter provideClientIntentFilter() {
        return this.mClientIntentFilter;
    }
}
