/*
 * Shows one menu entry as an inflated row with an icon, a title and an optional subtitle, filled
 * from a MenuItemImpl. The constructor inflates the layout and binds the child views.
 * updateAccordingToMenuItem then stores the item and redraws the row.
 */
package at.talvenex.menu.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.menu.R;
import at.talvenex.menu.models.MenuItem;
import at.talvenex.menu.models.MenuItemImpl;

public class AssistanceMenuItemView extends RelativeLayout implements MenuItemView {

    private TextView vTitle;
    private TextView vSubtitle;
    private ImageView vIcon;

    /**
     * Holds the last MenuItemImpl received; passing any other MenuItem type leaves it unchanged,
     * so the previous entry is drawn again.
     */
    private MenuItemImpl mMenuItem;

    public AssistanceMenuItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.menu__assistance_item_view, this, true);
        // A view built in code gets no onFinishInflate callback of its own, so it is called here
        // to bind the child fields.
        this.onFinishInflate();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        vIcon = (ImageView) findViewById(R.id.menu_item_icon);
        vTitle = (TextView) findViewById(R.id.menu__item_title);
        vSubtitle = (TextView) findViewById(R.id.menu__item_sub_title);
    }

    @Override
    public void updateAccordingToMenuItem(MenuItem menuItem) {
        if (menuItem instanceof MenuItemImpl) {
            mMenuItem = (MenuItemImpl) menuItem;
        }
        updateViewAccordingToMenuEntry();
    }

    private void updateViewAccordingToMenuEntry() {
        // With no item set, the whole row collapses instead of showing empty views.
        if (mMenuItem == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        Drawable drawable = mMenuItem.getIcon();
        if (drawable != null) {
            vIcon.setImageDrawable(drawable);
            vIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout.
            vIcon.setVisibility(INVISIBLE);
        }
        vTitle.setText(mMenuItem.getTitle());

        // Hidden first so that an update without a subtitle hides one shown before.
        vSubtitle.setVisibility(GONE);
        if (mMenuItem.getSubTitle() != null) {
            vSubtitle.setVisibility(VISIBLE);
            vSubtitle.setText(mMenuItem.getSubTitle());
        }
    }
}
