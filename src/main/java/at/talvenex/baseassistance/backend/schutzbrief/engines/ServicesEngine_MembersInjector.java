/*
 * Assigns a Context taken from the provider to the mContext field of a ServicesEngine, the field
 * its asset loading reads.
 */
package at.talvenex.baseassistance.backend.schutzbrief.engines;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicesEngine_MembersInjector implements MembersInjector<ServicesEngine> {
  private final Provider<Context> mContextProvider;

  public ServicesEngine_MembersInjector(Provider<Context> mContextProvider) {  
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ServicesEngine> create(Provider<Context> mContextProvider) {  
    return new ServicesEngine_MembersInjector(mContextProvider);
  }

  /**
   * The provider is asked for a Context once per injected instance.
   */
  @Override
  public void injectMembers(ServicesEngine instance) {  
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(ServicesEngine instance, Context mContext) {  
    instance.mContext = mContext;
  }
}
