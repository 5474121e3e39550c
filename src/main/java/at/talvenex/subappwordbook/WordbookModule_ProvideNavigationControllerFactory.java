/*
 * Dagger Factory for SharedNavigationController. get() routes through the static
 * provideNavigationController helper, which calls the module's method and passes the value through
 * checkNotNullFromProvides. A null controller given to WordbookModule therefore surfaces as a
 * NullPointerException when it is first requested, not when the module is built.
 */
package at.talvenex.subappwordbook;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WordbookModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final WordbookModule module;

  public WordbookModule_ProvideNavigationControllerFactory(WordbookModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static WordbookModule_ProvideNavigationControllerFactory create(WordbookModule module) {
    return new WordbookModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(WordbookModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
