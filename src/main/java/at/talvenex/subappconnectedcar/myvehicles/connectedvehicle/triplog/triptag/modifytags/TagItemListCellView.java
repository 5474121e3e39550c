/*
 * A list row that shows a tag's name, an icon coloured from the tag's colour string, a selected
 * indicator and a divider. init inflates the layout and looks up the children. setTag or
 * setSelectableTag then fills the row, and setOnTagSelectedListener makes a tap report the
 * Category last passed to setTag. Both setters take a primary colour from the tag's colour string
 * and a secondary colour from SmartConnectUtils.mapGradientColor, fall back to resource defaults,
 * and set a TagDrawable as the icon background.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.category.model.SelectableTag;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper;
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils;

public class TagItemListCellView extends FrameLayout {

    private TextView vTagName;
    private ImageView vTagIcon;
    private ImageView vSelectedTagIcon;
    private Category mCategory;
    private RelativeLayout vTagHolder;
    private OnTagSelectedListener mOnTagSelectedListener;
    private ImageView vDivider;

    /**
     * The click handler reads mCategory when the click happens, not when it is registered, so it
     * reports the category from the most recent setTag call; setSelectableTag does not change
     * mCategory. Because setOnClickListener makes the holder clickable again, calling this after
     * disableClick re-enables taps.
     */
    public void setOnTagSelectedListener(final OnTagSelectedListener onTagSelectedListener) {
        mOnTagSelectedListener = onTagSelectedListener;
        vTagHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnTagSelectedListener != null) {
                    mOnTagSelectedListener.onTagSelected(mCategory);
                }
            }
        });
    }

    public TagItemListCellView(Context context) {
        super(context);
        init();
    }

    public TagItemListCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemListCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The framework calls onFinishInflate only when this view is itself inflated from XML, so init
     * calls it to look up the children for rows created in code; for rows created from XML the
     * lookups simply run a second time.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__tag_item_cell_view_layout, this, true);
        onFinishInflate();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vTagIcon = (ImageView) findViewById(R.id.tag_icon);
        vSelectedTagIcon = (ImageView) findViewById(R.id.selected_tag_icon);

        vTagName = (TextView) findViewById(R.id.tag_name);
        vTagHolder = (RelativeLayout) findViewById(R.id.tag_item_holder);
        vDivider = (ImageView) findViewById(R.id.divider);

    }

    /**
     * Stores the category for click reporting, then colours the icon. Example: a colour of
     * "#3F51B5" parses into the primary colour, while a string that Color.parseColor rejects keeps
     * the default resource colour.
     */
    @SuppressLint("ResourceAsColor")
    public void setTag(Category category) {
        mCategory = category;

        vTagName.setText(mCategory.getName());

        int tagDrawable = TripTagIconHelper.getInstance()
                .getDrawableByTagIconName(category.getIconName(), getContext());

        Drawable drawable;

        int primaryColor = getContext().getResources().getColor(
                R.color.connectedcar__tag_default_color);
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string;
        // catching it leaves the default that was assigned above.
        try {
            primaryColor = Color.parseColor(mCategory.getColor());
        } catch (IllegalArgumentException e) {

        }

        int secondaryColor = getContext().getResources().getColor(R.color.connectedcar__tag_default_second_color);
        try {
            // A null mapping leaves the default secondary colour, and an unparsable mapping is
            // caught the same way as in the primary case.
            String mappedColor = SmartConnectUtils.mapGradientColor(mCategory.getColor());
            if (mappedColor != null) {
                secondaryColor = Color.parseColor(mappedColor);
            }
        } catch (IllegalArgumentException e) {

        }

        drawable = new TagDrawable(getResources(), primaryColor, secondaryColor, tagDrawable);
        setImageViewBackground(drawable);
    }

    /**
     * Colours the icon the same way as setTag but from a SelectableTag, and uses its selected flag
     * to show or remove the indicator.
     */
    @SuppressLint("ResourceAsColor")
    public void setSelectableTag(SelectableTag selectableTag) {
        vTagName.setText(selectableTag.getName());

        if (selectableTag.isSelected()) {
            showSelectedIcon();
        } else {
            hideSelectedIcon();
        }

        int tagDrawable = TripTagIconHelper.getInstance()
                .getDrawableByTagIconName(selectableTag.getIconName(), getContext());
        Drawable drawable;
        int primaryColor = getContext().getResources().getColor(R.color.connectedcar__tag_default_color);

        try {
            primaryColor = Color.parseColor(selectableTag.getColor());
        } catch (IllegalArgumentException e) {

        }

        int secondaryColor = getContext().getResources().getColor(R.color.connectedcar__tag_default_second_color);
        try {
            String mappedColor = SmartConnectUtils.mapGradientColor(selectableTag.getColor());
            if (mappedColor != null) {
                secondaryColor = Color.parseColor(mappedColor);
            }
        } catch (IllegalArgumentException e) {

        }

        drawable = new TagDrawable(getResources(), primaryColor, secondaryColor, tagDrawable);
        setImageViewBackground(drawable);
    }

    @SuppressWarnings("deprecation")
    private void setImageViewBackground(Drawable d) {
        // setBackground exists from API 16 (Jelly Bean) on; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vTagIcon.setBackground(d);
        } else {
            vTagIcon.setBackgroundDrawable(d);
        }
    }


    public void showSelectedIcon() {
        vSelectedTagIcon.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the divider's space in the layout, unlike hideSelectedIcon, which uses GONE
     * and removes the indicator from the layout.
     */
    public void hideDivider() {
        vDivider.setVisibility(INVISIBLE);
    }


    public void disableClick() {
        vTagHolder.setClickable(false);
    }

    public void hideSelectedIcon() {
        vSelectedTagIcon.setVisibility(GONE);
    }

    public interface OnTagSelectedListener {
        void onTagSelected(Category category);
    }
}
