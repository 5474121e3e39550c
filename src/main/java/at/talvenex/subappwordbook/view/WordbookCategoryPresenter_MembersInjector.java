/*
 * Fills the presenter's injected Context and SharedNavigationController fields from two providers.
 * The constructor and create only store the providers; injectMembers asks each provider for a
 * value and hands it to the matching static setter. Those setters work only because both fields
 * are package-private and share this package.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordbookCategoryPresenter_MembersInjector implements MembersInjector<WordbookCategoryPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public WordbookCategoryPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mContextProvider = mContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<WordbookCategoryPresenter> create(
      Provider<Context> mContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new WordbookCategoryPresenter_MembersInjector(
        mContextProvider, mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(WordbookCategoryPresenter instance) {
    // Each provider's get is called on every injection, so whether presenters share one instance
    // depends on how that provider is scoped.
    injectMContext(instance, mContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  /**
   * Writes the field directly, with no null check.
   */
  public static void injectMContext(WordbookCategoryPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMNavigationController(WordbookCategoryPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
