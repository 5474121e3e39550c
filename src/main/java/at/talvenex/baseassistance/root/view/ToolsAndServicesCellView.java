/*
 * Shows a ToolsAndServices model through the shared CellView base. The base class handles the
 * model first, then this class adds a small icon and a subtitle placed to the right of the title.
 */
package at.talvenex.baseassistance.root.view;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseassistance.root.model.ToolsAndServices;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.view.CellView;

public class ToolsAndServicesCellView extends CellView {

    private ToolsAndServices mModel;

    public ToolsAndServicesCellView(Context context) {
        super(context);
    }

    public ToolsAndServicesCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolsAndServicesCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolsAndServicesCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ToolsAndServices getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // Runs for every model type before the type check, so the base view updates even when this
        // class ignores the model.
        super.setModel(model);
        if (model instanceof ToolsAndServices) {
            mModel = (ToolsAndServices) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        // Skips drawing until a ToolsAndServices model has arrived, for example when the base
        // received a different cell type.
        if (mModel == null) return;

        showIcon(mModel.getIconResourceId(), IconSize.SMALL);
        showSubTitle(mModel.getSubTitle(), SubtitleAlignment.RIGHT_OF_TITLE);
    }
}
