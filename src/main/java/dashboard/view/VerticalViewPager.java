/*
 * Turns ViewPager's horizontal paging into vertical paging in two halves. The page transformer
 * cancels each page's sideways offset and moves the page up or down by the same fraction of its
 * height. The touch handlers rescale every event's x and y onto the other axis, so a vertical drag
 * reaches ViewPager as a horizontal one.
 */
package dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: pages are laid on top of each other and swipes are read with
 * their axes swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // Turns off the overscroll glow.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // A page more than one page away from the current one is hidden.
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Undo the horizontal slide and move the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // E.g. position 0.5, half a page ahead, is shifted back by half its width and down
                // by half its height.
                page.setTranslationY(position * page.getHeight());
            }
        }
    }

    /**
     * Changes the event in place. E.g. in a 1080×1920 view, a touch at y=960 becomes x=540.
     * Applying the swap twice gives back the original coordinates.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swaps back, so a child that gets this event when it is not intercepted sees the real
        // coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is not swapped back here, because this view handles it itself.
        return super.onTouchEvent(swapXY(event));
    }
}
