/*
 * Reports how many sections and items a sectioned list has, and returns each one by index.
 */
package at.talvenex.shared.listsectionframework.model;

public interface SimpleListSectionDataSource {
    public int getNumberOfSections();


    public int getNumberOfItems(int section);


    public Object getSection(int section);


    public Object getItem(int section, int index);
}
