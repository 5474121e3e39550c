package at.talvenex.trafficinformationservices.alarm.util.googlepolyline;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes Google's encoded polyline format (precision 1e5), in which the traffic server sends
 * the shapes of events and flows.
 */
public final class PolylineHelper {

    private PolylineHelper() {
    }

    /**
     * The points of an encoded polyline; an empty list for null or empty input. A truncated string
     * yields the points decoded up to the break.
     */
    public static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        if (encoded == null) {
            return points;
        }
        int index = 0;
        int length = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int[] result = new int[1];
            index = decodeValue(encoded, index, result);
            if (index < 0) {
                break;
            }
            lat += result[0];
            index = decodeValue(encoded, index, result);
            if (index < 0) {
                break;
            }
            lng += result[0];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    private static int decodeValue(String encoded, int index, int[] out) {
        int shift = 0;
        int result = 0;
        int b;
        do {
            if (index >= encoded.length()) {
                return -1;
            }
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        out[0] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
        return index;
    }
}
