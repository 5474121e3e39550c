/*
 * Builds the assistance dependency graph once from collaborators supplied by the host app and
 * keeps it in a static field for later lookup. buildWith must run before getComponent returns
 * anything useful; until then it returns null. Calling buildWith again replaces the stored
 * component, so objects injected earlier keep references to the old graph.
 */
package at.talvenex.subappassistance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.subappassistance.places.GooglePlacesApiKeyProvider;
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider;
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import com.google.gson.Gson;
import com.zalroto.common.intentfiltering.ClientIntentFilter;

public class AssistanceSubApp {
    /**
     * Shared across the process; written only by buildWith and read by getComponent.
     */
    private static AssistanceComponent sComponent;

    /**
     * Protected so the class is not instantiated directly; all access is through the static
     * methods.
     */
    protected AssistanceSubApp() {
    }

    /**
     * The two nullable arguments are forwarded unchecked into AssistanceModule; the non-null key
     * and user info providers fail only when first injected, because the factories check them.
     */
    public static AssistanceComponent buildWith(@NonNull Context aContext,
                                                @NonNull ClientIntentFilter aClientIntentFilter,
                                                @Nullable SharedNavigationController aNavigationController,
                                                @Nullable ActionBarProvider aActionBarProvider,
                                                @NonNull ClientInfo aClientInfo,
                                                @NonNull Gson gson,
                                                @NonNull AssistancePreferences aPreferences,
                                                @NonNull DataPersistanceHelper aDataPersistanceHelper,
                                                @NonNull SharedPermissionController aSharedPermissionController,
                                                @NonNull CoreActivityProvider aActivityProviderWrapper,
                                                @NonNull AssistanceUserInfoProvider aAssistanceUserInfoProvider,
                                                @NonNull TelemedicineApiKeyProvider aTelemedicineApiKeyProvider,
                                                @NonNull GooglePlacesApiKeyProvider aGooglePlacesApiKeyProvider,
                                                @NonNull AssistanceAccessibilityFocusNavigator aAssistanceAccessibilityFocusNavigator) {
        // The module receives the application context, not the given context, so the graph never
        // retains an activity passed in as aContext.
        sComponent = DaggerAssistanceComponent.builder()
                .assistanceModule(new AssistanceModule(
                        aContext.getApplicationContext(),
                        aClientIntentFilter,
                        aNavigationController,
                        aActionBarProvider,
                        aClientInfo,
                        gson,
                        aPreferences,
                        aDataPersistanceHelper,
                        aSharedPermissionController,
                        aActivityProviderWrapper,
                        aAssistanceAccessibilityFocusNavigator))
                .assistanceUserInfoModule(new AssistanceUserInfoModule(aAssistanceUserInfoProvider))
                .apiKeyModule(new ApiKeyModule(aTelemedicineApiKeyProvider, aGooglePlacesApiKeyProvider))
                .build();
        // The same component is stored and returned, so callers may use either this result or
        // getComponent.
        return sComponent;
    }

    /**
     * Returns null before the first buildWith call.
     */
    public static AssistanceComponent getComponent() {
        return sComponent;
    }
}
