package at.talvenex.subappassistance.flags;

import android.content.Context;

import java.util.Locale;

import at.talvenex.subappassistance.R;

public class FlagsHelper {

    /**
     * Name of the fallback drawable that is used below when no flag matches.
     */
    public static final String sDefaultCountryFlagIconIdentifier = "schutzbrief__flags_x_unknown";
    private static final String sCountryFlagIconPrefix = "schutzbrief__flags_";

    /**
     * Returns the resid for a flags icon for this iso2 country, or a unknown icon if country not found
     * @param iso2Country two-letter country code
     * @param context Context
     * @return the resid of the corresponding flag, a "unknown" flag if no flag was found for the given country
     */
    public static int getCountryFlagIcon(String iso2Country, Context context) {
        String drawableIdentifier = iso2Country;
        // A name that already has the prefix is used unchanged and is not lowercased. Otherwise
        // "AT" becomes "schutzbrief__flags_at". Null is passed on unchanged.
        if (iso2Country != null && !iso2Country.startsWith(sCountryFlagIconPrefix)) {
            //flags are prefixed with schutzbrief__flags_
            drawableIdentifier = String.format("%s%s", sCountryFlagIconPrefix, iso2Country.toLowerCase(Locale.ROOT));
        }

        //check if flag is available, else use unknown flag
        int resId = context.getResources().getIdentifier(drawableIdentifier, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, for example for an unknown code.
        if (resId == 0) {
            //flag not found, use unknown icon
            resId = R.drawable.schutzbrief__flags_x_unknown;
        }
        return resId;
    }

}
