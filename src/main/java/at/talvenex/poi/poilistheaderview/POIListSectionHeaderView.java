/*
 * A FrameLayout that inflates a section header layout into itself and shows one line of text
 * through its TextView. Every constructor ends in init, so the TextView is already found before
 * setText can be called.
 */
package at.talvenex.poi.poilistheaderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.poi.R;

public class POIListSectionHeaderView extends FrameLayout {
    private TextView vTextView;

    /**
     * Chains to the three-argument constructor, which runs init; null attrs and a zero
     * defStyleAttr mean no XML attributes or default style attribute are applied.
     */
    public POIListSectionHeaderView(Context context)
    {
        this(context,null);
    }
    public POIListSectionHeaderView(Context context, AttributeSet attrs)
    {
        this(context,attrs, 0);
    }
    public POIListSectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public POIListSectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout as children, so the lookup on the
        // next line finds the TextView among them.
        inflate(getContext(), R.layout.poi__list_section_header_view, this);
        vTextView = findViewById(R.id.poi_fragment__list_sectionheaderview_textview);
    }

    public void setText(String text)
    {
        vTextView.setText(text);
    }
}
