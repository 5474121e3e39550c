/*
 * Dagger members injector for AssistanceRootFragmentViewPresenter: it holds three providers, and
 * on each injectMembers call it takes one instance from each and writes it into the presenter's
 * navigation controller, application context and accessibility focus navigator fields. Each static
 * inject method assigns a single field and can be called on its own. Because they write the fields
 * directly from this package, those presenter fields must not be private.
 */
package at.talvenex.subappassistance.root.view;

import android.content.Context;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistanceRootFragmentViewPresenter_MembersInjector implements MembersInjector<AssistanceRootFragmentViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider;

  public AssistanceRootFragmentViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.assistanceAccessibilityFocusNavigatorProvider = assistanceAccessibilityFocusNavigatorProvider;
  }

  /**
   * create only wraps the providers; nothing is requested from them until injectMembers runs.
   */
  public static MembersInjector<AssistanceRootFragmentViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider) {
    return new AssistanceRootFragmentViewPresenter_MembersInjector(mNavigationControllerProvider, mApplicationContextProvider, assistanceAccessibilityFocusNavigatorProvider);
  }

  @Override
  public void injectMembers(AssistanceRootFragmentViewPresenter instance) {
    // Every call asks each provider anew, so injecting the same presenter twice may replace its
    // instances, depending on how each provider is bound.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectAssistanceAccessibilityFocusNavigator(instance, assistanceAccessibilityFocusNavigatorProvider.get());
  }

  public static void injectMNavigationController(AssistanceRootFragmentViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(AssistanceRootFragmentViewPresenter instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectAssistanceAccessibilityFocusNavigator(
      AssistanceRootFragmentViewPresenter instance,
      AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator) {
    instance.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
  }
}
