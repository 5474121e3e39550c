/*
 * Fills the two injected fields of a PushEngine, its AssistancePreferences and ClientInfo, by
 * assigning them directly, which requires those fields to be visible within the package.
 */
package at.talvenex.baseassistance.backend.push;

import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.preferences.AssistancePreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushEngine_MembersInjector implements MembersInjector<PushEngine> {
  private final Provider<AssistancePreferences> mPreferencesProvider;
  private final Provider<ClientInfo> mClientInfoProvider;

  public PushEngine_MembersInjector(Provider<AssistancePreferences> mPreferencesProvider,
      Provider<ClientInfo> mClientInfoProvider) {  
    this.mPreferencesProvider = mPreferencesProvider;
    this.mClientInfoProvider = mClientInfoProvider;
  }

  public static MembersInjector<PushEngine> create(Provider<AssistancePreferences> mPreferencesProvider,
      Provider<ClientInfo> mClientInfoProvider) {  
    return new PushEngine_MembersInjector(mPreferencesProvider, mClientInfoProvider);
  }

  /**
   * Each provider is asked once per injected instance, with preferences assigned before client
   * info.
   */
  @Override
  public void injectMembers(PushEngine instance) {  
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMClientInfo(instance, mClientInfoProvider.get());
  }

  /**
   * These static setters let a single field be set without building an injector.
   */
  public static void injectMPreferences(PushEngine instance, AssistancePreferences mPreferences) {  
    instance.mPreferences = mPreferences;
  }

  public static void injectMClientInfo(PushEngine instance, ClientInfo mClientInfo) {  
    instance.mClientInfo = mClientInfo;
  }
}
