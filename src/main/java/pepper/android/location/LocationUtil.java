package pepper.android.location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Location constants shared by the map screens.
 */
public class LocationUtil {
    private LocationUtil() {
    }

    /**
     * The bounding box of Austria, from its south-western to its north-eastern extreme.
     */
    public static final LatLngBounds sAustriaBounds = new LatLngBounds(
            new LatLng(46.372276, 9.530952),
            new LatLng(49.020608, 17.160776));

    /**
     * At zoom 6 a 360 dp wide screen spans about 7.9 degrees of longitude, enough for Austria's
     * 7.6.
     */
    private static final float AUSTRIA_ZOOM = 6f;

    /**
     * Shows all of Austria. Centre and zoom rather than the bounds, because a bounds update needs
     * the map's size and fails before the map has been laid out.
     */
    public static final CameraUpdate sAustriaCameraUpdate = CameraUpdateFactory.newLatLngZoom(sAustriaBounds.getCenter(), AUSTRIA_ZOOM);
}
