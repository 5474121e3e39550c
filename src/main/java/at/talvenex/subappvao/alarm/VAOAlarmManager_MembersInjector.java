/*
 * Fills the injected fields of a VAOAlarmManager from Dagger providers, after first running the
 * injector of its BroadcastReceiver supertype.
 */
package at.talvenex.subappvao.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;

import at.talvenex.subappvao.intent.VAOIntentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VAOAlarmManager_MembersInjector implements MembersInjector<VAOAlarmManager> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<VAOIntentProvider> mIntentProvider;

  public VAOAlarmManager_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<VAOIntentProvider> mIntentProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mIntentProvider = mIntentProvider;
  }

  @Override
  public void injectMembers(VAOAlarmManager instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the provider, so whether the instance gets a shared or a new
    // object depends on that provider's binding.
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mIntentProvider = mIntentProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor with these three arguments.
   */
  public static MembersInjector<VAOAlarmManager> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<VAOIntentProvider> mIntentProvider) {
    return new VAOAlarmManager_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mIntentProvider);
  }
}
