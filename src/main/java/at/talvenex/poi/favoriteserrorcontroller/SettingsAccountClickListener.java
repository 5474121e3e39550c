package at.talvenex.poi.favoriteserrorcontroller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

/**
 * Dialog button that opens the account settings: sends the settings deep link to the navigation
 * activity, as the subapps do.
 */
public class SettingsAccountClickListener extends NavigationProviderClickListener
{
    public SettingsAccountClickListener(SharedNavigationController navigationController)
    {
        super(navigationController);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (mNavigationController == null)
        {
            return;
        }
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Intent.ACTION_VIEW);
        settingsIntent.setData(Uri.parse("talvenex://app/settings_account"));
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNavigationController.sendIntentToNavigationActivity(settingsIntent);
    }
}
