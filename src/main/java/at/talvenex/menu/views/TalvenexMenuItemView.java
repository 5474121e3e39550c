/*
 * Shows one menu entry with an icon, a title, an optional trailing title drawable and a numeric
 * badge, filled from a MenuItemImpl. The constructor inflates the layout and binds the child
 * views. updateAccordingToMenuItem stores the item and redraws every part. The row is hidden when
 * no item has been set.
 */
package at.talvenex.menu.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.menu.R;
import at.talvenex.menu.models.MenuItem;
import at.talvenex.menu.models.MenuItemImpl;

public class TalvenexMenuItemView extends RelativeLayout implements MenuItemView {

    private TextView vTitle;
    protected ImageView vIcon;
    private RelativeLayout menu_indicator_holder;
    private TextView menu__item_indicator_text;

    /**
     * Keeps the last MenuItemImpl; any other MenuItem type leaves it unchanged and the old entry
     * is redrawn.
     */
    private MenuItemImpl mMenuItem;

    public TalvenexMenuItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.menu__item_view, this, true);
        // A view built in code gets no onFinishInflate callback of its own, so it is invoked
        // directly to bind the child fields.
        this.onFinishInflate();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        vIcon = findViewById(R.id.menu__item_image);
        vTitle = findViewById(R.id.menu__item_title);
        menu_indicator_holder = findViewById(R.id.menu_indicator_holder);
        menu__item_indicator_text = findViewById(R.id.menu__item_indicator_text);
    }

    @Override
    public void updateAccordingToMenuItem(MenuItem menuItem) {
        if (menuItem instanceof MenuItemImpl) {
            mMenuItem = (MenuItemImpl) menuItem;
        }
        updateViewAccordingToMenuEntry();
    }

    private void updateViewAccordingToMenuEntry() {
        if (mMenuItem == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        Drawable drawable = mMenuItem.getIcon();
        if (drawable != null) {
            // A disabled item's icon gets alpha 125 out of 255, roughly half opacity. The alpha is
            // set on the drawable object the item returns.
            if (mMenuItem.isEnabled()) {
                drawable.setAlpha(255);
            } else {
                drawable.setAlpha(125);
            }
            vIcon.setImageDrawable(drawable);
            vIcon.setVisibility(VISIBLE);
        } else {
            // GONE removes the icon's space from the layout.
            vIcon.setVisibility(GONE);
        }
        vTitle.setText(mMenuItem.getTitle());

        int compoundDrawableResId = mMenuItem.getTitleRightCompoundDrawableId();
        // A value of 0 or less is treated as having no trailing drawable.
        if (compoundDrawableResId > 0) {
            Drawable compoundDrawable = getContext().getResources().getDrawable(compoundDrawableResId);
            // SRC_IN keeps the drawable's shape but replaces all its colors with the fixed gray.
            compoundDrawable.setColorFilter(Color.parseColor("#4d4d4d"), PorterDuff.Mode.SRC_IN);
            vTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawable, null);
            vTitle.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.oeamtclib__horizontal_top_level_margin));
        } else {
            // Clears any drawable and padding left over from an earlier item.
            vTitle.setCompoundDrawables(null, null, null, null);
            vTitle.setCompoundDrawablePadding(0);
        }

        // The badge appears only for counts above zero. For example, 3 is shown as the text "3",
        // while 0 hides the holder.
        if (mMenuItem.getIndicatorValue() > 0) {
            menu_indicator_holder.setVisibility(View.VISIBLE);
            menu__item_indicator_text.setText(mMenuItem.getIndicatorValue() + "");
        } else {
            menu_indicator_holder.setVisibility(View.GONE);
        }
    }
}
