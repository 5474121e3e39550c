/*
 * Holds one process-wide SchutzbriefComponent in a static field: buildWith creates it from the
 * host's collaborators and getComponent hands it out later. getComponent returns null until
 * buildWith has run, so buildWith must come first.
 */
package at.talvenex.schutzbrief;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import com.google.gson.Gson;
import com.zalroto.common.intentfiltering.ClientIntentFilter;

public class SchutzbriefSubApp {
    private static SchutzbriefComponent sComponent;

    /**
     * Protected so that only subclasses can instantiate it; all members are static.
     */
    protected SchutzbriefSubApp() {}

    public static SchutzbriefComponent buildWith(
            final Context pContext,
            final ClientIntentFilter pClientIntentFilter,
            final SharedNavigationController pSharedNavigationController,
            final ActionBarProvider pActionBarProvider,
            final ClientInfo pClientInfo,
            final Gson pGson,
            final AssistancePreferences pAssistancePreferences,
            final DataPersistanceHelper pDataPersistanceHelper,
            final SharedPermissionController pSharedPermissionController,
            final CoreActivityProvider pCoreActivityProvider,
            final AssistanceAccessibilityFocusNavigator pNavigationController) {

        // Each call builds a new AssistanceModule and component and replaces the stored one, so
        // anything holding the previous component keeps its old graph. The module receives the
        // application context rather than pContext itself, so the static field never holds on to
        // an activity that was passed in.
        sComponent = DaggerSchutzbriefComponent.builder()
                .assistanceModule(new AssistanceModule(
                        pContext.getApplicationContext(),
                        pClientIntentFilter,
                        pSharedNavigationController,
                        pActionBarProvider,
                        pClientInfo,
                        pGson,
                        pAssistancePreferences,
                        pDataPersistanceHelper,
                        pSharedPermissionController,
                        pCoreActivityProvider,
                        pNavigationController))
                .build();
        return sComponent;
    }

    /**
     * Returns the component from the latest buildWith call.
     */
    public static SchutzbriefComponent getComponent() {
        return sComponent;
    }
}
