/*
 * Inflates a layout holding one switch into this section view and relays user taps on that switch
 * to at most one listener. Callers push the shown state in with updateReminderView and read it
 * back with isReminderActive, so the view holds no reminder state of its own apart from the
 * switch.
 */
package at.talvenex.subapppartners.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.subapppartners.R;

/**
 * Partner detail section with the geofence reminder switch ("remind me near this partner"). A tap
 * on the switch reports its new state to the listener; updateReminderView sets the shown state
 * without reporting it.
 */
public class RegionMonitoringSectionView extends POISectionView {

    /**
     * The argument is the switch state after the tap toggled it, so it is the state the user asked
     * for.
     */
    public interface OnReminderClickedListener {
        void onReminderClicked(boolean isChecked);
    }

    private final SwitchCompat mReminderSwitch;
    /**
     * Null means taps only toggle the switch. Each call to the setter replaces the previous
     * listener.
     */
    private OnReminderClickedListener mOnReminderClickedListener;

    public RegionMonitoringSectionView(Context context) {
        this(context, null);
    }

    public RegionMonitoringSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegionMonitoringSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view makes the inflated switch a child of this view, which the
        // findViewById on the next line depends on.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__region_monitoring_section_view, this, true);
        mReminderSwitch = (SwitchCompat) findViewById(R.id.poi_detail_region_monitoring_switch);
        // A click listener fires only on user taps, not on setChecked. That is why
        // updateReminderView can change the state without a report reaching the listener.
        mReminderSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReminderClickedListener != null) {
                    // By the time onClick runs, the switch has already toggled, so isChecked gives
                    // the new value.
                    mOnReminderClickedListener.onReminderClicked(mReminderSwitch.isChecked());
                }
            }
        });
    }

    public void setOnReminderClickedListener(OnReminderClickedListener onReminderClickedListener) {
        mOnReminderClickedListener = onReminderClickedListener;
    }

    public void updateReminderView(boolean isReminderActive) {
        mReminderSwitch.setChecked(isReminderActive);
    }

    public boolean isReminderActive() {
        return mReminderSwitch.isChecked();
    }
}
