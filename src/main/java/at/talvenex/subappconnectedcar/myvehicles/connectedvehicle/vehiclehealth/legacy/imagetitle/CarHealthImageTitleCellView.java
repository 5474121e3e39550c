/*
 * Renders one list cell with an optional icon, a text and a divider, all taken from a
 * CarHealthImageTitleModel. The constructors inflate the layout into this FrameLayout and resolve
 * the child views; setModel then stores a model of the matching type and copies its values into
 * those children. The child views are resolved during construction, so they are ready before
 * setModel can run.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.imagetitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;

public class CarHealthImageTitleCellView extends FrameLayout implements CellModelHolder {

    private ImageView vImageViewIcon;
    private TextView vTextViewText;
    private View vDivider;

    private CarHealthImageTitleModel mModel;

    /**
     * Both shorter constructors pass null attributes and a default style of 0 down to the
     * three-argument constructor, which runs init.
     */
    public CarHealthImageTitleCellView(final Context pContext) {
        this(pContext, null);
    }

    public CarHealthImageTitleCellView(final Context pContext, AttributeSet attrs) {
        this(pContext, attrs, 0);
    }

    public CarHealthImageTitleCellView(final Context pContext, AttributeSet attrs, final int pDefStyle) {
        super(pContext, attrs, pDefStyle);

        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view, then
     * calls onFinishInflate directly so the three view fields are assigned right after inflation.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__image_title_cellview, this, true);
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vImageViewIcon = (ImageView) findViewById(R.id.imageview_image_title_icon);
        vTextViewText = (TextView) findViewById(R.id.imageview_image_title_text);
        vDivider = findViewById(R.id.cell_divider);
    }

    private void updateViewAccordingToModel() {
        constructCallCausesCellView();
    }

    /**
     * Expects mModel to be non-null; setModel calls it only after assigning a model.
     */
    private void constructCallCausesCellView() {

        // A drawable id of 0 means no icon, and GONE hides the icon without leaving space for it;
        // any other id is shown as the image resource.
        if (mModel.getDrawable() != 0) {
            vImageViewIcon.setVisibility(View.VISIBLE);
            vImageViewIcon.setImageResource(mModel.getDrawable());
        } else {
            vImageViewIcon.setVisibility(View.GONE);
        }

        vTextViewText.setText(mModel.getText());

        if (mModel.isHasDivider()) {
            vDivider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the cell has the same
            // height with or without a visible divider.
            vDivider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell pListCell) {
        // A model of any other type, including null, is ignored, and the view keeps showing the
        // previous model.
        if (pListCell instanceof CarHealthImageTitleModel) {
            mModel = (CarHealthImageTitleModel) pListCell;
            updateViewAccordingToModel();
        }
    }
}
