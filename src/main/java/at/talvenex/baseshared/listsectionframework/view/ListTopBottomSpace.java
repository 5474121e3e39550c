/*
 * An empty spacer view for a ListView, sized to full width and a fixed height taken from a
 * dimension resource.
 */
package at.talvenex.baseshared.listsectionframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import at.talvenex.baseshared.R;

/**
 * An empty view used to add padding to the top and/ot bottom of a ListView
 */
public class ListTopBottomSpace extends View {
    public ListTopBottomSpace(Context context) {
        super(context);
        setupView();
    }

    public ListTopBottomSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ListTopBottomSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ListTopBottomSpace(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        // Clickable, so touches on the space are consumed by it.
        setClickable(true);
        // AbsListView.LayoutParams suits a child of a list, and
        // WindowManager.LayoutParams.MATCH_PARENT is the inherited ViewGroup constant. The height
        // is the padding dimension truncated to whole pixels.
        setLayoutParams(new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.oeamtclib__listitem_topbottom_padding)));
        setupAccessibilityFlags();
    }

    private void setupAccessibilityFlags() {
        // The view holds no content, so it is kept out of keyboard focus and accessibility
        // traversal.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
