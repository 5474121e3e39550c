/*
 * Holds the id, title and string-keyed cell map of the list section for service categories, as the
 * list framework's Section contract reads them. The title and the content stay replaceable through
 * the setters.
 */
package at.talvenex.baseassistance.root.model.sections;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class ServiceCategorySection implements Section {
    /**
     * Fixed key for this kind of section, separate from the per-instance id.
     */
    public static final String sSectionIdentifier = "sServiceCategorySectionIdentifier";

    private String mId;
    private String mTitle;
    /**
     * Stored by reference, so changes the caller makes to the passed map later appear in
     * getContent.
     */
    private HashMap<String, ListCell> mContent;

    public ServiceCategorySection(String id, String title, HashMap<String, ListCell> content) {
        mId = id;
        mTitle = title;
        mContent = content;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public HashMap<String, ListCell> getContent() {
        return mContent;
    }

    public void setContent(HashMap<String, ListCell> content) {
        mContent = content;
    }
}
