/*
 * Footer for POI lists that shows one line of text inside a padded frame. Every constructor runs
 * init, which sets the padding from dimension resources and adds a single TextView.
 * setFooterViewText then writes into that view.
 */
package at.talvenex.poi.poilistfooterview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.poi.R;

public class POIListFooterView extends FrameLayout
{
    /*
    ================================================================================================================
                                                        Protected Data Objects
    ================================================================================================================
     */

    protected TextView vTextView;

    /**
     * Top, right and bottom padding in pixels, truncated from the dimension resource.
     */
    protected int mPadding;
    /**
     * The left padding adds the big left-side icon size and its right margin to the base padding.
     */
    protected int mLeftPadding;

    /*
    ================================================================================================================
                                                   Life Cycle Methods
    ================================================================================================================
     */

    public POIListFooterView(Context context)
    {
        super(context);

        init();
    }

    public POIListFooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public POIListFooterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * This four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public POIListFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init()
    {
        mPadding = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);

        // The icon size and its margin are summed as floats and truncated once, and the base
        // margin is truncated separately. Example: 16.5 + (40.5 + 16.5) gives 16 + 57 = 73 pixels.
        mLeftPadding = mPadding +
                (int) (getResources().getDimension(R.dimen.oeamtclib__left_side_big_icon_size) +
                        getResources().getDimension(R.dimen.oeamtclib__left_side_big_icon_right_margin));

        setPadding(mLeftPadding, mPadding, mPadding, mPadding);

        vTextView = new TextView(getContext());

        // The text view is the frame's only child.
        this.addView(vTextView);
    }

    /*
    ================================================================================================================
                                                        Render
    ================================================================================================================
     */

    public void setFooterViewText(String text)
    {
        // vTextView is created in init, which every constructor calls, so it is never null here.
        vTextView.setText(text);
    }
}
