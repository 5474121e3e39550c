/*
 * Turns an Android Location and a text into a body whose Location key holds MESSAGE and a POS of
 * lat, lon and accuracy.
 */
package at.talvenex.baseassistance.backend.models.live_status;

import android.location.Location;

@SuppressWarnings("unused")
public class AssistanceLiveStatusLocationMessagePostBody {
    LocationWrapper Location;

    /**
     * location must be non-null because its getters are called directly. The float accuracy is
     * widened to Double, e.g. 12.5f becomes 12.5.
     */
    public AssistanceLiveStatusLocationMessagePostBody(Location location, String message) {
        this.Location = new LocationWrapper();
        this.Location.POS.lat = location.getLatitude();
        this.Location.POS.lon = location.getLongitude();
        this.Location.POS.accuracy = new Double(location.getAccuracy());
        this.Location.MESSAGE = message;
    }

    public class LocationWrapper {
        String MESSAGE;
        AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.Location POS = new AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.Location();
    }
}
