/*
 * A CellView for ListDefaultCell models that hides itself for any other model type. setModel first
 * runs CellView's binding, then sets visibility from its own typed copy of the model, so its
 * result replaces the visibility CellView chose.
 */
package at.talvenex.baseshared.listsectionframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListDefaultCell;

public class DefaultCellView extends CellView {

    /**
     * Kept apart from CellView's private model; getModel here returns this typed copy.
     */
    private ListDefaultCell mModel;

    public DefaultCellView(Context context) {
        super(context);
        init();
    }

    public DefaultCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DefaultCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after CellView's constructor has inflated the layout and found the views. It sets the
     * same top-level left margin CellView applies, and skips this when the container is absent.
     */
    private void init() {
        if (vCellContentContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vCellContentContainer.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
            vCellContentContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public ListDefaultCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell cell) {
        super.setModel(cell);
        // Any other model type clears mModel, so getModel never returns a previously bound cell.
        mModel = cell instanceof ListDefaultCell ? (ListDefaultCell) cell : null;
        // Example: a ListDefaultCell with a null title is hidden by CellView, then shown again
        // here, leaving a visible row whose title is gone.
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        if (mModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
