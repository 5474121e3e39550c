/*
 * Fills the injected fields of LiveStatusActivity from six providers: three supply fields declared
 * in SharedActivity, set through SharedActivity_MembersInjector, and three supply the activity's
 * own fields. injectMembers asks each provider for a value at call time and sets the superclass
 * fields before the subclass ones. The static inject methods each assign a single field and can be
 * called on their own.
 */
package at.talvenex.livestatusfeature;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.navigationcontroller.SharedActivity_MembersInjector;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStatusActivity_MembersInjector implements MembersInjector<LiveStatusActivity> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<SharedPermissionController> mPermissionControllerProvider;

  private final Provider<CoreActivityProvider> mActivityProvider;

  /**
   * A second SharedNavigationController provider, separate from the superclass one; its value goes
   * to the mNavigationController field declared in LiveStatusActivity, which the activity's own
   * methods use.
   */
  private final Provider<SharedNavigationController> mLiveStatusNavigationControllerProvider;

  private final Provider<AssistancePreferences> mAssistancePreferencesProvider;

  private final Provider<InstantDeepLinkingController> mInstantDeepLinkingControllerProvider;

  public LiveStatusActivity_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider,
      Provider<CoreActivityProvider> mActivityProvider,
      Provider<SharedNavigationController> mLiveStatusNavigationControllerProvider,
      Provider<AssistancePreferences> mAssistancePreferencesProvider,
      Provider<InstantDeepLinkingController> mInstantDeepLinkingControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mPermissionControllerProvider = mPermissionControllerProvider;
    this.mActivityProvider = mActivityProvider;
    this.mLiveStatusNavigationControllerProvider = mLiveStatusNavigationControllerProvider;
    this.mAssistancePreferencesProvider = mAssistancePreferencesProvider;
    this.mInstantDeepLinkingControllerProvider = mInstantDeepLinkingControllerProvider;
  }

  /**
   * Static factory; it builds the injector exactly as the constructor does.
   */
  public static MembersInjector<LiveStatusActivity> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider,
      Provider<CoreActivityProvider> mActivityProvider,
      Provider<SharedNavigationController> mLiveStatusNavigationControllerProvider,
      Provider<AssistancePreferences> mAssistancePreferencesProvider,
      Provider<InstantDeepLinkingController> mInstantDeepLinkingControllerProvider) {
    return new LiveStatusActivity_MembersInjector(
        mNavigationControllerProvider,
        mPermissionControllerProvider,
        mActivityProvider,
        mLiveStatusNavigationControllerProvider,
        mAssistancePreferencesProvider,
        mInstantDeepLinkingControllerProvider);
  }

  /**
   * Each provider's get() is called once per injection; whether that returns a shared or a new
   * instance depends on how the provider is bound.
   */
  @Override
  public void injectMembers(LiveStatusActivity instance) {
    SharedActivity_MembersInjector.injectMNavigationController(
        instance, mNavigationControllerProvider.get());
    SharedActivity_MembersInjector.injectMPermissionController(
        instance, mPermissionControllerProvider.get());
    SharedActivity_MembersInjector.injectMActivityProvider(instance, mActivityProvider.get());
    // The instance's static type is LiveStatusActivity, so this assignment reaches the field that
    // class declares rather than the superclass field filled above.
    injectMNavigationController(instance, mLiveStatusNavigationControllerProvider.get());
    injectMAssistancePreferences(instance, mAssistancePreferencesProvider.get());
    injectMInstantDeepLinkingController(instance, mInstantDeepLinkingControllerProvider.get());
  }

  /**
   * The assigned fields are package-private, so these helpers work only from the activity's own
   * package.
   */
  public static void injectMNavigationController(
      LiveStatusActivity instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMAssistancePreferences(
      LiveStatusActivity instance, AssistancePreferences mAssistancePreferences) {
    instance.mAssistancePreferences = mAssistancePreferences;
  }

  public static void injectMInstantDeepLinkingController(
      LiveStatusActivity instance, InstantDeepLinkingController mInstantDeepLinkingController) {
    instance.mInstantDeepLinkingController = mInstantDeepLinkingController;
  }
}
