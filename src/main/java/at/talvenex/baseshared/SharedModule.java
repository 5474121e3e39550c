/*
 * Supplies the shared dependencies to the component. The constructor stores the context, the
 * controllers, the persistence helper, the activity provider and the places initializer. It also
 * builds one TALVENEXSharedPreferences from the context and the helper. Each provide method
 * returns its stored reference unchanged, except providePromotionPreferences, which builds a new
 * object per call. The context and activity provider factories throw if the matching provide
 * method returns null, so those two arguments must be non-null.
 */
package at.talvenex.baseshared;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.places.PlacesInitializer;
import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;
import at.talvenex.baseshared.preferences.PromotionPreferences;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.Provides;

@dagger.Module
public class SharedModule {

    /**
     * Whatever Context is passed here is what every consumer gets, including both preferences
     * types.
     */
    private Context mApplicationContext;
    private SharedNavigationController mNavigationController;
    private SharedPermissionController mPermissionController;
    private DataPersistanceHelper mDataPersistanceHelper;
    private CoreActivityProvider mActivityProvider;
    private TALVENEXSharedPreferences mTalvenexSharedPreferences;
    private final PlacesInitializer placesInitializer;


    /**
     * The argument order differs from SharedComponentBuilder.buildWith: here the permission
     * controller comes third and the persistence helper fourth.
     */
    public SharedModule(Context applicationContext, SharedNavigationController navigationController, SharedPermissionController sharedPermissionController, DataPersistanceHelper dataPersistanceHelper, CoreActivityProvider activityProvider, PlacesInitializer placesInitializer) {
        this.mApplicationContext = applicationContext;
        mNavigationController = navigationController;
        mPermissionController = sharedPermissionController;
        mDataPersistanceHelper = dataPersistanceHelper;
        mActivityProvider = activityProvider;

        // Built once here, so every request gets the same TALVENEXSharedPreferences instance.
        mTalvenexSharedPreferences = new TALVENEXSharedPreferences(applicationContext, dataPersistanceHelper);
        this.placesInitializer = placesInitializer;
    }

    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }


    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() {
        return mDataPersistanceHelper;
    }

    @Provides
    SharedNavigationController provideSharedNavigationController() {
        return mNavigationController;
    }

    @Provides
    SharedPermissionController provideSharedPermissionController() {
        return mPermissionController;
    }

    /**
     * Unlike TALVENEXSharedPreferences, a new instance is created per request, from the same context
     * and helper.
     */
    @Provides
    PromotionPreferences providePromotionPreferences() { return new PromotionPreferences(mApplicationContext, mDataPersistanceHelper); }

    @Provides
    CoreActivityProvider provideActivityProvider() { return mActivityProvider; }

    @Provides
    TALVENEXSharedPreferences provideTalvenexSharedPreferences() { return mTalvenexSharedPreferences; }

    /**
     * Returned unchanged; the component hands it only to EditPositionFragment.
     */
    @Provides
    PlacesInitializer providePlacesInitializer() {
        return placesInitializer;
    }

}
