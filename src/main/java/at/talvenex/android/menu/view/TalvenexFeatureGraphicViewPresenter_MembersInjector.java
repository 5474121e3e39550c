/*
 * Dagger members injector for the presenter, holding providers for the navigation controller, the
 * application context and the preferences, plus an injector for the ViewPresenter supertype.
 * injectMembers rejects a null target, runs the supertype injector, and then assigns each field
 * from a fresh get() on its provider, so whether fields share instances depends on how each
 * provider is scoped. create is a static factory that only calls the constructor.
 */
package at.talvenex.android.menu.view;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.subappmyoeamtc.featuregraphic.TalvenexFeatureGraphicView;

import dagger.MembersInjector;

import javax.inject.Provider;

import mortar.ViewPresenter;

public final class TalvenexFeatureGraphicViewPresenter_MembersInjector
    implements MembersInjector<TalvenexFeatureGraphicViewPresenter> {
  private final MembersInjector<ViewPresenter<TalvenexFeatureGraphicView>> supertypeInjector;
  private final Provider<NavigationController> mNavigationControllerProvider;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<TALVENEXPreferences> mPreferencesProvider;

  public TalvenexFeatureGraphicViewPresenter_MembersInjector(
      MembersInjector<ViewPresenter<TalvenexFeatureGraphicView>> supertypeInjector,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  @Override
  public void injectMembers(TalvenexFeatureGraphicViewPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so base class members are set before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // The presenter's fields are package-private, which lets this class in the same package assign
    // them directly.
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static MembersInjector<TalvenexFeatureGraphicViewPresenter> create(
      MembersInjector<ViewPresenter<TalvenexFeatureGraphicView>> supertypeInjector,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider) {  
    return new TalvenexFeatureGraphicViewPresenter_MembersInjector(supertypeInjector, mNavigationControllerProvider, mApplicationContextProvider, mPreferencesProvider);
  }
}
