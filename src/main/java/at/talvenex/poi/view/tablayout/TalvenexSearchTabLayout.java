package at.talvenex.poi.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Display the tab bar in correct height
 */
public class TalvenexSearchTabLayout extends TabLayout {

    public TalvenexSearchTabLayout(final Context pContext) {
        super(pContext);
    }

    public TalvenexSearchTabLayout(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public TalvenexSearchTabLayout(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    /**
     * After TabLayout has measured, the reported height is replaced by the size from the parent's
     * height spec when that spec is exact; otherwise the height TabLayout measured is kept.
     */
    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

        int width = getMeasuredWidth();
        int height = pHeightMeasureSpec;

        int heightSize = MeasureSpec.getMode(height) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(height) : getMeasuredHeight();

        int heightWithStripePadding = heightSize;
        super.setMeasuredDimension(
                width,
                heightWithStripePadding);
    }
}
