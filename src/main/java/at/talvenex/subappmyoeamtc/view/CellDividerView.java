/*
 * Renders a divider cell in a sectioned list. It inflates a divider layout into itself and, when
 * given a CellDivider model, shows itself and applies the model's four padding dimension resources
 * as pixel padding. Any other model passed to setModel is ignored, so the previous model and
 * padding stay in place.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.CellDivider;

public class CellDividerView extends RelativeLayout implements CellModelHolder {
    private CellDivider mModel;

    public CellDividerView(Context context) {
        super(context);
        init();
    }

    public CellDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CellDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CellDividerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so each instance inflates the layout once, attached directly to
     * this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_section__divider, this, true);
        setClickable(true);
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // A model of another type, null included, fails the instanceof check and leaves the
        // current model and padding unchanged.
        if (model instanceof CellDivider) {
            mModel = (CellDivider) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        if (mModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // A resource id of 0 or less means no padding on that side. Otherwise getDimension returns
        // pixels as a float, which the int cast truncates, e.g. 8.75 becomes 8.
        int paddingLeft = mModel.getPaddingLeftResourceDimen() > 0 ? (int) getResources().getDimension(mModel.getPaddingLeftResourceDimen()) : 0;
        int paddingTop = mModel.getPaddingTopResourceDimen() > 0 ? (int) getResources().getDimension(mModel.getPaddingTopResourceDimen()) : 0;
        int paddingRight = mModel.getPaddingRightResourceDimen() > 0 ? (int) getResources().getDimension(mModel.getPaddingRightResourceDimen()) : 0;
        int paddingBottom = mModel.getPaddingBottomResourceDimen() > 0 ? (int) getResources().getDimension(mModel.getPaddingBottomResourceDimen()) : 0;

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
