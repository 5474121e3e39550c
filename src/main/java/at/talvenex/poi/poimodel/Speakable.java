package at.talvenex.poi.poimodel;

import com.google.android.gms.maps.model.LatLng;

/**
 * located items that can be turned into a speakable text representation
 */
public interface Speakable {
    /**
     * @return The position of the model
     */
    LatLng getPosition();

    /**
     * Text to read aloud for the item at getPosition().
     */
    String getSpeakableText();
}
