/*
 * Dagger members injector for MapItemPOIDetailsController: injectMembers asks the provider for a
 * navigation helper on every call. It assigns that helper to the package-private field through the
 * static helper, which can also be called directly with a ready value.
 */
package dashboard.details;

import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapItemPOIDetailsController_MembersInjector implements MembersInjector<MapItemPOIDetailsController> {
  private final Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider;

  public MapItemPOIDetailsController_MembersInjector(
      Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider) {
    this.mSubAppNavigationHelperProvider = mSubAppNavigationHelperProvider;
  }

  public static MembersInjector<MapItemPOIDetailsController> create(
      Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider) {
    // Static factory equivalent to the constructor, wrapping the same single provider.
    return new MapItemPOIDetailsController_MembersInjector(mSubAppNavigationHelperProvider);
  }

  @Override
  public void injectMembers(MapItemPOIDetailsController instance) {
    injectMSubAppNavigationHelper(instance, mSubAppNavigationHelperProvider.get());
  }

  public static void injectMSubAppNavigationHelper(MapItemPOIDetailsController instance,
      SubAppNavigationHelperDelegate mSubAppNavigationHelper) {
    instance.mSubAppNavigationHelper = mSubAppNavigationHelper;
  }
}
