/*
 * Wraps a single full-width button, labelled from a string resource, in a frame padded 16 dp on
 * every side; the owner only attaches the click handling.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import at.talvenex.subappconnectedcar.R;

/**
 * Footer of the trip details: the button that deletes the trip.
 */
public class DeleteTripItemView extends FrameLayout {

    private Button vDeleteButton;

    public DeleteTripItemView(Context context) {
        super(context);
        init();
    }

    public DeleteTripItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        vDeleteButton = new Button(getContext());
        vDeleteButton.setText(R.string.smartconnect__trip_detail_delete_trip_button);
        // MATCH_PARENT width inside the padding, so the button spans the row minus 16 dp on each
        // side.
        addView(vDeleteButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Each call replaces the previous listener; passing null removes it.
     */
    public void setOnDeleteButtonClickListener(OnClickListener listener) {
        vDeleteButton.setOnClickListener(listener);
    }
}
