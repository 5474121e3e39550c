/*
 * Shows the settings__daten_aktualisieren_message string as a short Toast in the given context.
 */
package at.talvenex.settings;

import android.content.Context;
import android.widget.Toast;

public class SettingsHelper
{
    public static void displayDataUpdatingMessage(Context context)
    {
        Toast.makeText(context, context.getResources().getString(R.string.settings__daten_aktualisieren_message), Toast.LENGTH_SHORT).show();
    }
}
