/*
 * Makes the module's application context available as a Factory, calling the module on each get.
 */
package at.talvenex.subappparking;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingSubAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ParkingSubAppModule module;

  public ParkingSubAppModule_ProvideApplicationContextFactory(ParkingSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Each call reaches the module again, which returns its stored context.
    return provideApplicationContext(module);
  }

  public static ParkingSubAppModule_ProvideApplicationContextFactory create(
      ParkingSubAppModule module) {
    return new ParkingSubAppModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(ParkingSubAppModule instance) {
    // Throws a NullPointerException if the module returns null, rather than passing null into
    // injected code.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
