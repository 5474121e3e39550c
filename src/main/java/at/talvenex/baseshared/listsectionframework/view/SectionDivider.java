/*
 * A divider row built from an inflated layout. It is clickable but is removed from focus and
 * accessibility, so screen readers skip it and it takes no focus.
 */
package at.talvenex.baseshared.listsectionframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import at.talvenex.baseshared.R;

/**
 * A divider used for the list of sections. It is inserted at the end of each section except the last one.
 */
public class SectionDivider extends LinearLayout {
    public SectionDivider(Context context) {
        super(context);
        init();
    }

    public SectionDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SectionDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates the separator layout as children of this LinearLayout; all four constructors
        // run this.
        inflate(getContext(), R.layout.list_section__separator_view, this);
        // Clickable, so touches on the divider are consumed by it.
        setClickable(true);
        setupAccessibilityFlags();
    }

    private void setupAccessibilityFlags() {
        // The view carries no content to focus or announce.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
