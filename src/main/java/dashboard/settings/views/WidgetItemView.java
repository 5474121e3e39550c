/*
 * Shows one settings entry as an icon next to a title. Construction inflates the item layout into
 * this view and looks up the image and text views; setModel stores a model and copies its icon
 * resource and title into them, and a null model leaves the views as they are.
 */
package dashboard.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import at.talvenex.dashboard.R;

import dashboard.settings.model.WidgetSettingsItem;

/**
 * Items die im Settings-Dashboard angezeigt werden
 */
public class WidgetItemView extends LinearLayout {

    private WidgetSettingsItem mModel;

    private ImageView vImage;
    private TextView vTitle;

    public WidgetItemView(Context context) {
        super(context);
        init();
    }

    public WidgetItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WidgetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * onFinishInflate is called here because inflating into this view from code does not run it,
     * and the views it looks up must exist before setModel.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings__dashboard_widget_item, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vImage = findViewById(R.id.settings__dashboard_listitem_imageview);
        vTitle = findViewById(R.id.settings__dashboard_listitem_textview);
    }

    public void setModel(WidgetSettingsItem model) {
        this.mModel = model;
        updateViewAccordingToModel();
    }

    public void updateViewAccordingToModel() {
        if (mModel == null) {
            return;
        }

        // The icon id is passed straight to setImageResource, so it must name a drawable resource.
        vImage.setImageResource(mModel.getIconResource());
        vTitle.setText(mModel.getTitle());
    }
}
