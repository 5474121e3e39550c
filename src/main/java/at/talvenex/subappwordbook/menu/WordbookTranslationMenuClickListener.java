/*
 * Same dispatch as the category screen, but aimed at the translation presenter: two given menu
 * items are matched by identity or id, and the configuration gates each action. Returning true
 * consumes the toolbar click; false leaves it unhandled.
 */
package at.talvenex.subappwordbook.menu;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.subappwordbook.configuration.WordbookConfigurationDelegate;
import at.talvenex.subappwordbook.view.WordbookTranslationPresenter;

/**
 * Toolbar menu of the wordbook translation screen: the download item starts the audio download of
 * the selected language, the settings item opens the wordbook settings. Items the configuration
 * hides are not handled.
 */
public class WordbookTranslationMenuClickListener implements Toolbar.OnMenuItemClickListener {
    private final WordbookTranslationPresenter mPresenter;
    private final WordbookConfigurationDelegate mConfigurationDelegate;
    private final MenuItem mSettingsMenuItem;
    private final MenuItem mDownloadMenuItem;

    /**
     * Neither menu item may be null, since their ids are read in onMenuItemClick whenever the
     * clicked item is a different object.
     */
    public WordbookTranslationMenuClickListener(WordbookTranslationPresenter presenter, WordbookConfigurationDelegate configurationDelegate, MenuItem settingsMenuItem, MenuItem downloadMenuItem) {
        mPresenter = presenter;
        mConfigurationDelegate = configurationDelegate;
        mSettingsMenuItem = settingsMenuItem;
        mDownloadMenuItem = downloadMenuItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A missing presenter or item means nothing is handled.
        if (mPresenter == null || item == null) {
            return false;
        }
        // An item object other than the stored one still matches when its id is equal.
        if (item == mDownloadMenuItem || item.getItemId() == mDownloadMenuItem.getItemId()) {
            // With no configuration, both actions are allowed.
            if (mConfigurationDelegate == null || mConfigurationDelegate.showDownloadButton()) {
                mPresenter.startDownload();
                return true;
            }
        } else if (item == mSettingsMenuItem || item.getItemId() == mSettingsMenuItem.getItemId()) {
            // Checked only after the download match fails, so equal ids would route to the
            // download action.
            if (mConfigurationDelegate == null || mConfigurationDelegate.showOpenSettingsButton()) {
                mPresenter.showSettings();
                return true;
            }
        }
        // Any other item, or an action the configuration hides, is reported as not handled.
        return false;
    }
}
