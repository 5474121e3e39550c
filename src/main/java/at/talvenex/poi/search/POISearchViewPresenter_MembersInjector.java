/*
 * Sets the presenter's application context from a Provider. On each injectMembers call it reads
 * the provider once and assigns that value directly to the presenter's mApplicationContext field.
 * The field must therefore stay non-private and in the same package for the assignment to compile.
 */
package at.talvenex.poi.search;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the application context into POISearchViewPresenter.
 */
public final class POISearchViewPresenter_MembersInjector implements MembersInjector<POISearchViewPresenter> {
  private final Provider<Context> mApplicationContextProvider;

  public POISearchViewPresenter_MembersInjector(Provider<Context> mApplicationContextProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<POISearchViewPresenter> create(
      Provider<Context> mApplicationContextProvider) {
    return new POISearchViewPresenter_MembersInjector(mApplicationContextProvider);
  }

  @Override
  public void injectMembers(POISearchViewPresenter instance) {
    // The provider is queried on every injection, so each call assigns whatever context it
    // supplies at that moment.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  public static void injectMApplicationContext(
      POISearchViewPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
