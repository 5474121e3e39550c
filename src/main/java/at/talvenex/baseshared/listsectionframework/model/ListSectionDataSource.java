package at.talvenex.baseshared.listsectionframework.model;

import java.util.List;

/**
 * It is an interface for objects which can represent the data for a list view built according to the library format
 */
public interface ListSectionDataSource {
    public List<Section> getSections();
    /**
     * Returned classes need a public Context-only constructor; null yields no view.
     */
    public Class getSectionViewType(Class sectionModelType);
    public Class getCellViewType(Class cellModelType);
}
