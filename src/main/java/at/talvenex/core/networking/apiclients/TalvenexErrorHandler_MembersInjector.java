/*
 * Supplies the Context that TalvenexErrorHandler needs. create wraps a Provider, and each
 * injectMembers call asks that provider for a Context and writes it straight into the handler's
 * package-private mApplicationContext field.
 */
package at.talvenex.core.networking.apiclients;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TalvenexErrorHandler_MembersInjector implements MembersInjector<TalvenexErrorHandler> {
  private final Provider<Context> mApplicationContextProvider;

  public TalvenexErrorHandler_MembersInjector(Provider<Context> mApplicationContextProvider) {  
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<TalvenexErrorHandler> create(Provider<Context> mApplicationContextProvider) {  
      return new TalvenexErrorHandler_MembersInjector(mApplicationContextProvider);
  }

  @Override
  public void injectMembers(TalvenexErrorHandler instance) {  
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  /**
   * Static, so the field can also be set without a provider. It overwrites any earlier value and
   * passes null through unchanged.
   */
  public static void injectMApplicationContext(TalvenexErrorHandler instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
