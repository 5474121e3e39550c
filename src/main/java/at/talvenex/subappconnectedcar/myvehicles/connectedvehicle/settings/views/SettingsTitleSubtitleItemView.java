/*
 * Builds a vertical stack in init, which both constructors call: title, subtitle and a one-pixel
 * divider. The paddings are split so the two texts read as a single block.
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
 * Settings row with a title, a grey subtitle below it and a divider.
 */
public class SettingsTitleSubtitleItemView extends LinearLayout {

    private TextView vTitle;
    private TextView vSubtitle;
    private View vDivider;

    public SettingsTitleSubtitleItemView(Context context) {
        super(context);
        init();
    }

    public SettingsTitleSubtitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        vTitle = new TextView(getContext());
        vTitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_black));
        // No bottom padding on the title and no top padding on the subtitle keep the two lines
        // together. The block gets half of 16 dp above and below, for example 16 px each at
        // density 2.0.
        vTitle.setPadding(padding, padding / 2, padding, 0);
        addView(vTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vSubtitle = new TextView(getContext());
        vSubtitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_cool_gray));
        vSubtitle.setPadding(padding, 0, padding, padding / 2);
        addView(vSubtitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vDivider = new View(getContext());
        vDivider.setBackgroundColor(getResources().getColor(R.color.smartconnect__settings_container_divider));
        // Height 1 is raw pixels, not dp.
        addView(vDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    /**
     * Passing null shows an empty subtitle; the view keeps its padding either way.
     */
    public void setSubtitle(String subtitle) {
        vSubtitle.setText(subtitle);
    }

    /**
     * GONE, unlike INVISIBLE, also removes the divider's pixel of height from the layout.
     */
    public void setShowDivider(boolean showDivider) {
        vDivider.setVisibility(showDivider ? VISIBLE : GONE);
    }
}
