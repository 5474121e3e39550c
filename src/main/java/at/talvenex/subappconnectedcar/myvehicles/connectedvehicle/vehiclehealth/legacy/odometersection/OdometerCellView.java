/*
 * Shows a vehicle's odometer reading in a list cell and turns taps on its edit icon into an item
 * click on the enclosing ListView, so the list's item click handling deals with editing. The
 * constructors inflate the layout and resolve the views. setModel then fills the text from an
 * OdometerListCell, or from whatever model was stored before if it is given null.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;

public class OdometerCellView extends FrameLayout implements CellModelHolder {

    private TextView vTextViewOdometer;
    private ImageView vImageViewOdometer;

    private OdometerListCell mModel;

    public OdometerCellView(final Context pContext) {
        this(pContext, null);
    }

    public OdometerCellView(final Context pContext, AttributeSet attrs) {
        this(pContext, attrs, 0);
    }

    public OdometerCellView(final Context pContext, AttributeSet attrs, final int pDefStyle) {
        super(pContext, attrs, pDefStyle);

        init();
    }

    /**
     * Calls onFinishInflate right after inflating, so the text view and the edit icon's listener
     * are set up before setModel can run.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__odometer_section, this, true);
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);

        vTextViewOdometer = (TextView) findViewById(R.id.textview_odometer);

        vImageViewOdometer = (ImageView) findViewById(R.id.imageview_edit_odometer);
        vImageViewOdometer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View pView) {
                onEditItemClicked();
            }
        });
    }

    private void updateViewAccordingToModel() {
        updateView();
    }

    private void updateView() {
        if (mModel != null) {
            // Appends " km" to the model's value; for example, an odometer of 12500 shows as
            // "12500 km".
            vTextViewOdometer.setText(mModel.getOdometer() + " km");
        }else{
            // Reached only while no model has ever been stored.
            vTextViewOdometer.setText("0 km");
        }
    }

    private void onEditItemClicked() {
        // The edit tap is forwarded only when the parent is a ListView; with any other parent it
        // does nothing.
        if (getParent() instanceof ListView) {
            final ListView parentListView = (ListView) getParent();
            // Finds this cell's adapter position and fires the list's item click for that position
            // with an id of 0, so the ListView's item click listener handles the edit.
            final int childPosition = parentListView.getPositionForView(this);

            parentListView.performItemClick(this, childPosition, 0);
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell pListCell) {
        if (pListCell instanceof OdometerListCell) {
            mModel = (OdometerListCell) pListCell;
            updateViewAccordingToModel();
        }

        // Null does not clear mModel: the view is refreshed with the previously stored model, or
        // shows "0 km" if none was set. A non-null cell of any other type is ignored.
        if (pListCell == null) {
            updateViewAccordingToModel();
        }
    }
}
