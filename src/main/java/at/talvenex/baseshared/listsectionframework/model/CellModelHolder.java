/*
 * Lets a view receive, and hand back, the ListCell it displays.
 */
package at.talvenex.baseshared.listsectionframework.model;

public interface CellModelHolder {
    public void setModel(ListCell cell);
    public ListCell getModel();
}
