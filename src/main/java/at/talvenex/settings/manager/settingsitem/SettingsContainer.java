/*
 * Groups settings items under a fixed identifier, with a title and button text that can change;
 * items keep insertion order and duplicates are allowed.
 */
package at.talvenex.settings.manager.settingsitem;

import java.util.ArrayList;
import java.util.List;

public class SettingsContainer {
  private String mIdentifier;
  private String mTitle;
  /**
   * Stays null until setButtonText is called, because the constructor never sets it.
   */
  private String mButtonText;

  private List<SettingsItem> mSettingsItems;

  public SettingsContainer(String identifier, String title) {
    mSettingsItems = new ArrayList<>();
    mIdentifier = identifier;
    mTitle = title;
  }

  public void addSettingsItem(SettingsItem item) {
    mSettingsItems.add(item);
  }

  public void removeSettingsItem(SettingsItem item) {
    // Removes only the first entry equal to item and does nothing if it is absent; SettingsItem
    // does not override equals, so this matches by reference.
    mSettingsItems.remove(item);
  }

  public String getIdentifier() {
    return mIdentifier;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public String getButtonText() {
    return mButtonText;
  }

  public void setButtonText(String buttonText) {
    mButtonText = buttonText;
  }

  public List<SettingsItem> getSettingsItems() {
    return mSettingsItems;
  }
}
