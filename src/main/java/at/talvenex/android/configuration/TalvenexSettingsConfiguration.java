/*
 * Returns the two account settings strings, title and button label, used while the user is not
 * logged in, read from the Resources passed in.
 */
package at.talvenex.android.configuration;

import android.content.res.Resources;

import at.talvenex.android.oeamtclib.R;
import at.talvenex.settings.configuration.SettingsConfigurationDelegate;

/**
 * Provides the account settings texts shown when the user is not logged in.
 */
public class TalvenexSettingsConfiguration implements SettingsConfigurationDelegate {

	@Override
	public String getAccountSettingsTitle(Resources resources) {
		// Looked up in the given Resources on each call; nothing is cached here.
		return resources.getString(R.string.talvenex__settings_general_account_if_not_logged_in_text);
	}

	@Override
	public String getAccountSettingsButtonText(Resources resources) {
		return resources.getString(R.string.talvenex__settings_general_account_if_not_logged_in_button);
	}
}
