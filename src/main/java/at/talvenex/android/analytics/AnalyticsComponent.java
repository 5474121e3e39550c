/*
 * Declares the dependency graph for analytics, built from AnalyticsModule: it fills an
 * AnalyticsHelperImpl's injected fields and exposes the four objects that module supplies.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import at.talvenex.core.Preferences;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.Component;

@Component(modules = AnalyticsModule.class)
public interface AnalyticsComponent {
    void inject(AnalyticsHelperImpl analyticsHelper);
    
    Context getContext();
    
    Preferences getPreferences();
    
    AnalyticsTracker getAnalyticsTracker();
    
    CoreActivityProvider getActivityProvider();
}
