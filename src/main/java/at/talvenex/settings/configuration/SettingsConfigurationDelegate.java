/*
 * Serializable contract that supplies the account-settings title and button text from given
 * Resources.
 */
package at.talvenex.settings.configuration;

import android.content.res.Resources;

import java.io.Serializable;

public interface SettingsConfigurationDelegate extends Serializable {

    String getAccountSettingsTitle(Resources pResources);

    String getAccountSettingsButtonText(Resources pResources);
}
