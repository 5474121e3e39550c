/*
 * Holds one widget's spoken template together with the POI and location used to fill it, and
 * replaces every "[distance]" placeholder with the distance text from DistanceCalculator.
 */
package dashboard.compact.view;

import android.location.Location;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.util.DistanceCalculator;

public class SpeechDigestCollector
{
    private POIModel mPOIModel;
    private Location mLocation;
    private String speechDigest;
    private String textToSpeech;

    public SpeechDigestCollector(String speechDigest, POIModel poiModel, Location location)
    {
        this.speechDigest = speechDigest;
        mPOIModel = poiModel;
        mLocation = location;
        // String.replace substitutes every occurrence; a template without the placeholder passes
        // through unchanged, and a null template throws NullPointerException.
        textToSpeech = speechDigest.replace("[distance]", DistanceCalculator.calculateDistance(mPOIModel, mLocation));
    }

    /**
     * Rebuilds from the untouched template with the POI and Location stored at construction, so
     * repeated calls never compound replacements.
     */
    public void updateDistanceFromUserLocation()
    {
        textToSpeech = speechDigest.replace("[distance]", DistanceCalculator.calculateDistance(mPOIModel, mLocation));
    }

    /**
     * Returns the text from the most recent computation, either from the constructor or from
     * updateDistanceFromUserLocation.
     */
    public String getTextToSpeech()
    {
        return textToSpeech;
    }
}
