/*
 * Declares the sub-app's Dagger component over VAOSubAppModule: two provisions for callers and
 * member injection for the favorite and alarm managers. DaggerVAOSubAppComponent is its generated
 * implementation.
 */
package at.talvenex.subappvao;

import android.content.Context;

import at.talvenex.subappvao.alarm.VAOAlarmManager;
import at.talvenex.subappvao.favorites.VAOFavoriteManager;
import at.talvenex.subappvao.intent.VAOIntentProvider;

import dagger.Component;

/**
 * Component for this SubApp
 */
@Component(modules = {
        VAOSubAppModule.class
})
public interface VAOSubAppComponent {

    // Provisions for Dagger
    Context getApplicationContext();

    // Provisions for Dagger
    VAOIntentProvider getIntentProvider();

    // Sets the manager's injected fields from the context, intent provider and favorite manager
    // provisions.
    void inject(VAOFavoriteManager vaoFavoriteManager);

    // Sets the alarm manager's injected fields from the context and intent provider provisions
    // only.
    void inject(VAOAlarmManager vaoAlarmManager);
}
