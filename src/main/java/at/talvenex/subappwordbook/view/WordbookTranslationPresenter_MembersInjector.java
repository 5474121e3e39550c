/*
 * Dagger members injector that fills the presenter's three @Inject fields from providers.
 * injectMembers calls get() on each provider and writes the context, action bar provider and
 * navigation controller in that order. The static inject methods assign the package-private fields
 * directly, which requires this class to sit in the presenter's package.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordbookTranslationPresenter_MembersInjector implements MembersInjector<WordbookTranslationPresenter> {
  private final Provider<Context> mContextProvider;
  private final Provider<ActionBarProvider> mActionBarProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  /**
   * Providers are stored as given; values are only requested from them when injectMembers runs.
   */
  public WordbookTranslationPresenter_MembersInjector(Provider<Context> mContextProvider, Provider<ActionBarProvider> mActionBarProvider, Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mContextProvider = mContextProvider;
    this.mActionBarProvider = mActionBarProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  /**
   * Called from the presenter's onEnterScope through the sub-app component, before the action bar
   * provider is used.
   */
  @Override
  public void injectMembers(WordbookTranslationPresenter instance) {
    injectMContext(instance, mContextProvider.get());
    injectMActionBarProvider(instance, mActionBarProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static MembersInjector<WordbookTranslationPresenter> create(Provider<Context> mContextProvider, Provider<ActionBarProvider> mActionBarProvider, Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new WordbookTranslationPresenter_MembersInjector(mContextProvider, mActionBarProvider, mNavigationControllerProvider);
  }

  public static void injectMContext(WordbookTranslationPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMActionBarProvider(WordbookTranslationPresenter instance, ActionBarProvider mActionBarProvider) {
    instance.mActionBarProvider = mActionBarProvider;
  }

  public static void injectMNavigationController(WordbookTranslationPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
