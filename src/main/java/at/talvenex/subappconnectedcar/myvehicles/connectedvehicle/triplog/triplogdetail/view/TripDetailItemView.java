/*
 * Builds a trip detail row entirely in code: a horizontal row holding an icon slot and a vertical
 * stack of a title above a value, followed by a full-width divider line. Both constructors run
 * init, so the four view fields are set before any setter can be called. Callers fill the row
 * through the setters, which only pass their values on to those child views.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

/**
 * Trip detail row: an optional icon on the left, a title with a value (subtitle) below it, and a
 * divider.
 */
public class TripDetailItemView extends LinearLayout {

    private ImageView vIcon;
    private TextView vTitle;
    private TextView vSubtitle;
    private View vDivider;

    public TripDetailItemView(Context context) {
        super(context);
        init();
    }

    public TripDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Padding is 16dp left and right and half that above and below, so density 2 gives 32px at the
     * sides and 16px at top and bottom. The text stack gets width 0 and weight 1, so it takes all
     * the width left after the 24dp icon and its 16dp right margin.
     */
    private void init() {
        setOrientation(VERTICAL);
        Context context = getContext();
        int padding = dp(16);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        vIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = padding;
        row.addView(vIcon, iconParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        vTitle = new TextView(context);
        vTitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_cool_gray));
        texts.addView(vTitle);
        vSubtitle = new TextView(context);
        vSubtitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_black));
        texts.addView(vSubtitle);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vDivider = new View(context);
        vDivider.setBackgroundColor(getResources().getColor(R.color.smartconnect__settings_container_divider));
        // The divider is 1 raw pixel high, not converted through dp, so it stays one pixel thin on
        // every density.
        addView(vDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; with density
     * 2.625, dp(16) is 42 and dp(24) is 63.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        vSubtitle.setText(subtitle);
    }

    /** @param iconResource drawable resource id; 0 clears the icon */
    public void setIcon(int iconResource) {
        // A cleared icon keeps its 24dp slot and margin, so the texts stay aligned with rows that
        // have icons; setIconVisibility(false) removes the slot instead.
        if (iconResource == 0) {
            vIcon.setImageDrawable(null);
        } else {
            vIcon.setImageResource(iconResource);
        }
    }

    public void setIconVisibility(boolean visible) {
        vIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerVisibility(boolean visible) {
        vDivider.setVisibility(visible ? VISIBLE : GONE);
    }
}
