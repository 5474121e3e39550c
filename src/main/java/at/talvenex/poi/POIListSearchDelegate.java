/*
 * Tells a POI list whether search is available and supplies the search data source and the hint
 * text.
 */
package at.talvenex.poi;

public interface POIListSearchDelegate {

    boolean isListSearchEnabled();

    POIListSearchDataSource getListSearchDataSource();

    String getListSearchHint();

}
