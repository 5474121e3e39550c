/*
 * Supplies the AssetManager from SmartConnectBackendModule on demand and turns a null result into
 * an immediate NullPointerException, so consumers never receive null. The module is asked again on
 * every call, and nothing is cached.
 */
package at.talvenex.subappconnectedcar.backend;

import android.content.res.AssetManager;

import dagger.internal.Factory;

public final class SmartConnectBackendModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
    private final SmartConnectBackendModule module;

    public SmartConnectBackendModule_ProvideAssetManagerFactory(SmartConnectBackendModule module) {
        this.module = module;
    }

    @Override
    public AssetManager get() {
        AssetManager assetManager = module.provideAssetManager();
        if (assetManager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return assetManager;
    }

    public static Factory<AssetManager> create(
            SmartConnectBackendModule module) {
        return new SmartConnectBackendModule_ProvideAssetManagerFactory(module);
    }
}
