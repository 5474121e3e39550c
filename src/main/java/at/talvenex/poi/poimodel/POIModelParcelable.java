package at.talvenex.poi.poimodel;

import android.os.Parcelable;

/**
 * Marker interface that a POIModel can implement
 */
public interface POIModelParcelable extends Parcelable
{

}
