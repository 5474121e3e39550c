package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

import android.content.Context;

import at.talvenex.subappconnectedcar.R;

/**
 * Maps a category's icon name (as the server and the symbol picker give it, e.g. "tag_work_icon")
 * to the drawable of the same name; unknown or missing names get the default category icon.
 */
public class TripTagIconHelper {

    private static TripTagIconHelper sInstance;

    public static synchronized TripTagIconHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TripTagIconHelper();
        }
        return sInstance;
    }

    private TripTagIconHelper() {
    }

    /**
     * @return the drawable resource id named iconName, or the default category icon
     */
    public int getDrawableByTagIconName(String iconName, Context context) {
        if (iconName != null && !iconName.isEmpty() && context != null) {
            int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return R.drawable.connectedcar_triplog_category_icon;
    }
}
