/*
 * Callbacks a tag list view forwards to its presenter: open a tag's details, add a tag, refresh on
 * swipe, and delete a swiped row.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags;

import at.talvenex.subappconnectedcar.backend.category.model.Category;

public interface ModifyTagsListViewPresenter {
    void openTagDetailsView(Category category);

    void onSwipeRefresh();

    void openAddTagView();

    void onSwipeDelete(int position, int direction);
}
