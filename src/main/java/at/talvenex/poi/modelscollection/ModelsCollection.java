/*
 * Holds a title together with its list of POI models.
 */
package at.talvenex.poi.modelscollection;

import at.talvenex.poi.poimodel.POIModel;

import java.util.List;

public class ModelsCollection<T extends POIModel>
{
    public String mTitle;
    public List<T> mPOIModels;
}
