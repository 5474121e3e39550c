/*
 * Sets the presenter's two injected fields from a pair of providers. injectMembers asks each
 * provider for one instance per call and writes it straight into the presenter's package-visible
 * field through the static per-field methods, which can also be called on their own. The create
 * factory only wraps the constructor.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceDescriptionViewPresenter_MembersInjector implements MembersInjector<ServiceDescriptionViewPresenter> {

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider;

  public ServiceDescriptionViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.assistanceAccessibilityFocusNavigatorProvider = assistanceAccessibilityFocusNavigatorProvider;
  }

  public static MembersInjector<ServiceDescriptionViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider) {
    return new ServiceDescriptionViewPresenter_MembersInjector(mNavigationControllerProvider, assistanceAccessibilityFocusNavigatorProvider);
  }

  @Override
  public void injectMembers(ServiceDescriptionViewPresenter instance) {
    // Whether repeated calls get the same instance depends on the provider passed in, not on this
    // class.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectAssistanceAccessibilityFocusNavigator(instance, assistanceAccessibilityFocusNavigatorProvider.get());
  }

  public static void injectMNavigationController(ServiceDescriptionViewPresenter instance,
      SharedNavigationController mNavigationController) {
    // The direct field write works because the field is package-private and this class shares the
    // presenter's package.
    instance.mNavigationController = mNavigationController;
  }

  public static void injectAssistanceAccessibilityFocusNavigator(
      ServiceDescriptionViewPresenter instance,
      AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator) {
    instance.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
  }
}
