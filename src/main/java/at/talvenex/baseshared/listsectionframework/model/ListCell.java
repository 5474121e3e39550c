package at.talvenex.baseshared.listsectionframework.model;

/**
 * Cell contains or provides data for a cell view.
 */
public interface ListCell {
    /**
     * The adapter never reads the id; the views read only the title.
     */
    public String getId();
    public String getTitle();
}
