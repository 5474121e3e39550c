/*
 * A section header row that inflates a layout, finds its title text view and marks it as an
 * accessibility heading. setModel shows the model's title, or hides the whole row for a null
 * model. That is how ListSectionAdapter's row for a null section ends up hidden.
 */
package at.talvenex.baseshared.listsectionframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;

public class SectionView extends LinearLayout implements CellModelHolder{
    // Views
    protected TextView vTitle;

    //Models
    private ListCell mModel;

    public SectionView(Context context) {
        super(context);
        init();
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.list_section__header_view, this);
        // Called directly so the title lookup and the heading flag happen in every constructor.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vTitle = findViewById(R.id.list_section__header_title);

        setupView();
    }

    private void setupView() {
        setTitleAccessibilityHeading();
    }

    private void setTitleAccessibilityHeading() {
        // Lets screen readers move between section titles by heading; vTitle must be non-null
        // here.
        ViewCompat.setAccessibilityHeading(vTitle, true);
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        mModel = model;
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        if(mModel == null) {
            setVisibility(GONE);
        }
        else {
            setVisibility(VISIBLE);
            vTitle.setText(mModel.getTitle());
        }
    }

    public void alignTitleLeft(){
        // A layout without the title leaves the row unchanged.
        if(vTitle == null) return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vTitle.getLayoutParams();
        layoutParams.leftMargin = (int) this.getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        vTitle.setLayoutParams(layoutParams);
    }

    /**
     * Sets the text only. The model is untouched, and the next setModel replaces this title.
     */
    public void setSectionTitle(String title) {
        vTitle.setText(title);
    }
}
