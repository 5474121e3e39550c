/*
 * Fills the fragment's two injected fields from providers, with one injectMembers call per
 * fragment instance. injectMembers reads each provider at call time and passes the result to a
 * static setter. Those setters assign the package-private fields directly.
 */
package at.talvenex.baseassistance.costrefund;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CostRefundFragment_MembersInjector implements MembersInjector<CostRefundFragment> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public CostRefundFragment_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  /**
   * Only stores the providers, so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<CostRefundFragment> create(Provider<Gson> mGsonProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new CostRefundFragment_MembersInjector(mGsonProvider, mNavigationControllerProvider);
  }

  /**
   * Each call asks the providers again, so whether two fragments share a Gson or controller
   * depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(CostRefundFragment instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  /**
   * Static, so a component can set a single field without building an injector; the value is
   * assigned as given.
   */
  public static void injectMGson(CostRefundFragment instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMNavigationController(CostRefundFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
