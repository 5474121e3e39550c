/*
 * A row view for one emergency service: a name and a phone button. It inflates its own layout,
 * passes button taps with the displayed name and number to an optional listener, and gives itself
 * a 16dp bottom margin when attached to a window. The phone button is never hidden here, so
 * callers pass only non-null numbers.
 */
package at.talvenex.subappemergencynumbers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.subappemergencynumbers.R;

public class EmergencyNumberCell extends RelativeLayout {
    private TextView vEmergencyNumberNameTextview;
    private AppCompatButton vEmergencyNumberPhoneButton;

    private OnEmergencyNumberPhoneClickedListener mOnEmergencyNumberPhoneClickedListener;


    public EmergencyNumberCell(Context context) {
        this(context, null);
    }

    public EmergencyNumberCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmergencyNumberCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmergencyNumberCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout as children of this cell and caches the two views. Every setter depends
     * on them, so each constructor calls this right after super.
     */
    protected void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.schutzbrief__emergency_number_cell, this, true);

        vEmergencyNumberNameTextview = findViewById(R.id.schutzbrief__emergency_number_cell_name);
        vEmergencyNumberPhoneButton = findViewById(R.id.schutzbrief__emergency_number_cell_number);

        // The values sent are the texts on screen. Without a listener the tap does nothing.
        vEmergencyNumberPhoneButton.setOnClickListener(view -> {
            if (mOnEmergencyNumberPhoneClickedListener != null) {
                mOnEmergencyNumberPhoneClickedListener.onEmergencyNumberPhoneClicked(vEmergencyNumberNameTextview.getText().toString(), vEmergencyNumberPhoneButton.getText().toString());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayoutParams();
    }

    /**
     * Only a parent with MarginLayoutParams is affected. Only the bottom margin is set, with 16dp
     * converted to pixels; for example, 48px at density 3.0. The other sides are reset to 0.
     */
    private void setLayoutParams() {
        if (this.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
            this.setLayoutParams(marginLayoutParams);
        }
    }

    public void setEmergencyNumberPhoneClickedListener(OnEmergencyNumberPhoneClickedListener emergencyNumberPhoneClickedListener) {
        this.mOnEmergencyNumberPhoneClickedListener = emergencyNumberPhoneClickedListener;
    }

    public void setEmergencyNumberName(String emergencyNumberName) {
        vEmergencyNumberNameTextview.setText(emergencyNumberName);
    }

    /**
     * Sets the button label, which is also the number passed to the listener on a tap.
     */
    public void setEmergencyNumberPhone(String emergencyNumberNumber) {
        vEmergencyNumberPhoneButton.setText(emergencyNumberNumber);
    }

    public interface OnEmergencyNumberPhoneClickedListener {
        void onEmergencyNumberPhoneClicked(String emergencyNumberName, String emergencyNumberPhone);
    }
}
