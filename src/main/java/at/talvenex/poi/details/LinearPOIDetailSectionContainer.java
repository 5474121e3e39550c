/*
 * LinearLayout that also keeps, in a list, each section view it adds, so one setModel call hands
 * the same POIModel to every section.
 */
package at.talvenex.poi.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;

import java.util.ArrayList;

public class LinearPOIDetailSectionContainer extends LinearLayout {
    private ArrayList<POIModelHolder> mSections = new ArrayList<>();
    public LinearPOIDetailSectionContainer(Context context) {
        super(context);
    }

    public LinearPOIDetailSectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearPOIDetailSectionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view is added both to the layout and to the list. Views added with plain addView are not
     * in the list and never receive models.
     */
    public void addSection(POISectionView sectionView) {
        addView(sectionView);
        mSections.add(sectionView);
    }

    /**
     * Sections receive the model in the order they were added. With no sections, the call does
     * nothing.
     */
    public void setModel(POIModel poiModel) {
        for(POIModelHolder poiModelHolder : mSections) {
            poiModelHolder.setPOIModel(poiModel);
        }
    }
}
