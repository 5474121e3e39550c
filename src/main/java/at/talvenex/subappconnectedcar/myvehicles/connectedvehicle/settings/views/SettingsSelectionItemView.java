/*
 * Builds the row entirely in code in init, which every constructor calls: a horizontal row (icon
 * container, title, button) stacked above a one-pixel divider. The abstract createButton supplies
 * the button, so a subclass picks its kind while this class owns the checked state, the listener
 * wiring and the layout. The left icon is a FrameLayout with an ImageView and a TextView overlaid
 * at the same size. Either a drawable or a coloured circle with a letter can be shown in it.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

/**
 * Settings row with an optional left icon, a title, a selection button on the right and a divider
 * below. The single and multiple selection rows differ only in their button.
 */
public abstract class SettingsSelectionItemView extends LinearLayout {

    private FrameLayout vLeftIconContainer;
    private ImageView vLeftIcon;
    private TextView vLeftIconText;
    private TextView vTitle;
    private CompoundButton vButton;
    private View vDivider;

    public SettingsSelectionItemView(Context context) {
        super(context);
        init();
    }

    public SettingsSelectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsSelectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Invoked from init inside the superclass constructor, before subclass fields are initialised;
     * implementations should only create and return a new button.
     */
    protected abstract CompoundButton createButton(Context context);

    private void init() {
        setOrientation(VERTICAL);
        Context context = getContext();
        // 16 dp and 32 dp in pixels; for example, at density 3.0 the padding is 48 px and the icon
        // is 96 px square.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Vertical padding is half the horizontal padding (8 dp against 16 dp).
        row.setPadding(padding, padding / 2, padding, padding / 2);

        vLeftIconContainer = new FrameLayout(context);
        vLeftIcon = new ImageView(context);
        vLeftIconText = new TextView(context);
        vLeftIconText.setGravity(Gravity.CENTER);
        vLeftIconText.setTextColor(0xFFFFFFFF);
        vLeftIconContainer.addView(vLeftIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
        // The text is added after the image, so it is drawn on top of it, centred in the same
        // square.
        vLeftIconContainer.addView(vLeftIconText, new FrameLayout.LayoutParams(iconSize, iconSize));
        // Hidden by default; only setLetIcon and setShowLeftIcon(true) make it visible.
        vLeftIconContainer.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = padding;
        row.addView(vLeftIconContainer, iconParams);

        vTitle = new TextView(context);
        vTitle.setTextColor(getResources().getColor(R.color.smartconnect__text_color_black));
        // Width 0 with weight 1 lets the title take all the space left after the icon and the
        // button, which keeps the button at the right edge.
        row.addView(vTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        vButton = createButton(context);
        row.addView(vButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        vDivider = new View(context);
        vDivider.setBackgroundColor(getResources().getColor(R.color.smartconnect__settings_container_divider));
        addView(vDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public String getTitle() {
        return vTitle.getText().toString();
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public boolean isChecked() {
        return vButton.isChecked();
    }

    public void setChecked(boolean checked) {
        vButton.setChecked(checked);
    }

    /**
     * setChecked also triggers this listener when the state actually changes, so a listener
     * attached before the initial state is set sees that change too.
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        vButton.setOnCheckedChangeListener(listener);
    }

    public void setShowDivider(boolean showDivider) {
        vDivider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        vDivider.setBackgroundColor(color);
    }

    /** A highlighted title is bold. */
    public void setTextHighlighted(boolean highlighted) {
        vTitle.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setShowLeftIcon(boolean showLeftIcon) {
        vLeftIconContainer.setVisibility(showLeftIcon ? VISIBLE : GONE);
    }

    /**
     * Clears any letter left by setLetIcon but does not change visibility; call
     * setShowLeftIcon(true) to show the drawable.
     */
    public void setLeftIcon(Drawable drawable) {
        vLeftIcon.setImageDrawable(drawable);
        vLeftIconText.setText(null);
    }

    /** A round gradient icon with the given first character, as the drivers are shown. */
    public void setLetIcon(int startColor, int endColor, String firstChar) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        background.setShape(GradientDrawable.OVAL);
        vLeftIcon.setImageDrawable(background);
        vLeftIconText.setText(firstChar);
        vLeftIconContainer.setVisibility(VISIBLE);
    }

    /** @param visibility View.VISIBLE draws a shadow below the left icon */
    public void setLeftIconShadowVisibility(int visibility) {
        // Any value other than VISIBLE removes the shadow. The 4 dp elevation is converted to
        // pixels, for example 8 px at density 2.0.
        vLeftIconContainer.setElevation(visibility == VISIBLE ? 4f * getResources().getDisplayMetrics().density : 0f);
    }

    protected CompoundButton getButton() {
        return vButton;
    }
}
