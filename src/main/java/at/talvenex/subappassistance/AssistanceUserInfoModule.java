/*
 * Carries the user info provider handed in at construction and supplies that same instance to the
 * dependency graph.
 */
package at.talvenex.subappassistance;

import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class AssistanceUserInfoModule {
    private final AssistanceUserInfoProvider assistanceUserInfoProvider;

    public AssistanceUserInfoModule(AssistanceUserInfoProvider assistanceUserInfoProvider) {
        this.assistanceUserInfoProvider = assistanceUserInfoProvider;
    }

    @Provides
    AssistanceUserInfoProvider provideAssistanceUserInfoProvider() {
        return this.assistanceUserInfoProvider;
    }
}
