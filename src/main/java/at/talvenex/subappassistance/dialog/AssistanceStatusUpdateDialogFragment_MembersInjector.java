/*
 * Fills the one injectable field of AssistanceStatusUpdateDialogFragment from a provider.
 * injectMembers asks the provider for a value on each call and hands it to the static
 * injectMNavigationController, which writes the package-visible field directly. That static method
 * can also be called on its own with a ready value.
 */
package at.talvenex.subappassistance.dialog;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistanceStatusUpdateDialogFragment_MembersInjector implements MembersInjector<AssistanceStatusUpdateDialogFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public AssistanceStatusUpdateDialogFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<AssistanceStatusUpdateDialogFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new AssistanceStatusUpdateDialogFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(AssistanceStatusUpdateDialogFragment instance) {
    // get() is called once per injection, so whether fragments share one controller depends on how
    // the provider is scoped.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(AssistanceStatusUpdateDialogFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
