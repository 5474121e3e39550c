/*
 * Settings view with a switch for the traffic-flow preference and a button that forces a data
 * update; both forward to a TrafficSettingsViewPresenter. The presenter is not created here: init
 * pulls it from the PresenterCache reachable through the context. Attaching to the window hands
 * this view to the presenter, which then sets the switch from the stored value. Detaching releases
 * the view again.
 */
package at.talvenex.subapptraffic.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subapptraffic.R;

public class TrafficSettingsView extends LinearLayout {
    private TrafficSettingsViewPresenter mPresenter;
    private SwitchCompat mSwitchButton;
    private Button mTrafficForceUpdateButton;
    /**
     * Set only for the duration of setChecked. The switch calls its listener synchronously inside
     * setChecked, so the listener sees the flag.
     */
    private boolean mApplyingChecked;

    public TrafficSettingsView(Context context) {
        this(context, null);
    }

    public TrafficSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Must be inflated before the findViewById calls below, which would otherwise return null.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic__settings_view_layout, this, true);

        // The context must expose a PresenterCache that holds a presenter under this class name,
        // as TrafficSettingsFragment.onMortarScopeCreated provides. If none is there, mPresenter
        // is null and the first attach fails.
        final PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (TrafficSettingsViewPresenter) presenterCache.getPresenter(TrafficSettingsViewPresenter.class.getName());

        mSwitchButton = (SwitchCompat) findViewById(R.id.switchButton);
        mTrafficForceUpdateButton = (Button) findViewById(R.id.traffic_settings_daten_aktualisieren_button);

        initializeListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Mortar's takeView triggers the presenter's onLoad, which pushes the stored state through
        // setChecked.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with takeView so the presenter does not keep this view after it leaves the window.
        mPresenter.dropView(this);
    }
    
    private void initializeListeners() {
        // The listener is attached during init; a programmatic setChecked from the presenter is
        // not forwarded back, so only user changes are saved and posted.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!mApplyingChecked) {
                    mPresenter.setChecked(isChecked);
                }
            }
        });

        mTrafficForceUpdateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter shows a message and posts a bus event; the button keeps no state.
                mPresenter.userForceUpdate();
            }
        });
    }

    public void setChecked(boolean checked) {
        mApplyingChecked = true;
        // The finally block clears the flag even if setChecked throws, so later user taps are
        // still forwarded.
        try {
            mSwitchButton.setChecked(checked);
        } finally {
            mApplyingChecked = false;
        }
    }
}
