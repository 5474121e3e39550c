/*
 * Holds the pager that an indicator follows and the index of its selected page, and registers
 * itself as that pager's page change listener. Subclasses read getPageCount and getCurrentPage
 * while drawing; onPageSelected stores the new index and calls invalidate, which schedules the
 * redraw.
 */
package at.talvenex.subappconnectedcar.views.activityindicatorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page indicators: follows a view pager and redraws when its page or adapter changes.
 */
public abstract class PagerIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mCurrentPage;

    public PagerIndicatorView(Context context) {
        super(context);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        // Detaches from any earlier pager first, so that pager's page changes no longer move this
        // indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Copies the current item now, since onPageSelected only reports later changes.
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    protected int getPageCount() {
        // Returns 0 when there is no pager or no adapter, so subclasses draw no page marks.
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
