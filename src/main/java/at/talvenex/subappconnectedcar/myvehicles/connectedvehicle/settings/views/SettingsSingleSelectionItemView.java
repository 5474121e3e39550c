/*
 * Supplies a RadioButton for the shared row layout and adds radio-named shortcuts to the base
 * class's check state and button.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Settings row that is one choice of several (radio button on the right).
 */
public class SettingsSingleSelectionItemView extends SettingsSelectionItemView {

    public SettingsSingleSelectionItemView(Context context) {
        super(context);
    }

    public SettingsSingleSelectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsSingleSelectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CompoundButton createButton(Context context) {
        return new RadioButton(context);
    }

    /**
     * Same as setChecked, so a checked-change listener set on the row fires here too. Nothing here
     * unchecks other rows.
     */
    public void setRadioButtonChecked(boolean checked) {
        setChecked(checked);
    }

    /**
     * Attaches to the button itself, so it fires when the button is tapped but not on
     * setRadioButtonChecked.
     */
    public void setOnRadioButtonClickListener(OnClickListener listener) {
        getButton().setOnClickListener(listener);
    }
}
