/*
 * Assigns a Context taken from the provider to the mContext field of a TermsAndConditionsEngine,
 * which its asset loading uses to open the terms file.
 */
package at.talvenex.baseassistance.backend.schutzbrief.engines;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndConditionsEngine_MembersInjector implements MembersInjector<TermsAndConditionsEngine> {
  private final Provider<Context> mContextProvider;

  public TermsAndConditionsEngine_MembersInjector(Provider<Context> mContextProvider) {  
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<TermsAndConditionsEngine> create(Provider<Context> mContextProvider) {  
    return new TermsAndConditionsEngine_MembersInjector(mContextProvider);
  }

  /**
   * One Context is fetched from the provider for each injected instance.
   */
  @Override
  public void injectMembers(TermsAndConditionsEngine instance) {  
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(TermsAndConditionsEngine instance, Context mContext) {  
    instance.mContext = mContext;
  }
}
