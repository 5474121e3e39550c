package at.talvenex.subappwordbook.view;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

/**
 * A Section containing a list of categories per selected wordbook section.
 */
public class WordbookCategorySection implements Section
{
    /**
     * Equals the id WordbookCategoryModel passes in, but the constructor does not enforce it; any
     * other id passed there is used as is.
     */
    public static final String sSectionIdentifier = "sWordbookCategorySectionIdentifier";

    /**
     * The section id
     */
    private String mId;

    /**
     * The section title.
     */
    private String mTitle;

    /**
     * The wordbook categories content.
     */
    private HashMap<String, ListCell> mContent;

    /**
     * Default constructor
     *
     * @param id             the section id
     * @param title          the section title
     * @param contentCells   the HashMap list of content cells
     */
    public WordbookCategorySection(String id, String title, HashMap<String, ListCell> contentCells)
    {
        this.mId = id;
        this.mTitle = title;
        // Keeps the caller's map itself, not a copy, so later changes to that map show in this
        // section.
        this.mContent = contentCells;
    }

    /**
     * Provides access to a unique identifier for this section.
     *
     * @return the WordbookCategorySection object identifier.
     */
    @Override
    public String getId()
    {
        return this.mId;
    }

    /**
     * Provides access to the section's title.
     *
     * @return the section's title.
     */
    @Override
    public String getTitle()
    {
        return this.mTitle;
    }

    /**
     * Sets a new title for this section.
     *
     * @param title the new title.
     */
    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    /**
     * Provides access to this section's content.
     *
     * @return an HashMap list containing the section's content.
     */
    @Override
    public HashMap<String, ListCell> getContent()
    {
        // Returns the live map, so changes made by callers alter this section's content.
        return this.mContent;
    }

    /**
     * Sets new content for the section. The existing content is replace by this new content.
     *
     * @param content an HashMap list containing cells to be displayed in the section.
     */
    public void setContent(HashMap<String, ListCell> content)
    {
        // Replaces the whole map; nothing is merged.
        this.mContent = content;
    }
}
