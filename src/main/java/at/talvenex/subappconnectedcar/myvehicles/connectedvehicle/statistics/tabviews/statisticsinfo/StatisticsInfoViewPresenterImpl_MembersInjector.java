/*
 * Fills the injectable fields of a StatisticsInfoViewPresenterImpl. It first runs the injector for
 * its GenericViewPresenter<StackContainerLayout> base, then sets applicationContext from a Context
 * provider. Both collaborators are stored at construction and queried on every injectMembers call,
 * so whether several instances share one Context depends on how that provider is scoped.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.shared.stackcontainer.StackContainerLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsInfoViewPresenterImpl_MembersInjector
    implements MembersInjector<StatisticsInfoViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<StackContainerLayout>>
      supertypeInjector;
  private final Provider<Context> applicationContextProvider;

  public StatisticsInfoViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(StatisticsInfoViewPresenterImpl instance) {
    // A null target is rejected before any injector or provider is touched, so nothing is left
    // half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
  }

  public static MembersInjector<StatisticsInfoViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider) {
    return new StatisticsInfoViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider);
  }
}
