/*
 * Renders one component cell: it inflates a layout with a base icon, an anchor image and a name
 * label, and fills them from a ComponentItemModel. The anchor's background is the model's
 * ComponentDrawable. During init it also sets itself up as a weighted LinearLayout child, so a
 * parent row of weight sum 3 shares its width evenly between three cells.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentItemModel;

/**
 * Grid Component item for Car Health Grid
 */
public class GridComponentView extends FrameLayout {
    private ImageView vImageViewBase;
    private ImageView vImageViewAnchor;
    private TextView vTextViewName;
    /**
     * Defaults to true; only the (Context, boolean) constructor can turn the left margin off.
     */
    private boolean mHasMargin = true;

    public GridComponentView(Context context) {
        super(context);
        init();
    }

    public GridComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GridComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public GridComponentView(Context context, boolean hasMargin) {
        super(context);
        // Must be assigned before init, because init reaches setLayoutParams through
        // onFinishInflate, and that method reads this flag.
        mHasMargin = hasMargin;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__car_health_component_cell_view, this, true);
        // As in ComponentCellView, inflating into this view does not fire its own onFinishInflate,
        // so it is called directly to bind the child views.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vImageViewBase = (ImageView) findViewById(R.id.imageview_component_base);
        vImageViewAnchor = (ImageView) findViewById(R.id.imageview_component_anchor);
        vTextViewName = (TextView) findViewById(R.id.textview_component_name);
        setLayoutParams();
    }

    public void setComponentModel(ComponentItemModel itemModel) {
        vImageViewBase.setImageResource(itemModel.getIcon());

        // setBackground is available from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            vImageViewAnchor.setBackground(itemModel.getComponentDrawable(getContext().getResources()));
        } else {
            vImageViewAnchor.setBackgroundDrawable(itemModel.getComponentDrawable(getContext().getResources()));
        }
        vTextViewName.setText(itemModel.getText());
    }


    private void setLayoutParams() {
        // Zero width with weight 1 lets the parent LinearLayout size the cell from its share of
        // the weight sum.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        Resources resources = getResources();
        int innerMargin = resources.getDimensionPixelOffset(R.dimen.grid_inner_margin);
        if(mHasMargin) {
            innerMargin = resources.getDimensionPixelOffset(R.dimen.grid_inner_margin);
        } else {
            innerMargin = 0;
        }
        // Margins are left, top, right and bottom. With grid_inner_margin at 8px, a cell without
        // margin gets 0/8/0/0 and any other cell gets 8/8/0/0.
        layoutParams.setMargins(innerMargin, resources.getDimensionPixelOffset(R.dimen.grid_inner_margin), 0, 0);
        // These are LinearLayout parameters, and addView(child) keeps a child's existing
        // parameters, so ComponentCellView's rows apply them as they are.
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
