/*
 * Fills EditPositionFragment's two @Inject fields from providers. injectMembers takes one value
 * from each provider and writes it straight into the field, which is why those fields are
 * package-visible rather than private. The fragment triggers this through the shared component in
 * onCreate.
 */
package at.talvenex.baseshared.fragment;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.places.PlacesInitializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditPositionFragment_MembersInjector implements MembersInjector<EditPositionFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<PlacesInitializer> placesInitializerProvider;

  public EditPositionFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<PlacesInitializer> placesInitializerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.placesInitializerProvider = placesInitializerProvider;
  }

  public static MembersInjector<EditPositionFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<PlacesInitializer> placesInitializerProvider) {
    return new EditPositionFragment_MembersInjector(mNavigationControllerProvider, placesInitializerProvider);
  }

  @Override
  public void injectMembers(EditPositionFragment instance) {
    // Each call asks the providers again, so whether the fragment gets a shared or a new object
    // depends on how each provider is scoped.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectPlacesInitializer(instance, placesInitializerProvider.get());
  }

  /**
   * Static so a field can be set without an injector instance. The value is assigned as given,
   * with no null check.
   */
  public static void injectMNavigationController(EditPositionFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectPlacesInitializer(EditPositionFragment instance,
      PlacesInitializer placesInitializer) {
    instance.placesInitializer = placesInitializer;
  }
}
