/*
 * Custom Android view that shows the active trip filters as a row of coloured text tags next to a
 * remove icon. It inflates its layout on construction, looks up the tag holder and the icon, and
 * rebuilds every tag each time setModel is called. A click on the icon is forwarded to the
 * OnRemoveFilterClicked listener, which only the code constructor sets; views built from XML
 * attributes keep a null listener, so their clicks do nothing.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;

import java.util.List;

public class FilterSectionItemView extends FrameLayout {

    private OnRemoveFilterClicked mOnRemoveFilterClicked; // listener for remove filters action
    private List<FilterViewModel> mModel; // the model holding the filters data
    //views
    private ImageView vImageViewRemoveFilters;
    private LinearLayout vFilterHolderLayout;

    public FilterSectionItemView(Context context, OnRemoveFilterClicked onRemoveFilterClicked) {
        super(context);
        mOnRemoveFilterClicked = onRemoveFilterClicked; // listener for remove filters action
        init();
    }

    public FilterSectionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__trip_filter_section_view, this, true); // inflate layout
        // Calls onFinishInflate directly so the child view fields are found right after inflation
        // even when the view is built in code, where the framework does not call it; setModel
        // depends on these fields being set.
        onFinishInflate(); // initialize stuff
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vFilterHolderLayout = (LinearLayout) findViewById(R.id.linearlayout_filter_holder); // holds the filter views
        vImageViewRemoveFilters = (ImageView) findViewById(R.id.imageview_remove_filters); // remove icon
    }


    /**
     * Sets the filters data for this view
     */
    public void setModel(List<FilterViewModel> filters) {
        // filters must not be null because the rebuild iterates it directly; an empty list just
        // leaves the holder empty.
        mModel = filters;
        updateViewAccordingToModel();

    }

    private void updateViewAccordingToModel() {

        // fills the view with filters data
        vImageViewRemoveFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRemoveFilterClicked != null) {
                    mOnRemoveFilterClicked.onRemoveFilterClicked();
                }

            }
        });

        // for each filter add a view by styling the backgroundcolor and set his margin and padding -> set text of the filter
        vFilterHolderLayout.removeAllViews();
        // Counts the tags added so far, so only the first tag gets no leading margin.
        int i = 0;
        for (FilterViewModel filterViewModel : mModel) {
            TextView tag = new TextView(getContext());
            tag.setText(filterViewModel.getText());
            tag.setTextColor(Color.parseColor("#ffffff"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


            int padding = getResources().getDimensionPixelSize(R.dimen.trip_log_filter_padding);

            tag.setPadding(padding, padding, padding, padding);
            // The left margin equals the padding for every tag but the first, e.g. with a padding
            // of 8 px the first tag starts at 0 and each later one sits 8 px after the previous
            // tag.
            int margin = 0;
            if (i != 0) {
                margin = padding;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, 0, 0);

            tag.setLayoutParams(layoutParams);

            Drawable background = getContext().getResources().getDrawable(R.drawable.filter_background);
            // Tints the tag background with the filter's colour string, which Color.parseColor
            // must accept (such as "#RRGGBB"), or an IllegalArgumentException is thrown.
            background.setColorFilter(Color.parseColor(filterViewModel.getColor()), PorterDuff.Mode.SRC_ATOP);
            tag.setBackground(background);

            vFilterHolderLayout.addView(tag);
            i++;
        }
    }

    public ListCell getModel() {
        return null;
    }
}
