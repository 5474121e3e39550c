/*
 * Fills the presenter's package-visible mContext field from a Context provider; injectMembers asks
 * the provider for a value on each call and assigns it directly.
 */
package at.talvenex.subappemergencynumbers.view;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyNumberViewPresenter_MembersInjector implements MembersInjector<EmergencyNumberViewPresenter> {
  private final Provider<Context> mContextProvider;

  public EmergencyNumberViewPresenter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<EmergencyNumberViewPresenter> create(Provider<Context> mContextProvider) {
    return new EmergencyNumberViewPresenter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(EmergencyNumberViewPresenter instance) {
    // Whether each call gets a new or a shared Context depends on the provider.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(EmergencyNumberViewPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }
}
