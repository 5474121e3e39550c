/*
 * A SectionView whose title gets the top-level left margin as soon as it is built. SectionView's
 * constructor has already inflated the layout and found the title, which alignTitleLeft needs.
 */
package at.talvenex.baseshared.listsectionframework.view;

import android.content.Context;
import android.util.AttributeSet;

public class DefaultSectionView extends SectionView {

    public DefaultSectionView(Context context) {
        super(context);
        setupView();
    }

    public DefaultSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public DefaultSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public DefaultSectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        // Does nothing if the layout has no title view.
        alignTitleLeft();
    }
}
