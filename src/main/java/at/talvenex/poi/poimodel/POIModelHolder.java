/*
 * Implemented by views that receive a POIModel; the search adapter binds through it.
 */
package at.talvenex.poi.poimodel;

public interface POIModelHolder {

    POIModel getPOIModel();

    void setPOIModel(POIModel poiModel);
}
