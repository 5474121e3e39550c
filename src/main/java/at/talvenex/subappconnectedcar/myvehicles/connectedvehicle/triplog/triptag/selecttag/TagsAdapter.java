/*
 * Binds a list of SelectableTag items to TagItemListCellView rows for an Android list, reusing
 * recycled rows and showing each tag as a plain entry with no divider and no click handling.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.talvenex.subappconnectedcar.backend.category.model.SelectableTag;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.TagItemListCellView;

import java.util.List;

public class TagsAdapter extends ArrayAdapter<SelectableTag> {

    /**
     * This is the same list handed to the ArrayAdapter superclass, and both the count and row
     * binding read it directly, so they follow whatever the list holds at call time.
     */
    private final List<SelectableTag> mTags;

    public TagsAdapter(Context context, List<SelectableTag> tags) {
        super(context, 0, tags);
        mTags = tags;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            // no recycled view available, create a new cell view
            view = new TagItemListCellView(getContext());
        }

        // The cast assumes any recycled view came from this adapter. Each bind resets the tag, the
        // divider and the click state, so a reused cell keeps nothing from its earlier row.
        TagItemListCellView tagItemListCellView = (TagItemListCellView) view;
        tagItemListCellView.setSelectableTag(mTags.get(position));
        tagItemListCellView.hideDivider();
        tagItemListCellView.disableClick();

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
