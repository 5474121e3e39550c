/*
 * Immutable description of one service that serves as the data source for a sectioned list: it
 * supplies the sections, and it makes every section render as a DefaultSectionView and every cell
 * as a ServiceDescriptionCellView. The id, title and image are read by the surrounding view, which
 * places the title and image above the list.
 */
package at.talvenex.schutzbrief.servicedescription.model;

import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.DefaultSectionView;
import at.talvenex.schutzbrief.servicedescription.view.ServiceDescriptionCellView;

import java.util.List;

public class ServiceDescriptionModel implements ListSectionDataSource {

    private final String mId;

    private final String mTitle;

    private final String mImage;

    private final List<Section> mSections;

    public ServiceDescriptionModel(String id, String title, String image, List<Section> sections) {
        mId = id;
        mTitle = title;
        mImage = image;
        mSections = sections;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The stored value is only a suffix. For example, an mImage of "abc" yields
     * "schutzbrief__service_description_image__abc", which ServiceDescriptionHeaderView then looks
     * up as a drawable resource name.
     */
    public String getImage() {
        return "schutzbrief__service_description_image__" + mImage;
    }

    @Override
    public List<Section> getSections() {
        return mSections;
    }

    @Override
    public Class getSectionViewType(Class clazz) {
        return DefaultSectionView.class;
    }

    @Override
    public Class getCellViewType(Class clazz) {
        return ServiceDescriptionCellView.class;
    }

}
