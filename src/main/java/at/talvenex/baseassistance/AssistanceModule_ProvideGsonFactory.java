/*
 * Lets Dagger get AssistanceModule's Gson through the Factory interface: get() and the static
 * provideGson share one path, which runs from the held module's provideGson through a null check.
 */
package at.talvenex.baseassistance;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adapts AssistanceModule.provideGson to a Factory. get() calls the module every time
 * and caches nothing.
 */
public final class AssistanceModule_ProvideGsonFactory implements Factory<Gson> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideGsonFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static AssistanceModule_ProvideGsonFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(AssistanceModule instance) {
    // checkNotNullFromProvides throws when the module returns null, so no caller gets a null Gson.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
