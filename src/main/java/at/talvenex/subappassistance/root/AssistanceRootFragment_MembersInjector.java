/*
 * Injects the navigation controller into an already created AssistanceRootFragment. Each
 * injectMembers call asks the provider for a SharedNavigationController and writes it into the
 * fragment's package-visible field through the static setter. The setter can also be called on its
 * own with any instance.
 */
package at.talvenex.subappassistance.root;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistanceRootFragment_MembersInjector implements MembersInjector<AssistanceRootFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public AssistanceRootFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<AssistanceRootFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new AssistanceRootFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(AssistanceRootFragment instance) {
    // Whether get returns a new or a shared controller depends on how the provider is bound.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(AssistanceRootFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
