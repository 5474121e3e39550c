/*
 * Injects a TrafficAlertTrafficEventsSectionView by first running the injector for its
 * POISectionView supertype. It then sets the view's own navigation controller from a provider.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.details.sections.POISectionView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficAlertTrafficEventsSectionView_MembersInjector
    implements MembersInjector<TrafficAlertTrafficEventsSectionView> {
  /**
   * Handles the fields declared on POISectionView, so this class sets only the one field of its
   * own.
   */
  private final MembersInjector<POISectionView> supertypeInjector;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TrafficAlertTrafficEventsSectionView_MembersInjector(
      MembersInjector<POISectionView> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(TrafficAlertTrafficEventsSectionView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own field, and a failure there leaves
    // mNavigationController unset.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<TrafficAlertTrafficEventsSectionView> create(
      MembersInjector<POISectionView> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TrafficAlertTrafficEventsSectionView_MembersInjector(
        supertypeInjector, mNavigationControllerProvider);
  }
}
