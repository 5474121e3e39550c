/*
 * Dagger members injector that fills the two @Inject fields of MapDirectionsPOIDetailsController
 * from their providers. injectMembers asks each provider for a value on every call and writes it
 * through static helpers. The helpers assign the package-private fields directly, which works
 * because both classes share a package.
 */
package dashboard.details;

import android.content.Context;

import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapDirectionsPOIDetailsController_MembersInjector implements MembersInjector<MapDirectionsPOIDetailsController> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider;

  public MapDirectionsPOIDetailsController_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mSubAppNavigationHelperProvider = mSubAppNavigationHelperProvider;
  }

  public static MembersInjector<MapDirectionsPOIDetailsController> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider) {
    return new MapDirectionsPOIDetailsController_MembersInjector(mApplicationContextProvider, mSubAppNavigationHelperProvider);
  }

  @Override
  public void injectMembers(MapDirectionsPOIDetailsController instance) {
    // The context is set before the navigation helper; the controller reads neither of them until
    // after injection returns.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMSubAppNavigationHelper(instance, mSubAppNavigationHelperProvider.get());
  }

  /**
   * Static so a single field can be set with a ready value without a provider, as injectMembers
   * does with provider values.
   */
  public static void injectMApplicationContext(MapDirectionsPOIDetailsController instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMSubAppNavigationHelper(MapDirectionsPOIDetailsController instance,
      SubAppNavigationHelperDelegate mSubAppNavigationHelper) {
    instance.mSubAppNavigationHelper = mSubAppNavigationHelper;
  }
}
