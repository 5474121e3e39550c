/*
 * Layout holding a tag list and an add button, which forwards user actions to a
 * SelectTagViewPresenter. All four constructors inflate the same layout. The add button calls
 * openAddTagView, and setTags installs an adapter whose row taps send that row's tag id to
 * updateTripTag.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import at.talvenex.subappconnectedcar.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SelectTagView extends RelativeLayout {

    private SelectTagViewPresenter mPresenter;
    private ListView vListView;
    private FloatingActionButton vAddTag;

    public SelectTagView(Context context) {
        super(context);
        init();
    }

    public SelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__select_tag_layout, this, true);

        vListView = (ListView) findViewById(R.id.listView);
        vAddTag = (FloatingActionButton) findViewById(R.id.add_tag_view);
        // The presenter is read when the click happens, so setPresenter must be called before the
        // user can tap.
        vAddTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openAddTagView();
            }
        });
    }

    public void setPresenter(SelectTagViewPresenter presenter) {
        mPresenter = presenter;
    }

    public void setTags(final TagsAdapter tagsAdapter) {
        vListView.setAdapter(tagsAdapter);
        // The listener captures this adapter, so a later setTags call replaces the adapter and the
        // listener together; the tapped position indexes the adapter's items directly.
        vListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mPresenter.updateTripTag(tagsAdapter.getItem(position).getId());
            }
        });
    }
}
