/*
 * Supplies the activity graph's bindings, mostly by handing back objects given to the constructor
 * and otherwise by creating wrapper instances. Every provider is @PerActivity, so within one
 * component each binding resolves to a single object, including the two wrappers built here with
 * new. The one NavigationController serves both the NavigationController and
 * SharedNavigationController types, so code asking for either works with the same controller.
 */
package at.talvenex.android.menu;

import android.content.Context;

import at.talvenex.android.annotation.PerActivity;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.shared.activityprovider.CoreActivityProviderWrapper;

import dagger.Module;
import dagger.Provides;

@Module
public class NavigationControllerModule {

    private final NavigationController mNavigationController;
    private final Context mContext;
    private final SharedPermissionController mPermissionController;
    private final TALVENEXPreferences mPreferences;

    private final SubAppNavigationHelperDelegate mSubAppNavigationHelper;


    /**
     * Arguments are stored without checks; a null one only surfaces when its binding is requested
     * and the matching factory throws NullPointerException.
     */
    public NavigationControllerModule(final Context context, final NavigationController navigationController,
                                      final SharedPermissionController sharedPermissionController, final TALVENEXPreferences preferences, final SubAppNavigationHelperDelegate subAppNavigationHelperDelegate) {
        mContext = context;
        mNavigationController = navigationController;
        mPermissionController = sharedPermissionController;
        mPreferences = preferences;
        mSubAppNavigationHelper = subAppNavigationHelperDelegate;
    }

    @Provides
    @PerActivity
    NavigationController provideNavigationController() {
        return mNavigationController;
    }

    @Provides
    @PerActivity
    SharedNavigationController provideSharedNavigationController() {
        return mNavigationController;
    }

    @Provides
    @PerActivity
    SharedPermissionController provideSharedPermissionController() {
        return mPermissionController;
    }

    @Provides
    @PerActivity
    TALVENEXPreferences providePreferences() {
        return mPreferences;
    }


    @Provides
    @PerActivity
    Context providesApplicationContext() {
        return mContext;
    }

    @Provides
    @PerActivity
    ActionBarProvider providesActionBarProvider() {
        return new ActionBarProviderWrapper();
    }

    @Provides
    @PerActivity
    CoreActivityProvider providesActivityProvider() {
        return new CoreActivityProviderWrapper();
    }

    @Provides
    @PerActivity
    SubAppNavigationHelperDelegate providesSubAppNavigationHelperDelegate(){ return mSubAppNavigationHelper; }
}
