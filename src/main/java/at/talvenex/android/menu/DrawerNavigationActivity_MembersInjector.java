/*
 * Fills a DrawerNavigationActivity's injected fields from four providers, after first letting the
 * SharedActivity injector set the inherited ones. The component builds one instance of this
 * injector in its initialize step and calls injectMembers from inject(DrawerNavigationActivity).
 * Because the component wraps those providers in DoubleCheck, each injection writes the same
 * cached objects.
 */
package at.talvenex.android.menu;

import at.talvenex.android.deeplinking.DeepLinkingController;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawerNavigationActivity_MembersInjector
    implements MembersInjector<DrawerNavigationActivity> {
  /**
   * Runs before the subclass fields, so the SharedActivity fields are already in place when the
   * activity's own fields are assigned.
   */
  private final MembersInjector<SharedActivity> supertypeInjector;

  private final Provider<NavigationController> mNavigationControllerProvider;

  private final Provider<ActionBarProvider> mActionBarProvider;

  private final Provider<TALVENEXPreferences> mPreferencesProvider;

  private final Provider<DeepLinkingController> mDeepLinkingControllerProvider;

  public DrawerNavigationActivity_MembersInjector(
      MembersInjector<SharedActivity> supertypeInjector,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<ActionBarProvider> mActionBarProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider,
      Provider<DeepLinkingController> mDeepLinkingControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mActionBarProvider = mActionBarProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mDeepLinkingControllerProvider = mDeepLinkingControllerProvider;
  }

  @Override
  public void injectMembers(DrawerNavigationActivity instance) {    if (instance == null) {
      // Null is rejected before the supertype step, so no partial injection takes place.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These fields are not private on the activity, which lets this injector in the same package
    // assign them directly.
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mActionBarProvider = mActionBarProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
    instance.mDeepLinkingController = mDeepLinkingControllerProvider.get();
  }

  /**
   * Static factory used by the component. Like the constructor, it only stores the supertype
   * injector and the providers and calls none of them.
   */
  public static MembersInjector<DrawerNavigationActivity> create(
      MembersInjector<SharedActivity> supertypeInjector,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<ActionBarProvider> mActionBarProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider,
      Provider<DeepLinkingController> mDeepLinkingControllerProvider) {    return new DrawerNavigationActivity_MembersInjector(
        supertypeInjector,
        mNavigationControllerProvider,
        mActionBarProvider,
        mPreferencesProvider,
        mDeepLinkingControllerProvider);
  }
}
