/*
 * Keeps one lazily created registry of settings items in registration order; getInstance builds it
 * on first call under the class lock.
 */
package at.talvenex.settings.manager;

import at.talvenex.settings.manager.settingsitem.SettingsItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsManager {

    private static SettingsManager sInstanceHolder = null;

    private List<SettingsItem> mSettingsItems;

    public static synchronized SettingsManager getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new SettingsManager();
        }
        return sInstanceHolder;
    }

    protected SettingsManager() {
        mSettingsItems = new ArrayList<>();
    }

    public void registerItem(SettingsItem item) {
        mSettingsItems.add(item);
    }

    public List<SettingsItem> getSettingsItems() {
        // Returns the stored list itself, so changes made by callers alter the registry.
        return mSettingsItems;
    }
}
