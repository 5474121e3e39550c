/*
 * Callback that reports either a received device location or an integer error code.
 */
package at.talvenex.android.smart_widgets.callback;

import android.location.Location;

public interface UserLocationCallback {
    void onLocationReceived(Location location);
    void onLocationError(int errorCode);
}
