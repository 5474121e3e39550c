/*
 * Shows a vehicle identification string in a custom RelativeLayout. Each constructor calls init,
 * which inflates the layout into this view and then runs onFinishInflate at once. That lookup
 * finds the serial-number text view before any caller can reach setCarVin.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

public class ChassisNumberView extends RelativeLayout {

    private TextView vTextViewSerialNumber;

    public ChassisNumberView(Context context) {
        super(context);
        init();
    }

    public ChassisNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChassisNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChassisNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__chassis_number_view, this, true);
        // Inflating with this view as root does not itself call this view's onFinishInflate, so it
        // is invoked here. Without it, setCarVin would hit a null field.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vTextViewSerialNumber = findViewById(R.id.textview_setup_serial_number);
    }

    public void setCarVin (String vin) {
        vTextViewSerialNumber.setText(vin);
    }

}
