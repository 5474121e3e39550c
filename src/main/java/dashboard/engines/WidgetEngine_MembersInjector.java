/*
 * Sets WidgetEngine's package-visible mContext field from a Dagger Provider; injectMembers takes a
 * value from the provider on each call and assigns it directly to that field.
 */
package dashboard.engines;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetEngine_MembersInjector implements MembersInjector<WidgetEngine> {
    private final Provider<Context> mContextProvider;

    public WidgetEngine_MembersInjector(Provider<Context> mContextProvider) {
        this.mContextProvider = mContextProvider;
    }

    public static MembersInjector<WidgetEngine> create(Provider<Context> mContextProvider) {
        return new WidgetEngine_MembersInjector(mContextProvider);
    }

    @Override
    public void injectMembers(WidgetEngine instance) {
        injectMContext(instance, mContextProvider.get());
    }

    /**
     * Static, so the field can be set without an injector instance; it writes whatever Context it
     * receives.
     */
    public static void injectMContext(WidgetEngine instance, Context mContext) {
        instance.mContext = mContext;
    }
}
