/*
 * Shows one widget as a labelled switch in a settings list and reports each switch toggle to a
 * single optional listener. Construction inflates the row layout into this view and binds the
 * switch; setModel then labels the switch with the widget's identifier, not a title, and checks it
 * when WidgetSettings reports that widget as visible. The listener receives the toggles, including
 * any caused by that initial setChecked.
 */
package dashboard.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.dashboard.R;

import dashboard.settings.model.WidgetItem;
import dashboard.widget.settings.WidgetSettings;

/**
 * Favoriten Items die im Settings-Dashboard angezeigt werden
 */
public class FavoritesItemView extends LinearLayout {

    private WidgetItem mModel;
    private SwitchCompat vSwitch;

    private CheckChangedListener mListener;

    public FavoritesItemView(Context context) {
        super(context);
        init();
    }

    public FavoritesItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavoritesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FavoritesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * onFinishInflate is called by hand because inflating into this view from code does not
     * trigger it, and the switch it looks up is needed by updateViewAccordingToModel.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget__settings_list_item, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vSwitch = findViewById(R.id.widget__settings_item_switch);
        vSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is read at toggle time, so it can be set or replaced at any point;
                // with none set, toggles are ignored.
                if (mListener != null) {
                    mListener.setOnCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    public void setModel(WidgetItem model) {
        this.mModel = model;
        updateViewAccordingToModel();
    }

    public void updateViewAccordingToModel() {
        if (mModel != null) {
            vSwitch.setText(mModel.getIdentifier());
            boolean widgetVisible = WidgetSettings.getInstance().isWidgetVisible(mModel.getIdentifier());
            // The switch mirrors the stored visibility of the widget. setChecked fires the
            // change listener, so a listener set before setModel is called back if the
            // switch state changes.
            vSwitch.setChecked(widgetVisible);

        }
    }

    public void setListener(CheckChangedListener listener) {
        this.mListener = listener;
    }

    public interface CheckChangedListener {
        void setOnCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
