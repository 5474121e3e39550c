/*
 * Fills the two injected fields of the nested TrafficSecondaryListDataSource, an injection that
 * the nested class's own constructor triggers through the component. The providers are stored at
 * construction and each is read once per injectMembers call.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficPOIController_TrafficSecondaryListDataSource_MembersInjector implements MembersInjector<TrafficPOIController.TrafficSecondaryListDataSource> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TrafficPOIController_TrafficSecondaryListDataSource_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  /**
   * The context is assigned before the navigation controller; the data source's menu handling
   * reads both only after injection.
   */
  @Override
  public void injectMembers(TrafficPOIController.TrafficSecondaryListDataSource instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static MembersInjector<TrafficPOIController.TrafficSecondaryListDataSource> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TrafficPOIController_TrafficSecondaryListDataSource_MembersInjector(
        mApplicationContextProvider, mNavigationControllerProvider);
  }

  /**
   * The static setters take Object and cast it to the nested class, so any other argument type
   * throws ClassCastException; the cast then reaches the package-private field directly.
   */
  public static void injectMApplicationContext(
      Object instance, Context mApplicationContext) {
    ((TrafficPOIController.TrafficSecondaryListDataSource) instance).mApplicationContext = mApplicationContext;
  }

  public static void injectMNavigationController(
      Object instance, SharedNavigationController mNavigationController) {
    ((TrafficPOIController.TrafficSecondaryListDataSource) instance).mNavigationController = mNavigationController;
  }
}
