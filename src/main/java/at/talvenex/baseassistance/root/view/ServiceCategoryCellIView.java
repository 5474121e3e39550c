/*
 * Shows one ServiceCategory as a row with title, icon and subtitle taken from an inflated layout.
 * setModel accepts a ServiceCategory or a TelemedicineServiceCategory. The latter also gets an
 * accessibility description on its subtitle, while a plain category clears that description to
 * null. The icon is looked up by drawable name at run time.
 */
package at.talvenex.baseassistance.root.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.root.model.TelemedicineServiceCategory;
import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;

public class ServiceCategoryCellIView extends RelativeLayout implements CellModelHolder {
    private TextView titleTextView;
    private ImageView iconImageView;
    private TextView subtitleTextView;

    private ServiceCategory mModel;

    public ServiceCategoryCellIView(Context context) {
        super(context);
        init();
    }

    public ServiceCategoryCellIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceCategoryCellIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServiceCategoryCellIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__service_category_item_view, this, true);
        // Called by hand so the three child views are found before setModel can use them.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = findViewById(R.id.schutzbrief__service_category_cell_title);
        iconImageView = findViewById(R.id.schutzbrief__service_category_cell_icon);
        subtitleTextView = findViewById(R.id.schutzbrief__service_category_cell_subtitle);
    }

    @Override
    public ServiceCategory getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // Other model types leave the previous model and text untouched.
        if (model instanceof ServiceCategory) {
            mModel = (ServiceCategory) model;
            updateViewAccordingToModel();
            updateSubTitleAccessibilityDescription(null);
        }
        // A TelemedicineServiceCategory is assignable to mModel, so it already matched the first
        // branch. This second pass redraws and replaces the null description set there with the
        // model's own text.
        if (model instanceof TelemedicineServiceCategory) {
            TelemedicineServiceCategory category = (TelemedicineServiceCategory) model;
            mModel = category;
            updateViewAccordingToModel();
            updateSubTitleAccessibilityDescription(category.getAccessibilitySubTextDescription());
        }

    }

    private void updateViewAccordingToModel() {
        // Nothing is drawn until a matching model has been set.
        if (mModel == null) return;

        // Only null hides the title; an empty string keeps the view visible but blank.
        if (mModel.getTitle() == null) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(mModel.getTitle());
        }

        iconImageView.setImageResource(getImageResourceId(mModel.getIconResourceId()));
        subtitleTextView.setText(mModel.getSubTitle());
    }

    private void updateSubTitleAccessibilityDescription(String description) {
        subtitleTextView.setContentDescription(description);
    }

    /**
     * Resolves a drawable by name in the app's own package at run time. A null name returns 0
     * directly, and getIdentifier also returns 0 for a name with no matching drawable.
     */
    private int getImageResourceId(final String resourceName) {
        if (resourceName != null) {
            return getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
        } else {
            return 0;
        }
    }
}
