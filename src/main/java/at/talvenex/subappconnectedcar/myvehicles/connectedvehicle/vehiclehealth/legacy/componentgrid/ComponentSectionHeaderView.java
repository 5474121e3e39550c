/*
 * Inflates a fixed header layout into itself and keeps a ComponentModel for the list framework.
 * setModel only stores the model; nothing on screen changes with it. Every constructor inflates
 * the same layout.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentModel;

public class ComponentSectionHeaderView extends FrameLayout implements CellModelHolder {

    private ComponentModel model;

    public ComponentSectionHeaderView(Context context) {
        super(context);
        init();
    }

    public ComponentSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComponentSectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ComponentSectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__component_header_view, this, true);
        // onFinishInflate is not overridden here, so this runs only the inherited FrameLayout
        // behaviour after the layout is attached.
        onFinishInflate();
    }


    @Override
    public ListCell getModel() {
        return model;
    }

    @Override
    public void setModel(ListCell model) {
        // A null or non-ComponentModel argument is ignored, and the previous model is kept.
        if (model instanceof ComponentModel) {
            this.model = (ComponentModel) model;
        }
    }
}
