/*
 * Renders one settings entry as an optional icon beside a title, both taken from a SettingsItem
 * given through setModel. Inflation binds the icon and title views, and each setModel call
 * rewrites visibility, padding, icon and text from the model.
 */
package at.talvenex.settings.root.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.settings.R;
import at.talvenex.settings.manager.settingsitem.SettingsItem;

public class SettingsItemView extends RelativeLayout {

    private ImageView vIcon;

    private TextView vTitle;

    private SettingsItem mModel;

    public SettingsItemView(Context context) {

        super(context);

        init();
    }

    public SettingsItemView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.settings__entry_layout, this, true);
        // Called by hand because inflating into this view does not trigger its own
        // onFinishInflate, which is where the child views are found.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        this.vIcon = (ImageView) this.findViewById(R.id.settings__entry_icon);

        this.vTitle = (TextView) this.findViewById(R.id.settings__entry_title);
    }

    public void setModel(SettingsItem model) {

        this.mModel = model;

        this.updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {

        // A null model hides the whole row instead of leaving earlier content on screen.
        if (this.mModel == null) {

            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // A resource id of zero or below means no icon: the icon is removed from layout and a left
        // padding dimension takes its place. With an icon the padding is reset to zero, since an
        // earlier model may have set it.
        if (this.mModel.getIconResource() <= 0) {

            this.vIcon.setVisibility(GONE);
            setPadding((int) this.getResources().getDimension(R.dimen.settings__left_inner_padding_without_icon), 0, 0, 0);
        } else {

            setPadding(0, 0, 0, 0);
            this.vIcon.setVisibility(VISIBLE);
        }
        this.vIcon.setImageResource(this.mModel.getIconResource());

        this.vTitle.setText(this.mModel.getName());
    }

}
