/*
 * Holds one process-wide SharedComponent in a static field. buildWith creates a new permission
 * controller and a places initializer wrapping the given key provider, builds the component over a
 * new SharedModule, and stores it. getComponent then returns that stored instance to any caller.
 */
package at.talvenex.baseshared;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.places.PlacesApiKeyProvider;
import at.talvenex.baseshared.places.PlacesInitializerImpl;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;

/**
 * Builds the {@link SharedComponent} and keeps it available through {@link SharedComponentBuilder#getComponent()}.
 */
public class SharedComponentBuilder {

    private static SharedComponent sComponent;

    protected SharedComponentBuilder() { }

    /**
     * Each call replaces the stored component, so objects injected earlier keep the previous
     * module's preferences and controllers.
     */
    public static SharedComponent buildWith(Context context, SharedNavigationController sharedNavigationController, DataPersistanceHelper dataPersistanceHelper, CoreActivityProvider mActivityProvider, PlacesApiKeyProvider placesApiKeyProvider) {
        SharedPermissionControllerImpl sharedPermissionController = new SharedPermissionControllerImpl();
        PlacesInitializerImpl placesInitializer = new PlacesInitializerImpl(placesApiKeyProvider);
        sComponent = DaggerSharedComponent.builder().sharedModule(new SharedModule(context, sharedNavigationController, sharedPermissionController, dataPersistanceHelper, mActivityProvider, placesInitializer)).build();
        return sComponent;
    }

    /**
     * Returns null until buildWith has run.
     */
    public static SharedComponent getComponent() {
        return sComponent;
    }
}
