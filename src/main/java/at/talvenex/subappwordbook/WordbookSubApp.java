/*
 * Static holder for the wordbook Dagger component. buildWith creates a WordbookModule from the
 * caller's collaborators, builds the component and stores it in a static field that getComponent
 * later returns.
 */
package at.talvenex.subappwordbook;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappwordbook.preferences.WordbookPreferences;

public class WordbookSubApp {

    /**
     * Shared by every caller; it stays null until buildWith runs, and each later buildWith call
     * replaces it.
     */
    private static WordbookComponent sComponent;

    protected WordbookSubApp() {
    }

    public static WordbookComponent buildWith(final Context context,
                                               final ActionBarProvider actionBarProvider,
                                               final SharedNavigationController wordbookNavigationController,
                                               final WordbookPreferences preferences,
                                               final DataPersistanceHelper dataPersistanceHelper) {

        sComponent = DaggerWordbookComponent.builder()
                .wordbookModule(new WordbookModule(
                        context.getApplicationContext(),
                        actionBarProvider,
                        wordbookNavigationController,
                        preferences,
                        dataPersistanceHelper))
                .build();
        return sComponent;
    }

    public static WordbookComponent getComponent() {
        return sComponent;
    }

}
