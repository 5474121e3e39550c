/*
 * Renders one NavigationMenuItem as a row with an icon, a title and, depending on the item type, a
 * checkbox or a switch. setItem binds the item and redraws the row from it. When the user toggles
 * the control, onCheckedChanged writes the new state into the item and then passes the item to the
 * listener given to setOnCheckedChangedListener. The item is the shared state: the view reads the
 * title, icon, type and flag from it and writes the flag back.
 */
package at.talvenex.shared.navigationmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import at.talvenex.shared.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class NavigationMenuItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    private ImageView vIconImageView;

    private TextView vTitleTextView;
    private CheckBox vCheckbox;
    private Switch vSwitch;

    private NavigationMenuItem mItem;

    private OnNavigationMenuItemCheckedChangedListener mRegisteredCheckedChangeListener;

    public NavigationMenuItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates the row layout straight into this FrameLayout (attachToRoot is true), so the
        // child views below are found on this view itself.
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_menu__itemview,this,true);
        vIconImageView = findViewById(R.id.navigation_menu__itemview_icon);

        vTitleTextView = findViewById(R.id.navigation_menu__itemview_title_textview);
        vCheckbox = findViewById(R.id.navigation_menu__itemview_checkbox);
        vSwitch = findViewById(R.id.navigation_menu__itemview_switch);

    }

    public NavigationMenuItem getItem() {
        return mItem;
    }

    public void setItem(NavigationMenuItem item) {
        mItem = item;

        // Only the control that matches the item's type gets this view as its check listener. A
        // TEXT_ONLY item gets none.
        if(mItem.getType() == NavigationMenuItem.ItemType.SELECT)
            vCheckbox.setOnCheckedChangeListener(this);
        else if(mItem.getType() == NavigationMenuItem.ItemType.SWITCH)
            vSwitch.setOnCheckedChangeListener(this);

        updateViewAccordingToItem();
    }

    public ImageView getIconImage() {
        return vIconImageView;
    }


    public void setOnCheckedChangedListener(OnNavigationMenuItemCheckedChangedListener listener) {
        mRegisteredCheckedChangeListener = listener;
    }

    private void updateViewAccordingToItem() {
        vTitleTextView.setText(mItem.getTitle());

        // A resource id above zero wins over an image URL. Any Picasso load still pending for this
        // ImageView is cancelled first, so it cannot later replace the resource image.
        if(mItem.getIconResId() > 0) {
            vIconImageView.setVisibility(View.VISIBLE);
            Picasso.get().cancelRequest(vIconImageView);
            vIconImageView.setImageResource(mItem.getIconResId());
        }
        else if(mItem.getIconImageUrl() != null) {
            vIconImageView.setVisibility(View.VISIBLE);
            String iconImageUrl = mItem.getIconImageUrl();
            // fit() scales the download to the ImageView's measured size. onSuccess needs no work
            // because Picasso has already set the image.
            Picasso.get().load(iconImageUrl).fit().into(vIconImageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // fall back to the generic category icon
                    vIconImageView.setImageResource(R.drawable.partners__category__generic);
                }

            });
        }
        else {
            // When neither icon source is set, any pending load is cancelled and the icon is
            // removed from the layout with GONE.
            Picasso.get().cancelRequest(vIconImageView);
            vIconImageView.setVisibility(View.GONE);
        }

        // The checkbox and the switch both show the same isSwitchedOn flag. Each case hides the
        // control it does not use, so when setItem is called again with another type, only one
        // control is shown.
        switch (mItem.getType()) {
            case SWITCH:
                vCheckbox.setVisibility(View.GONE);
                vSwitch.setVisibility(View.VISIBLE);

                vSwitch.setChecked(mItem.isSwitchedOn());
                break;
            case SELECT:
                vSwitch.setVisibility(View.GONE);
                vCheckbox.setVisibility(View.VISIBLE);

                vCheckbox.setChecked(mItem.isSwitchedOn());
                break;
            case TEXT_ONLY:
                vSwitch.setVisibility(View.GONE);
                vCheckbox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores the new checked state in the item before notifying, so the listener reads the updated
     * isSwitchedOn from the item it receives.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        mItem.setSwitchedOn(isChecked);
        mRegisteredCheckedChangeListener.onCheckedChanged(mItem);
    }

    public interface OnNavigationMenuItemCheckedChangedListener {
        void onCheckedChanged(NavigationMenuItem item);
    }

}
