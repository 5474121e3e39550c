/*
 * Keeps the sub app's component in a static field. buildWith wraps the application context and the
 * three passed collaborators in a module, builds the component, then stores and returns it.
 * getComponent returns that stored component, or null if buildWith has not run.
 */
package at.talvenex.subappmyoeamtc;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.Preferences;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

public class MyTalvenexSubApp {

    /**
     * Replaced on each buildWith call, so the last build wins for every later getComponent caller.
     */
    private static MyTalvenexSubAppComponent sComponent;

    protected MyTalvenexSubApp() {/* no instantiation */}

    /**
     * @param context     a context, from which the application context is taken
     */
    public static MyTalvenexSubAppComponent buildWith(Context context, ClientIntentFilter clientIntentFilter, SharedNavigationController navigationController, Preferences preferences) {

        // Null collaborators are accepted here and fail only when the matching getter or inject
        // reads them.
        sComponent = DaggerMyTalvenexSubAppComponent.builder()
                .myTalvenexSubAppModule(new MyTalvenexSubAppModule(context.getApplicationContext(),
                        clientIntentFilter,
                        navigationController,
                        preferences))
                .build();

        return sComponent;
    }

    /**
     * Returns the built component for this sub app
     */
    public static MyTalvenexSubAppComponent getComponent() {
        return sComponent;
    }


}
