/*
 * Turns one MyTalvenexSubAppModule into a working MyTalvenexSubAppComponent. Builder collects the
 * module, and build checks it and calls the private constructor. The constructor runs initialize,
 * which wraps each module method in a factory that rejects null, and builds the presenter's
 * members injector from three of those factories. Getters and inject only delegate to these
 * fields, so they rely on initialize having run, which the constructor ensures.
 */
package at.talvenex.subappmyoeamtc;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.Preferences;
import at.talvenex.subappmyoeamtc.view.MyTalvenexViewPresenter;
import at.talvenex.subappmyoeamtc.view.MyTalvenexViewPresenter_MembersInjector;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Component backed by one MyTalvenexSubAppModule. Each getter calls its provider again on every
 * call, and this class caches nothing, so callers get whatever the module currently holds.
 */
public final class DaggerMyTalvenexSubAppComponent implements MyTalvenexSubAppComponent {
  /**
   * Reads provideApplicationContext on each get; a null held by the module throws
   * NullPointerException at lookup, not at build.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<ClientIntentFilter> provideClientIntentFilterProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<SharedNavigationController> provideNavigationControllerProvider;

  /**
   * Built from the preferences, navigation controller and intent filter providers only; the
   * context provider is not passed to it.
   */
  private MembersInjector<MyTalvenexViewPresenter> myTalvenexViewPresenterMembersInjector;

  private DaggerMyTalvenexSubAppComponent(Builder builder) {
    // Without this call every field stays null and the first getter or inject would throw
    // NullPointerException.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // All four factories get the same module instance, so every provider reads from one set of
    // stored values.
    this.provideApplicationContextProvider =
        MyTalvenexSubAppModule_ProvideApplicationContextFactory.create(builder.myTalvenexSubAppModule);
    this.provideClientIntentFilterProvider =
        MyTalvenexSubAppModule_ProvideClientIntentFilterFactory.create(
            builder.myTalvenexSubAppModule);
    this.providePreferencesProvider =
        MyTalvenexSubAppModule_ProvidePreferencesFactory.create(builder.myTalvenexSubAppModule);
    this.provideNavigationControllerProvider =
        MyTalvenexSubAppModule_ProvideNavigationControllerFactory.create(
            builder.myTalvenexSubAppModule);
    // The providers are passed in the order preferences, navigation controller, intent filter.
    // That order must match the parameters of MyTalvenexViewPresenter_MembersInjector.create.
    // MembersInjectors.noOp() fills the supertype step, so no superclass members are injected.
    this.myTalvenexViewPresenterMembersInjector =
        MyTalvenexViewPresenter_MembersInjector.create(
            MembersInjectors.noOp(),
            providePreferencesProvider,
            provideNavigationControllerProvider,
            provideClientIntentFilterProvider);
  }

  @Override
  public Context getApplciationContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public ClientIntentFilter getClientIntentFilter() {
    return provideClientIntentFilterProvider.get();
  }

  @Override
  public Preferences getPreferences() {
    return providePreferencesProvider.get();
  }

  @Override
  public SharedNavigationController getNavigationController() {
    return provideNavigationControllerProvider.get();
  }

  @Override
  public void inject(MyTalvenexViewPresenter myTalvenexViewPresenter) {
    // The injector reads its three providers during this call, so a null held by the module
    // surfaces here as NullPointerException.
    myTalvenexViewPresenterMembersInjector.injectMembers(myTalvenexViewPresenter);
  }

  public static final class Builder {
    private MyTalvenexSubAppModule myTalvenexSubAppModule;

    private Builder() {}

    public MyTalvenexSubAppComponent build() {
      // No default module is created; build fails unless the setter was called first.
      if (myTalvenexSubAppModule == null) {
        throw new IllegalStateException("myTalvenexSubAppModule must be set");
      }
      return new DaggerMyTalvenexSubAppComponent(this);
    }

    public Builder myTalvenexSubAppModule(MyTalvenexSubAppModule myTalvenexSubAppModule) {
      // Null is rejected at once; calling the setter twice keeps the last module.
      if (myTalvenexSubAppModule == null) {
        throw new NullPointerException("myTalvenexSubAppModule");
      }
      this.myTalvenexSubAppModule = myTalvenexSubAppModule;
      return this;
    }
  }
}
