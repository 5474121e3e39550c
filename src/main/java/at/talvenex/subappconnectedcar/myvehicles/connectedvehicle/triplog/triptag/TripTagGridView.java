/*
 * Builds one page of the tag grid by inflating a container and filling it with horizontal rows of
 * up to three TagGridItemView cells. The cells are taken in order from a TagItem list. Each cell
 * reports clicks to the supplied listener with its index in this page's list and its item. The
 * list must be assigned before init, since init triggers row construction at once. The
 * AttributeSet constructors leave the list null and build no cells.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.talvenex.subappconnectedcar.R;

import java.util.List;

/**
 * View displays all tag buttons
 */
public class TripTagGridView extends FrameLayout {
    private LinearLayout vCellContainer;
    private List<TagItem> list;
    private TripTagItemOnClickListener tripTagItemOnClickListener;

    public TripTagGridView(Context context, List<TagItem> list, TripTagItemOnClickListener tripTagItemOnClickListener) {
        super(context);
        this.list = list;
        // Assigned before init, which immediately reads the list through constructTripCellView.
        this.tripTagItemOnClickListener = tripTagItemOnClickListener;
        init();
    }

    public TripTagGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public TripTagGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.connectedcar__grid_tag, this, true);
        // Called directly so the container lookup and cell construction happen for instances
        // created in code.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vCellContainer = findViewById(R.id.linearlayout_grid_component);
        updateViewAccordingToModel();
    }

    /**
     * update view according to model
     */
    private void updateViewAccordingToModel() {
        constructTripCellView();
    }

    /**
     * generates the grid rows of tag cells from the tag list
     */
    private void constructTripCellView() {

        // clean previous layout
        vCellContainer.removeAllViews();

        // The list is null for views created through the AttributeSet constructors, and the
        // container is then left empty.
        if (list != null) {
            // get data from the tag list
            final List<TagItem> items = list;
            final int componentCount = items.size();
            // define number of horizontal columns within the grid
            final int numOfColumnsInGrid = 3;

            // iterate each set of three columns per row and add to parent vertical LinearLayout
            for (int squareComponentIndex = 0; squareComponentIndex < componentCount; squareComponentIndex = squareComponentIndex + numOfColumnsInGrid) {
                // create horizontal layout
                LinearLayout topRowLinearLayout = new LinearLayout(getContext());
                // create column distribution
                topRowLinearLayout.setWeightSum(3);
                // Rows start at indices 0, 3, 6 and so on; five items give rows [0, 1, 2] and [3,
                // 4].
                int marginBetweenComponents = getResources().getDimensionPixelOffset(R.dimen.trip_tag_margin);
                int marginTopRow = getResources().getDimensionPixelOffset(R.dimen.trip_tag_margin);
                LinearLayout.LayoutParams linearLayoutComponent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                // enable spacing/margin between cells
                if (squareComponentIndex > 0) {
                    // Rows after the first get a top margin only; the first row also gets a bottom
                    // margin.
                    linearLayoutComponent.setMargins(0, marginTopRow, 0, 0);
                } else {
                    linearLayoutComponent.setMargins(0, marginTopRow, 0, marginBetweenComponents);
                }

                topRowLinearLayout.setLayoutParams(linearLayoutComponent);

                // either create an empty/ invisible element within the row of a visible element
                for (int propertyIndex = squareComponentIndex; propertyIndex < squareComponentIndex + numOfColumnsInGrid; propertyIndex++) {
                    if (componentCount > propertyIndex) {

                        TagGridItemView tagGridItemView;
                        // Columns 1 and 2 keep the cell's left margin; column 0 (indices 0, 3, 6,
                        // ...) is built without it. The column number becomes the cell's position.
                        if (propertyIndex != 0 && propertyIndex % 3 != 0) {
                            tagGridItemView = new TagGridItemView(getContext(), propertyIndex % 3);
                        } else {
                            tagGridItemView = new TagGridItemView(getContext(), false, propertyIndex % 3);
                        }

                        TagItem singleTagModel = items.get(propertyIndex);
                        tagGridItemView.setComponentModel(singleTagModel);

                        // Copied into a final local so that each listener reports its own index
                        // within this page's list; on the first page, index 0 is the '+' entry.
                        final int position = propertyIndex;
                        tagGridItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tripTagItemOnClickListener.onClick(position, items.get(position));
                            }
                        });

                        topRowLinearLayout.addView(tagGridItemView);
                    } else {
                        // Placeholders appear only when the page has more than three items, which
                        // means only in a partial row after a full one. For example, five items
                        // add one placeholder after index 4.
                        if (componentCount > numOfColumnsInGrid) {

                            // provide empty layout to insert an INVISIBLE view element
                            TagGridItemView guide = new TagGridItemView(getContext(), propertyIndex % 3);
                            guide.setVisibility(View.INVISIBLE);
                            // The later call wins, so the placeholder ends up GONE and takes no
                            // width; weightSum 3 still keeps the real cells at one third each.
                            guide.setVisibility(View.GONE);
                            topRowLinearLayout.addView(guide);
                        }
                    }
                }
                //add row to parent
                vCellContainer.addView(topRowLinearLayout);
            }
        }
    }
}
