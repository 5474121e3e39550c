/*
 * Dagger members injector for DashboardEngine: injectMembers takes a Context from the provider and
 * writes it into the engine's injected field.
 */
package dashboard.engines;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardEngine_MembersInjector implements MembersInjector<DashboardEngine> {
  private final Provider<Context> mContextProvider;

  public DashboardEngine_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<DashboardEngine> create(Provider<Context> mContextProvider) {
    return new DashboardEngine_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(DashboardEngine instance) {
    // Calls the provider once per injection; whether the same Context comes back each time depends
    // on the provider.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(DashboardEngine instance, Context mContext) {
    // Works only because mContext is package-private and this class lives in the same package.
    instance.mContext = mContext;
  }
}
