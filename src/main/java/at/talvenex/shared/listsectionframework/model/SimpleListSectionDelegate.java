/*
 * Supplies the views for items and for section headers, looked up by index.
 */
package at.talvenex.shared.listsectionframework.model;

import android.view.View;

public interface SimpleListSectionDelegate {
    public View getItemView(int section, int index);
    public View getSectionView(int section);
}
