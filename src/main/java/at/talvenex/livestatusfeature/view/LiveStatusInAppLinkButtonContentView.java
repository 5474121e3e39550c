/*
 * A full-width, left-aligned button that carries a link string and hands it to a listener when
 * tapped. The constructors call init, which runs onFinishInflate to set clickability, layout
 * params, padding and the click handler. setTitle hides the button when there is no text, and
 * setLink stores the value passed on click.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.livestatusfeature.R;

public class LiveStatusInAppLinkButtonContentView extends AppCompatButton {

    /**
     * Passed unchanged to the listener on click; it is null if setLink was never called.
     */
    private String mLink;
    private OnButtonClickedListener onButtonClickedListener;

    public void setOnLinkClickedListener(OnButtonClickedListener pOnButtonClickedListener) {
        onButtonClickedListener = pOnButtonClickedListener;
    }

    public LiveStatusInAppLinkButtonContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusInAppLinkButtonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusInAppLinkButtonContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs the setup directly so that buttons created in code get it too.
        onFinishInflate();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setClickable(true);
        setLayoutParams();
        setOnClickListener(view -> {
            // Without a listener a tap does nothing.
            if (onButtonClickedListener != null) {
                onButtonClickedListener.onButtonClicked(mLink);
            }
        });
    }

    private void setLayoutParams() {
        // These are LinearLayout params, so the button is meant to sit as a row in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int leftRightPadding = getResources().getDimensionPixelOffset(R.dimen.live_status_question_button_left_right_padding);
        int topBottomPadding = getResources().getDimensionPixelOffset(R.dimen.live_status_question_button_top_bottom_padding);
        setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
        setLayoutParams(layoutParams);
    }

    public void setTitle(String text) {
        // Null or empty text removes the button from layout entirely (GONE), so it takes no space.
        if (text == null || text.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(text);
        }
    }

    public void setLink(String pLink) {
        mLink = pLink;
    }

    public interface OnButtonClickedListener {
        void onButtonClicked(String link);
    }
}
