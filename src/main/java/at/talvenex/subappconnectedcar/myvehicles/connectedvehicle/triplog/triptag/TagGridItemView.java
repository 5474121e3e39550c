/*
 * One cell of the tag grid: a FrameLayout that inflates its own layout, looks up an image, a label
 * and a container, and sizes itself as an equal-weight child of a horizontal LinearLayout row.
 * setComponentModel fills the cell from a TagItem after construction. Constructors must assign the
 * margin flag and column position before init, because init runs the lookups and the
 * layout-parameter setup immediately.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.talvenex.subappconnectedcar.R;

/**
 * View representing trip tag view
 */
public class TagGridItemView extends FrameLayout {

    private LinearLayout vMainContainer;
    private ImageView vImageViewBase;
    private TextView vTextViewName;
    /**
     * When false the cell gets no left margin; the grid clears it for the first column of each
     * row.
     */
    private boolean mHasMargin = true;
    /**
     * Column index within a row (0 to 2); animateView uses it to derive the target x and the
     * stagger delay.
     */
    private float mPosition;

    public TagGridItemView(Context context, int position) {
        super(context);
        mPosition = position;
        init();
    }

    public TagGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TagGridItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TagGridItemView(Context context, boolean hasMargin, int position) {
        super(context);
        // Both fields are assigned before init, because init leads straight to setLayoutParams,
        // which reads mHasMargin.
        mHasMargin = hasMargin;
        mPosition = position;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.connectedcar__trip_tag_grid_item, this, true);
        // Called directly so that views created in code also resolve their children and apply
        // their layout parameters.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vImageViewBase = findViewById(R.id.imageview_component_base);
        vTextViewName = findViewById(R.id.textview_component_name);
        vMainContainer = findViewById(R.id.main_container);
        setLayoutParams();
    }

    /**
     * updates cell according to a model
     *
     * @param tagItem TagItem to be updated
     */
    public void setComponentModel(TagItem tagItem) {

        // set color and icon drawable
        vImageViewBase.setImageResource(tagItem.getDrawableResId());
        // Tints the icon white through a colour filter, whatever the item's own colours are.
        vImageViewBase.setColorFilter(ContextCompat.getColor(getContext(),R.color.white));

        // update layout
        GradientDrawable gradientDrawable = (GradientDrawable) vMainContainer.getBackground().mutate();
        // The '+' entry, recognised by plus_tag, gets a fixed background colour; every other item
        // uses its first colour. The mutate call above keeps this recolouring from reaching other
        // views that share the drawable's state, and the cast requires the container background to
        // be a GradientDrawable.
        if (tagItem.getDrawableResId() == R.drawable.plus_tag) {
            gradientDrawable.setColor(ContextCompat.getColor(getContext(),R.color.connectedcar__triplog_newtag_backgroundcolor));
        } else {
            gradientDrawable.setColor(tagItem.getColor());
        }

        // check if to display text
        if (tagItem.getText() != null && !tagItem.getText().equals("")) {
            vTextViewName.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            vTextViewName.setText(tagItem.getText());
        } else {
            // Null or empty text hides the label so it takes no layout space.
            vTextViewName.setVisibility(View.GONE);
        }
    }

    private void setLayoutParams() {

        // Left margin only: grid_inner_margin when the flag is set, zero for first-column cells.
        int margin = mHasMargin ? getResources().getDimensionPixelOffset(R.dimen.grid_inner_margin) : 0;

        // Width 0 with weight 1 splits the row's width by weight. In a row with weightSum 3, each
        // cell gets one third even when fewer than three cells are present.
        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        llLp.weight = 1f;
        llLp.gravity = Gravity.CENTER;
        llLp.setMargins(margin,0, 0, 0);
        // Resolves to View.setLayoutParams(LayoutParams), the overload that takes the params
        // object, not this no-argument method.
        setLayoutParams(llLp);

    }

    private void animateView() {
        // Target x example: width 300, margin 10 and column 2 give (300 - 10) * 2 = 580.
        final float toX = (getWidth() - getResources().getDimensionPixelOffset(R.dimen.grid_inner_margin)) * mPosition;
        // Staggers the start by 50 ms per column, so column 2 starts 100 ms after column 0.
        final float delay = 50 * mPosition;
        // Starts at the full screen width, which places the cell just past the right edge.
        final float fromX = getContext().getResources().getDisplayMetrics().widthPixels;

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                // move off screen instantly, then slide in to the target position
                animate().x(fromX).setDuration(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is cleared first so that the end of the slide below does
                        // not call this callback again.
                        animate().setListener(null);
                        setVisibility(View.VISIBLE);
                        // The zero-duration move above made the jump instant. This second
                        // animation slides from fromX to toX in 160 ms after the column delay.
                        animate().setDuration(160).setStartDelay((int) delay).x(toX).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }
        };

        // The whole sequence starts 100 ms after the call, and the column delay comes on top of
        // that.
        handler.postDelayed(r, 100);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
