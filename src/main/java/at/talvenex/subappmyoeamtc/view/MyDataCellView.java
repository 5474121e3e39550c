/*
 * Shows a single-line data cell whose text comes from a MyDataCell model. setModel accepts only
 * that type. The view hides itself when the model's title is null or empty.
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
import at.talvenex.subappmyoeamtc.model.MyDataCell;

public class MyDataCellView extends RelativeLayout implements CellModelHolder {

    private TextView vTextView;
    private MyDataCell mModel;

    public MyDataCellView(Context context) {
        super(context);
        init();
    }

    public MyDataCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyDataCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyDataCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors end here. The layout is inflated into this view and onFinishInflate is
     * called directly, so the title view is found before setModel can run.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__my_data_cell_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);

        vTextView = (TextView) findViewById(R.id.my_data_view_item__title);
    }

    private void setTitle(String title) {
        if (title != null && !title.equals("")) {
            setVisibility(VISIBLE);
            vTextView.setText(title);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // A model of another type, or null, fails the instanceof test and leaves the current model
        // and display unchanged.
        if (model instanceof MyDataCell) {
            mModel = (MyDataCell) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        // A null title hides the cell here, and setTitle also hides it for an empty string, so
        // both cases end up GONE.
        if (mModel == null || mModel.getTitle() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        setTitle(mModel.getTitle());
    }

}
