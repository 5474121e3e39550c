/*
 * Inflates a fixed separator layout into itself so it can be placed between cards, as
 * SettingsRootView does. It holds no state, and every constructor does the same inflation.
 */
package at.talvenex.settings.root.view.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import at.talvenex.settings.R;

public class SettingsContainerSeparator extends LinearLayout {

    public SettingsContainerSeparator(Context context) {

        super(context);

        init();
    }

    public SettingsContainerSeparator(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public SettingsContainerSeparator(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public SettingsContainerSeparator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {

        // No onFinishInflate call or child lookups follow, since nothing inside the separator is
        // referenced.
        LayoutInflater.from(getContext()).inflate(R.layout.settings__separator_24dp_vertical_padding, this, true);
    }
}
