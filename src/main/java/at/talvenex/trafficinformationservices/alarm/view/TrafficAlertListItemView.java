/*
 * Lays out a horizontal row built in code: a 32 dp icon on the left, then a vertical column with a
 * 16 sp title over a subtitle that fills the remaining width. The views are public final fields
 * that callers fill directly, and the row sets no content of its own.
 */
package at.talvenex.trafficinformationservices.alarm.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the dashboard's traffic alert widget: the state icon of a monitored route, its title
 * and a description of its state.
 */
public class TrafficAlertListItemView extends LinearLayout {

    public final ImageView vIconImageView;
    public final TextView vTitleTextView;
    public final TextView vSubtitleTextView;

    public TrafficAlertListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp converts to pixels: with density 2.0, the 8 dp padding becomes 16 px and the 32 dp
        // icon becomes 64 px.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        vIconImageView = new ImageView(context);
        addView(vIconImageView, new LayoutParams(dp(32), dp(32)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        vTitleTextView = new TextView(context);
        vTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vSubtitleTextView = new TextView(context);
        texts.addView(vTitleTextView);
        texts.addView(vSubtitleTextView);
        // Zero width with weight 1 lets the text column take all the space left after the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
