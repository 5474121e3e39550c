/*
 * Lays itself out in init, which both constructors call: a horizontal, vertically centred row with
 * the fixed plus drawable on the left and a title that fills the rest. Instances differ only in
 * their title text.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

/**
 * Trip detail row "add ..." (category, driver, refuel, note): a plus icon and a title; the
 * presenter sets the click listener.
 */
public class AddNewItemView extends LinearLayout {

    private TextView vTitle;

    public AddNewItemView(Context context) {
        super(context);
        init();
    }

    public AddNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Half of 16 dp above and below and the full 16 dp at the sides; the same 16 dp separates
        // the icon from the title.
        setPadding(padding, padding / 2, padding, padding / 2);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.plus_tag);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(icon, iconParams);
        vTitle = new TextView(getContext());
        vTitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_black));
        // Width 0 with weight 1: the title takes the width left after the icon.
        addView(vTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public String getTitle() {
        return vTitle.getText().toString();
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }
}
