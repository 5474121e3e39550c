/*
 * Shows a single title line that heads a family list section, driven by a MyFamilyHeaderCell
 * passed to setModel. The layout is inflated and its title view bound in the constructor, and
 * setModel then decides from the title whether the whole header is shown or hidden.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.MyFamilyHeaderCell;

/**
 * A simple cell type that shows the title of its header model.
 */
public class MyFamilyHeaderCellView extends RelativeLayout implements CellModelHolder{

    private TextView vTextView;

    private MyFamilyHeaderCell mModel;

    public MyFamilyHeaderCellView(Context context) {
        super(context);
        init();
    }

    public MyFamilyHeaderCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFamilyHeaderCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyFamilyHeaderCellView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.schutzbrief__my_family_header_cell_view, this, true);
        // Called by hand so the title view is bound when the view is built in code; setTitle would
        // otherwise dereference a null field.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);

        vTextView = (TextView) findViewById(R.id.my_family_header_cell_view_item__title);
    }

    /**
     * Unlike the family cell, an empty title hides the entire header view, not just the text.
     */
    private void setTitle(String titleString) {

        if (titleString != null && !titleString.equals("")) {
            setVisibility(VISIBLE);
            vTextView.setText(titleString);
        }
        else {
            setVisibility(GONE);
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // Models of other types are ignored and the previous title stays.
        if (model instanceof MyFamilyHeaderCell) {
            mModel = (MyFamilyHeaderCell) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        // A null title hides the header here; an empty one passes this check but is then hidden by
        // setTitle, so for both null and "" the view ends up GONE.
        if (mModel != null && mModel.getTitle() != null) {
            setVisibility(VISIBLE);
            setTitle(mModel.getTitle());
        }
        else {
            setVisibility(GONE);
        }
    }

}
