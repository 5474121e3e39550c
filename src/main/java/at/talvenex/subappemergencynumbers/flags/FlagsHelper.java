package at.talvenex.subappemergencynumbers.flags;

import android.content.Context;

import java.util.Locale;

import at.talvenex.subappemergencynumbers.R;

public class FlagsHelper {
    private static final String sCountryFlagIconPrefix = "schutzbrief__flags_";
    public static final String sDefaultCountryFlagIconIdentifier = sCountryFlagIconPrefix + "x_unknown";

    /**
     * Retrieves the drawable resource ID of the country flag icon.
     * If no drawable is found, the unknown flag icon is returned.
     */
    public static int getCountryFlagIcon(String countryFlagIconDrawableName, Context context) {
        String flagName = countryFlagIconDrawableName;

        // A name that already carries the prefix is used as is; any other name is lowercased and
        // prefixed, e.g. "AT" becomes "schutzbrief__flags_at".
        if (flagName != null && !flagName.startsWith(sCountryFlagIconPrefix)) {
            flagName = String.format("%s%s", sCountryFlagIconPrefix, flagName.toLowerCase(Locale.ROOT));
        }

        int iconResourceId = context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable matches.
        if (iconResourceId == 0) {
            iconResourceId = R.drawable.schutzbrief__flags_x_unknown;
        }
        return iconResourceId;
    }
}
