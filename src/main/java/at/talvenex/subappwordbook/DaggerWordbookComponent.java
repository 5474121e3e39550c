/*
 * Dagger component implementation for the wordbook sub-app. The Builder requires a WordbookModule,
 * and WordbookComponentImpl answers every accessor and inject call by calling that module's
 * provider factories. Nothing is cached here: each accessor call and each injection asks the
 * module again, so whether callers share an object depends only on what the module returns. The
 * inject methods write fields through each target class's MembersInjector, and each returns the
 * same instance it was given.
 */
package at.talvenex.subappwordbook;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.engines.WordbookEngine_MembersInjector;
import at.talvenex.subappwordbook.preferences.WordbookPreferences;
import at.talvenex.subappwordbook.view.WordbookCategoryPresenter;
import at.talvenex.subappwordbook.view.WordbookCategoryPresenter_MembersInjector;
import at.talvenex.subappwordbook.view.WordbookTranslationPresenter;
import at.talvenex.subappwordbook.view.WordbookTranslationPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerWordbookComponent {
  private DaggerWordbookComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private WordbookModule wordbookModule;

    private Builder() {
    }

    public Builder wordbookModule(WordbookModule wordbookModule) {
      // A null module is rejected at once, here, rather than later in build().
      this.wordbookModule = Preconditions.checkNotNull(wordbookModule);
      return this;
    }

    public WordbookComponent build() {
      // Throws if wordbookModule() was never called, so a component can't exist without its
      // module.
      Preconditions.checkBuilderRequirement(wordbookModule, WordbookModule.class);
      // The implementation keeps the module for its whole life; every provided object comes from
      // it.
      return new WordbookComponentImpl(wordbookModule);
    }
  }

  private static final class WordbookComponentImpl implements WordbookComponent {
    private final WordbookModule wordbookModule;

    private final WordbookComponentImpl wordbookComponentImpl = this;

    private WordbookComponentImpl(WordbookModule wordbookModuleParam) {
      this.wordbookModule = wordbookModuleParam;

    }

    @Override
    public Context getApplicationContext() {
      // Each call goes back to the module; the result isn't stored in this component.
      return WordbookModule_ProvideApplicationContextFactory.provideApplicationContext(wordbookModule);
    }

    @Override
    public ActionBarProvider getActionBarProvider() {
      return WordbookModule_ProvideActionBarProviderFactory.provideActionBarProvider(wordbookModule);
    }

    @Override
    public WordbookPreferences getEmergencyNumbersPreferences() {
      return WordbookModule_ProvideEmergencyNumbersPreferencesFactory.provideEmergencyNumbersPreferences(wordbookModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return WordbookModule_ProvideNavigationControllerFactory.provideNavigationController(wordbookModule);
    }

    @Override
    public void inject(WordbookEngine wordbookEngine) {
      injectWordbookEngine(wordbookEngine);
    }

    @Override
    public void inject(WordbookCategoryPresenter wordbookCategoryPresenter) {
      injectWordbookCategoryPresenter(wordbookCategoryPresenter);
    }

    @Override
    public void inject(WordbookTranslationPresenter wordbookTranslationPresenter) {
      injectWordbookTranslationPresenter(wordbookTranslationPresenter);
    }

    /**
     * WordbookEngine receives the application context and the preferences, each fetched from the
     * module separately.
     */
    private WordbookEngine injectWordbookEngine(WordbookEngine instance) {
      WordbookEngine_MembersInjector.injectMContext(instance, WordbookModule_ProvideApplicationContextFactory.provideApplicationContext(wordbookModule));
      WordbookEngine_MembersInjector.injectMPreferences(instance, WordbookModule_ProvideEmergencyNumbersPreferencesFactory.provideEmergencyNumbersPreferences(wordbookModule));
      return instance;
    }

    /**
     * The category presenter gets the context and navigation controller but no action bar
     * provider.
     */
    private WordbookCategoryPresenter injectWordbookCategoryPresenter(
        WordbookCategoryPresenter instance) {
      WordbookCategoryPresenter_MembersInjector.injectMContext(instance, WordbookModule_ProvideApplicationContextFactory.provideApplicationContext(wordbookModule));
      WordbookCategoryPresenter_MembersInjector.injectMNavigationController(instance, WordbookModule_ProvideNavigationControllerFactory.provideNavigationController(wordbookModule));
      return instance;
    }

    /**
     * The translation presenter is the only target that also receives the action bar provider.
     */
    private WordbookTranslationPresenter injectWordbookTranslationPresenter(
        WordbookTranslationPresenter instance) {
      WordbookTranslationPresenter_MembersInjector.injectMContext(instance, WordbookModule_ProvideApplicationContextFactory.provideApplicationContext(wordbookModule));
      WordbookTranslationPresenter_MembersInjector.injectMActionBarProvider(instance, WordbookModule_ProvideActionBarProviderFactory.provideActionBarProvider(wordbookModule));
      WordbookTranslationPresenter_MembersInjector.injectMNavigationController(instance, WordbookModule_ProvideNavigationControllerFactory.provideNavigationController(wordbookModule));
      return instance;
    }
  }
}
