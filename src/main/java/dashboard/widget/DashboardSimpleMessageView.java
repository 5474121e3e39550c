/*
 * Builds a message row from an inflated layout with a title, a message and an optional icon,
 * filled by one of three constructors. Each constructor inflates the layout and looks up the child
 * views first, then sets their contents, then calls updateView to hide the empty parts.
 */
package dashboard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.dashboard.R;

public class DashboardSimpleMessageView extends RelativeLayout {
    private TextView mTitleView;
    private TextView mMessageView;
    private ImageView mIconImageView;
    /**
     * Set only by the resource-id constructors; updateView loads it into the icon view, so a
     * positive id also replaces any image already set there.
     */
    private int mIconDrawableId;

    public DashboardSimpleMessageView(Context context, String title, String message, Drawable icon) {
        super(context);
        findViews();
        mTitleView.setText(title);
        mMessageView.setText(message);
        mIconImageView.setImageDrawable(icon);
        updateView();
        if (icon != null)
            mIconImageView.setVisibility(VISIBLE);
    }

    public DashboardSimpleMessageView(Context context, int titleId, int messageId, int iconId) {
        super(context);
        findViews();
        mTitleView.setText(titleId);
        mMessageView.setText(messageId);
        mIconDrawableId = iconId;
        updateView();
    }

    public DashboardSimpleMessageView(Context context, String message, int iconId) {
        super(context);
        findViews();
        // TextView stores null as empty text, so updateView always hides the title in this
        // message-only form.
        mTitleView.setText(null);
        mMessageView.setText(message);
        mIconImageView.setImageResource(iconId);
        mIconDrawableId = iconId;
        updateView();
    }

    private void findViews() {
        // Attaching to this view with attachToRoot true makes the inflated children descendants of
        // this layout, which the findViewById lookups below need.
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.dashboard__simple_message_view, this, true);
        mTitleView = (TextView) findViewById(R.id.dashboard__simple_message_title_textview);
        mMessageView = (TextView) findViewById(R.id.dashboard__simple_message_message_textview);
        mIconImageView = (ImageView) findViewById(R.id.dashboard__simple_message_iconview);
    }

    /**
     * Views are only ever hidden here, never shown again, which is enough because it runs once per
     * constructor. An mIconDrawableId of 0 or less hides the icon view; the Drawable constructor
     * shows it again afterwards when given a non-null icon.
     */
    private void updateView() {
        if (mTitleView.getText() == null || mTitleView.getText().length() <= 0)
            mTitleView.setVisibility(View.GONE);
        if (mMessageView.getText() == null || mMessageView.getText().length() <= 0)
            mMessageView.setVisibility(View.GONE);
        if (mIconDrawableId > 0) {
            mIconImageView.setImageResource(mIconDrawableId);
            mIconImageView.setVisibility(VISIBLE);
        } else
            mIconImageView.setVisibility(GONE);
    }

    public void changeMessageTextColor(int textColor) {
        // Changes only the message text; the title and icon keep their colours.
        if (mMessageView != null)
            mMessageView.setTextColor(textColor);
    }
}
