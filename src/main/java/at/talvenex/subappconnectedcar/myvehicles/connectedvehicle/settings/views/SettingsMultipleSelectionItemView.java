/*
 * Supplies a CheckBox as the selection button for the shared row layout, so each row toggles
 * independently of the others.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Settings row that can be checked on its own (check box on the right).
 */
public class SettingsMultipleSelectionItemView extends SettingsSelectionItemView {

    public SettingsMultipleSelectionItemView(Context context) {
        super(context);
    }

    public SettingsMultipleSelectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsMultipleSelectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base class's init during super(...), before this subclass's constructor body
     * runs, so it must not read fields of this class.
     */
    @Override
    protected CompoundButton createButton(Context context) {
        return new CheckBox(context);
    }
}
