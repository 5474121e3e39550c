/*
 * A button for one call cause. Each constructor applies a fixed height and width, weight, margins,
 * padding, text size and colour from resources. setTitle shows the given text or removes the
 * button when there is none.
 */
package at.talvenex.baseassistance.root.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import at.talvenex.baseassistance.R;

public class CallCausesItemView extends AppCompatButton {

    public CallCausesItemView(Context context) {
        super(context);
        init();
    }

    public CallCausesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallCausesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Buttons here are created in code rather than inflated, so the styling in onFinishInflate
        // is run explicitly from every constructor.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);

        setLayoutParams();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.call_causes_button_text_size));
        setTextColor(ContextCompat.getColor(getContext(), R.color.talvenex_magic_black));
    }

    private void setLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.call_causes_button_height);
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.call_causes_button_width);
        // Weight 1 shares spare row width equally among siblings, including the invisible padding
        // buttons that CallCausesCellView adds.
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;
        //set margins
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.call_causes_button_left_margin);
        int topBottomMargin = getResources().getDimensionPixelOffset(R.dimen.call_causes_button_top_bottom_margin);
        // Top and bottom use the same dimension and the right margin is 0, so the gap between
        // neighbouring buttons comes only from left margins.
        layoutParams.setMargins(leftMargin,
                getResources().getDimensionPixelOffset(R.dimen.call_causes_button_top_bottom_margin),
                0,
                topBottomMargin);

        int leftRightPadding = getResources().getDimensionPixelOffset(R.dimen.call_causes_button_left_right_padding);
        setPadding(leftRightPadding, 0, leftRightPadding, 0);


        setLayoutParams(layoutParams);
    }

    public void setTitle(String title) {
        // A null or empty title sets GONE, which removes the button from the row layout entirely,
        // unlike INVISIBLE padding buttons that keep their space.
        if (title != null && !title.equals("")) {
            setVisibility(View.VISIBLE);
            setText(title);
        } else {
            setVisibility(View.GONE);
        }
    }


}
