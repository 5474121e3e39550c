/*
 * Factory for the app preferences: each get delegates to provideTalvenexPreferences and rejects a
 * null result.
 */
package at.talvenex.android.common.datapersistence;

import at.talvenex.android.manager.TALVENEXPreferences;

import dagger.internal.Factory;

public final class DataPersistenceModule_ProvideTalvenexPreferencesFactory implements Factory<TALVENEXPreferences> {
  private final DataPersistenceModule module;

  public DataPersistenceModule_ProvideTalvenexPreferencesFactory(DataPersistenceModule module) {
    this.module = module;
  }

  @Override
  public TALVENEXPreferences get() {
    TALVENEXPreferences provided = module.provideTalvenexPreferences();
    // A null preferences object fails the getter or injection that first asks for it, with this
    // exception.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TALVENEXPreferences> create(DataPersistenceModule module) {
    return new DataPersistenceModule_ProvideTalvenexPreferencesFactory(module);
  }
}
