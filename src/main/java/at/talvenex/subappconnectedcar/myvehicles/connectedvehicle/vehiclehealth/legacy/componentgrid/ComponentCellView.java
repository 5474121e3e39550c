/*
 * Shows a ComponentModel's list of item models as a grid of GridComponentView cells, three to a
 * horizontal row, and passes taps on a cell to the enclosing ListView as item clicks. Construction
 * inflates the layout and runs onFinishInflate by hand, which finds the row container and makes it
 * clickable. Each setModel call with a ComponentModel stores it and rebuilds every row from
 * scratch. Each cell's listener calls onCellClick with the cell's index in the model list. That
 * method asks the parent ListView for this view's row and calls performItemClick with that row and
 * index.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentItemModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentModel;

import java.util.List;

/**
 * Grid cell containing rows of three component cells {@link GridComponentView}.
 */
public class ComponentCellView extends FrameLayout implements CellModelHolder {

    /**
     * Vertical container that holds one horizontal LinearLayout per row of three cells; it is
     * cleared and refilled on each rebuild.
     */
    private LinearLayout vCellContainer;

    /**
     * Set only through setModel, so it is non-null whenever rows are built.
     */
    private ComponentModel mModel;

    public ComponentCellView(Context context) {
        this(context, null);
    }

    public ComponentCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__grid_component, this, true);
        // Inflating into this view does not fire this view's own onFinishInflate, so it is called
        // here to look up vCellContainer before any model arrives.
        onFinishInflate();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must give this id to a LinearLayout, or the cast throws ClassCastException.
        vCellContainer = (LinearLayout) findViewById(R.id.linearlayout_grid_component);

        setupView();

    }

    /**
     * do some custom configuration that applies to all members
     */
    private void setupView() {
        vCellContainer.setClickable(true);
    }

    /**
     * Renders the view according to the current model.
     */
    private void updateViewAccordingToModel() {
        constructCallCausesCellView();
    }

    /**
     * Builds one horizontal row per three component models.
     */
    private void constructCallCausesCellView() {

        // Clearing first means a second setModel replaces the old rows instead of adding to them.
        vCellContainer.removeAllViews();


        final List<ComponentItemModel> componentItemModels = mModel.getList();

        // A null list leaves the container empty.
        if (componentItemModels != null) {


            final int length = componentItemModels.size();
            // Each pass builds one row starting at index row; for example, 7 items give rows
            // starting at 0, 3 and 6, so there are three rows and the last holds one real cell.
            for (int row = 0; row < length; row += 3) {

                LinearLayout linearLayout = new LinearLayout(getContext());
                // Each GridComponentView sets itself to zero width with weight 1, so a sum of 3
                // gives each column a third of the row even when a row has fewer cells.
                linearLayout.setWeightSum(3);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);

                for (int cell = row, end = row + 3; cell < end; cell++) {


                    if (length > cell) {
                        GridComponentView gridComponentView;
                        // first cell of a row gets no left margin
                        if (cell == 0 || cell % 3 == 0) {
                            // Indices 0, 3, 6 and so on start a row, so they use the constructor
                            // that sets the left margin to 0.
                            gridComponentView = new GridComponentView(getContext(), false);
                        } else {
                            // rest
                            gridComponentView = new GridComponentView(getContext());
                        }
                        gridComponentView.setComponentModel(componentItemModels.get(cell));
                        // The listener needs a final copy, because cell keeps changing after the
                        // listener is created.
                        final int modelPosition = cell;
                        gridComponentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCellClick(modelPosition);
                            }
                        });

                        linearLayout.addView(gridComponentView);

                    } else if (length > 3) {
                        // fill missing cells with invisible placeholders to keep the same size
                        GridComponentView gridComponentView = new GridComponentView(getContext());
                        // Placeholders are added only when the list has more than three items; for
                        // example, 5 items give a second row of cells 3 and 4 plus one invisible
                        // cell. INVISIBLE still takes up layout space.
                        gridComponentView.setVisibility(View.INVISIBLE);
                        linearLayout.addView(gridComponentView);
                    }
                }
                vCellContainer.addView(linearLayout);
            }
        }
    }

    /**
     * Does nothing unless the direct parent is a ListView. performItemClick receives the model
     * index as its id argument, so a tap on item 4 in list row 2 arrives as position 2, id 4.
     */
    private void onCellClick(int position) {
        // the parent is expected to be a ListView
        if (getParent() instanceof ListView) {
            ListView parent = (ListView) getParent();
            // gets the row of this view
            int row = parent.getPositionForView(this);
            // calls the click listener of the ListView and forwards the column position
            parent.performItemClick(this, row, position);
        }

    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // A null or non-ComponentModel argument is ignored, which keeps the previous model and the
        // rows already built.
        if (model instanceof ComponentModel) {
            mModel = (ComponentModel) model;
            updateViewAccordingToModel();
        }

    }
}
