/*
 * Shows a section header for a list cell model. The constructors inflate the layout into this
 * frame and look up the title view. setModel then shows the model's title, or hides the whole view
 * when the model is null. The title lookup must happen before any setModel call, because the
 * update writes into that view.
 */
package at.talvenex.subappconnectedcar.views.sectionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;

public class ConnectedCarDefaultSectionView extends FrameLayout implements CellModelHolder {
    private ListCell mModel;

    private TextView vTitle;


    //region Constructor


    public ConnectedCarDefaultSectionView(final Context context) {
        super(context);
        init();
    }

    public ConnectedCarDefaultSectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectedCarDefaultSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ConnectedCarDefaultSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //endregion


    private void init() {
        // Inflating with attach set to true puts the layout's views directly under this frame.
        // onFinishInflate is then called by hand because the inflater calls it only on the views
        // it creates, not on the root passed in. Without that call vTitle would stay null.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__default_section_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);

        vTitle = findViewById(R.id.connectedcar__section_header_title);
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(final ListCell model) {
        this.mModel = model;
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        // A null model hides the header with GONE, so it takes no space in the list. A later
        // non-null model makes it visible again.
        if (mModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        vTitle.setText(mModel.getTitle());
    }


}
