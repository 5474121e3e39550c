package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper;
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils;

/**
 * This view represents a tag used to filter trips in the triplogs fragment.
 */
public class TripTagFilterItemView extends FrameLayout {
    private TextView vTagName;
    private ImageView vTagIcon;
    private CheckBox vTagCheckbox;

    private Category mCategory;
    private OnTagSelectedListener mOnTagSelectedListener;

    /**
     * Sets the listener that's called when the selected state changes.
     * @param listener A class implementing {@link OnTagSelectedListener}.
     */
    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        mOnTagSelectedListener = listener;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(Category category, boolean isSelected);
    }

    public TripTagFilterItemView(Context context) {
        super(context);
        init();
    }

    public TripTagFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripTagFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialise the view.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.connectedcar__trip_tag_filter_item_view, this, true);
        // Building the view in code does not trigger onFinishInflate, so it is called here to look
        // up the children. If this view is itself inflated from XML, the framework calls it again
        // and the lookups and listeners are set up a second time.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vTagName = (TextView)findViewById(R.id.tag_name);
        vTagIcon = (ImageView) findViewById(R.id.tag_icon);
        vTagCheckbox = (CheckBox) findViewById(R.id.tag_checkbox);

        vTagCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnTagSelectedListener != null) {
                    // This fires on every checked change, including selectTag, unSelectTag and
                    // toggleCheckbox. mCategory is null until setTag has been called.
                    mOnTagSelectedListener.onTagSelected(mCategory, isChecked);
                }
            }
        });

        // Tapping the name goes through setChecked, so the listener is notified just as for a
        // checkbox tap.
        vTagName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckbox();
            }
        });
    }

    /**
     * Toggle the tag checkbox.
     */
    public void toggleCheckbox() {
        if (vTagCheckbox.isChecked()) {
            unSelectTag();
        } else {
            selectTag();
        }
    }

    /**
     * Gets the selected status.
     * @return <b>true</b> if the tag is selected, <b>false</b> otherwise.
     */
    public boolean isTagSelected() {
        return vTagCheckbox.isChecked();
    }

    /**
     * Unselects the tag.
     */
    public void unSelectTag() {
        vTagCheckbox.setChecked(false);
    }

    /**
     * Selects the tag.
     */
    public void selectTag() {
        vTagCheckbox.setChecked(true);
    }

    /**
     * Sets the tag object used to populate the view UI components.
     * @param category The category whose information is shown.
     */
    public void setTag(Category category) {
        // This overloads View.setTag(Object). Only calls whose argument is typed as Category reach
        // this method.
        mCategory = category;
        vTagName.setText(category.getName());

        int tagIconResId = TripTagIconHelper.getInstance().getDrawableByTagIconName(category.getIconName(), getContext());

        // If the category's color string cannot be parsed, the resource default color is kept.
        int colorDefault = getContext().getResources().getColor(R.color.connectedcar__tag_default_color);
        try {
            colorDefault = Color.parseColor(mCategory.getColor());
        } catch (IllegalArgumentException ignored) {}

        int colorSecond = getContext().getResources().getColor(R.color.connectedcar__tag_default_second_color);
        try {
            String mappedColor = SmartConnectUtils.mapGradientColor(mCategory.getColor());
            // If no mapped gradient color exists, or it cannot be parsed, the default second color
            // is kept.
            if (mappedColor != null) {
                colorSecond = Color.parseColor(mappedColor);
            }
        } catch (IllegalArgumentException ignored) {}

        setImageViewBackground(new TagDrawable(getResources(), colorDefault, colorSecond, tagIconResId));
    }

    /**
     * Set the background of the image view used by this item class depending on the system API version.
     * @param drawable The drawable background for the image view.
     */
    private void setImageViewBackground(Drawable drawable) {
        // setBackground exists only from API 16. Older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            vTagIcon.setBackground(drawable);
        } else {
            vTagIcon.setBackgroundDrawable(drawable);
        }
    }
}
