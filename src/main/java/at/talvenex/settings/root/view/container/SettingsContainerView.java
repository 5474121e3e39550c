/*
 * Renders one titled group of settings entries. setModel stores a SettingsContainer and rebuilds
 * the title and one SettingsItemView per item in vContentItems. Each row's click is passed, with
 * its own item, to whichever ItemClickListener is held at that moment.
 */
package at.talvenex.settings.root.view.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.settings.R;
import at.talvenex.settings.manager.settingsitem.SettingsContainer;
import at.talvenex.settings.manager.settingsitem.SettingsItem;
import at.talvenex.settings.root.view.SettingsItemView;

import java.util.List;

public class SettingsContainerView extends LinearLayout {

    private SettingsContainer mContainer;

    private TextView vTitle;

    private LinearLayout vContentItems;

    private ItemClickListener mItemClickListener;

    public SettingsContainerView(Context context) {

        super(context);

        init();
    }

    public SettingsContainerView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public SettingsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public SettingsContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.settings__container_layout, this, true);
        // Called directly since inflating into this view does not run its own onFinishInflate,
        // which binds the title and the item container.
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        this.vTitle = (TextView) this.findViewById(R.id.settings__container_title);
        this.vContentItems = (LinearLayout) this.findViewById(R.id.settings__container_items);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.mItemClickListener = itemClickListener;
    }

    public void setModel(SettingsContainer model) {

        this.mContainer = model;

        this.updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {

        // A container without a title hides the whole group, even if it has items.
        if (this.mContainer == null || this.mContainer.getTitle() == null) {

            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);

        // clear previously added item views
        this.vContentItems.removeAllViews();

        this.vTitle.setText(this.mContainer.getTitle());

        List<SettingsItem> settingsItems = this.mContainer.getSettingsItems();
        // A titled container with a null or empty item list still shows its title, with no rows
        // beneath it.
        if (settingsItems == null || settingsItems.size() <= 0) {

            return; // nothing to do, no view to show
        }

        // The loop variable is final, so each anonymous listener captures its own item. The
        // listener field is read at click time, so setItemClickListener may come after setModel,
        // and clicks are ignored while it is null.
        for (final SettingsItem settingsItem : settingsItems) {

            SettingsItemView currentItemView = new SettingsItemView(getContext());
            currentItemView.setModel(settingsItem);
            currentItemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mItemClickListener != null) {

                        mItemClickListener.onItemClick(settingsItem);
                    }
                }
            });

            this.vContentItems.addView(currentItemView);
        }
    }

    /**
     * Callback for a tapped row, receiving the SettingsItem that row was built from.
     */
    public interface ItemClickListener {

        void onItemClick(SettingsItem item);

    }
}
