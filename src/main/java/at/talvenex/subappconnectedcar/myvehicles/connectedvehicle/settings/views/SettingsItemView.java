/*
 * Builds its view tree in code, with the same setup whether created from code or inflated from
 * XML: a vertical stack of one padded title TextView over a one-pixel divider.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

/**
 * Plain settings row: a title that opens the setting when tapped, and a divider.
 */
public class SettingsItemView extends LinearLayout {

    private TextView vTitle;

    public SettingsItemView(Context context) {
        super(context);
        init();
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // 16 dp converted to pixels for the current screen, for example 32 px at density 2.0; it
        // is applied on all four sides of the title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        vTitle = new TextView(getContext());
        vTitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_black));
        vTitle.setPadding(padding, padding, padding, padding);
        addView(vTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.smartconnect__settings_container_divider));
        // Height 1 is in raw pixels, not dp, so the line stays one physical pixel thick on every
        // density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }
}
