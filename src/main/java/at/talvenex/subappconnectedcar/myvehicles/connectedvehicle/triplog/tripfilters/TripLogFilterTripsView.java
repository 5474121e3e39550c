/*
 * Filter panel view for the trip log. It inflates its layout, wires its children, and starts in a
 * loading state with the accept and decline buttons hidden. setTags ends the loading state and
 * builds one TripTagFilterItemView per category. Tag toggles, accept, decline and clear-dates go
 * to the presenter, while taps on a date cell go to the optional start-date and end-date
 * listeners. The presenter or its caller pushes dates back through setStartDate, setEndDate and
 * invalidateCalendarDates.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.category.model.Category;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TripLogFilterTripsView extends RelativeLayout {

    private LinearLayout vTagsContainer;
    private TextView vStartDateSubTitle;
    private AppCompatButton vDeclineButton;
    private AppCompatButton vAcceptButton;
    private TextView vEndDateSubTitle;
    private OnStartDateClickedListener onStartDateClickedListener;
    private OnEndDateClickedListener onEndDateClickedListener;
    private TripLogFilterTripsViewPresenter mPresenter;
    private RelativeLayout vStartDateCell;
    private RelativeLayout vEndDateCell;
    private AppCompatButton vClearDatesButton;
    private ProgressBar vProgressBar;
    /**
     * Non-empty once tags have been built; setTags uses this to skip a rebuild, and
     * unselectAllTags empties it so the next setTags builds again.
     */
    private List<Category> mCategories = new ArrayList<>();
    private AppCompatButton vClearTagsButton;
    /**
     * Tag views keyed by category id; a later category with the same id replaces the entry here,
     * while both views stay in the container.
     */
    private HashMap<String, TripTagFilterItemView> mCacheTagViews = new HashMap<>();

    public TripLogFilterTripsView(Context context) {
        super(context);
        init();
    }

    public TripLogFilterTripsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripLogFilterTripsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TripLogFilterTripsView(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnStartDateClickedListener(
            OnStartDateClickedListener onStartDateClickedListener) {
        this.onStartDateClickedListener = onStartDateClickedListener;
    }

    public void setOnEndDateClickedListener(OnEndDateClickedListener onEndDateClickedListener) {
        this.onEndDateClickedListener = onEndDateClickedListener;
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.connectedcar__trip_log_filter_layout, this, true);
        // Inflating children into this view does not trigger its own onFinishInflate, so the child
        // lookup and wiring are started by hand here.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vTagsContainer = findViewById(R.id.tags_item_contanier);
        vStartDateSubTitle = findViewById(R.id.start_date_subtitle);
        vDeclineButton = findViewById(R.id.decline_button);
        vClearDatesButton = findViewById(R.id.clear_button);
        vClearTagsButton = findViewById(R.id.clear_tags_button);
        vClearTagsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAllTags();
            }
        });
        // The clear-tags button starts disabled; handleClearTagsButtonState enables it once any
        // tag view is selected.
        vClearTagsButton.setEnabled(false);

        vClearDatesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.invalidateCalendarDates();
            }
        });
        // Decline and accept stay hidden until hideLoading reveals them along with the loaded
        // tags.
        vDeclineButton.setVisibility(GONE);
        vDeclineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onCancelButtonClicked();
            }
        });
        vAcceptButton = findViewById(R.id.accept_button);
        vAcceptButton.setVisibility(GONE);
        vAcceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onAcceptButtonClicked();
            }
        });
        vEndDateSubTitle = findViewById(R.id.end_date_subtitle);
        vStartDateCell = findViewById(R.id.start_date_cell);
        vProgressBar = findViewById(R.id.progressBar);
        vStartDateCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartDateClicked();
            }
        });
        vEndDateCell = findViewById(R.id.end_date_cell);
        vEndDateCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEndDateClicked();
            }
        });
        // The view shows the progress bar until setTags calls hideLoading.
        showLoading();
    }

    /**
     * Must be called before any button or tag is tapped and before setTags, since those paths call
     * the presenter without a null check.
     */
    public void setPresenter(TripLogFilterTripsViewPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public void showLoading() {
        vProgressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        vProgressBar.setVisibility(GONE);
        vAcceptButton.setVisibility(VISIBLE);
        vDeclineButton.setVisibility(VISIBLE);

    }

    public void setTags(List<Category> tags) {
        // Loading ends even when the tag list is skipped below, so a repeated call still reveals
        // the buttons.
        hideLoading();
        // Builds only once: if a first call added, say, three categories, a second call returns
        // here and keeps the existing views and their selection.
        if (mCategories.size() != 0) return;
        mCategories.clear();
        mCategories.addAll(tags);

        // Drops views from an earlier build, which can exist only after unselectAllTags emptied
        // mCategories.
        vTagsContainer.removeAllViews();

        for (final Category tag : tags) {
            if (tag != null) {
                TripTagFilterItemView vTagView = new TripTagFilterItemView(getContext());
                vTagView.setTag(tag);
                vTagView.setOnTagSelectedListener(new TripTagFilterItemView.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(Category tag, boolean selected) {
                        if (selected) {
                            mPresenter.addSelectedTag(tag);
                        } else {
                            mPresenter.removeSelectedTag(tag);
                        }

                        // The clear button's state is recomputed after every toggle, whether the
                        // tag was selected or unselected.
                        handleClearTagsButtonState();
                    }
                });
                mCacheTagViews.put(tag.getId(), vTagView);
                vTagsContainer.addView(vTagView);
            }
        }

        // Restores the selection the presenter already holds onto the newly built views.
        setSelectedTags(mPresenter.getCachedSelectedTags());
    }

    public void setClearDatesButtonEnabled(boolean enabled) {
        vClearDatesButton.setEnabled(enabled);
    }

    private void handleEndDateClicked() {
        if (onEndDateClickedListener != null) {
            onEndDateClickedListener.onEndDateClicked();
        }
    }

    /**
     * Leaves the button enabled if at least one cached view is selected: with three views and only
     * the second selected, the loop sets it false and then true.
     */
    private void handleClearTagsButtonState() {
        vClearTagsButton.setEnabled(false);
        for (TripTagFilterItemView tagFilterItemView : mCacheTagViews.values()) {
            if (tagFilterItemView.isTagSelected()) {
                vClearTagsButton.setEnabled(true);
            }
        }
    }

    private void handleStartDateClicked() {
        if (onStartDateClickedListener != null) {
            onStartDateClickedListener.onStartDateClicked();
        }
    }

    /**
     * Calendar.MONTH counts from zero, hence month + 1, and the fields are not zero-padded: day 5
     * with Calendar.MONTH 2 shows as 5.3 followed by the year. A null date changes only the text,
     * not the colour.
     */
    public void setStartDate(Date startDate) {
        if(startDate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            String startDateString = String.format("%d.%d.%d", day, month + 1, year);
            vStartDateSubTitle.setText(startDateString);
            vStartDateSubTitle.setTextColor(getResources().getColor(R.color.talvenex_blue));
        } else {
            vStartDateSubTitle.setText(R.string.connectedcar__trip_filter_no_date);
        }
    }

    /**
     * Same formatting as setStartDate, applied to the end-date subtitle.
     */
    public void setEndDate(Date endDate) {
        if (endDate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(endDate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            String endDateString = String.format("%d.%d.%d", day, month + 1, year);
            vEndDateSubTitle.setText(endDateString);
            vEndDateSubTitle.setTextColor(getResources().getColor(R.color.talvenex_blue));
        } else {
            vEndDateSubTitle.setText(R.string.connectedcar__trip_filter_no_date);
        }
    }

    /**
     * tagIds must not be null; the loop runs over a copy, so the caller's list can change during
     * selection without disturbing it.
     */
    public void setSelectedTags(List<String> tagIds) {
        List<String> localTagIds = new ArrayList<>(tagIds);
        TripTagFilterItemView vTag;
        // A non-empty list only selects the listed tags and ignores ids without a view; it does
        // not unselect the others. Only an empty list unselects every tag view.
        if (localTagIds.size() > 0) {
            for (String tagId : localTagIds) {
                vTag = mCacheTagViews.get(tagId);
                if (vTag != null) {
                    vTag.selectTag();
                }
            }
        } else {
            for (TripTagFilterItemView tagFilterItemView : mCacheTagViews.values()) {
                if(tagFilterItemView != null) {
                    tagFilterItemView.unSelectTag();
                }
            }
        }
    }

    /**
     * Clears the presenter's selection and every cached view, and also empties mCategories so the
     * next setTags rebuilds the tag views.
     */
    public void unselectAllTags() {
        mCategories.clear();
        mPresenter.clearSelectedTags();
        if(!mCacheTagViews.isEmpty()) {
            for (TripTagFilterItemView tagFilterItemView : mCacheTagViews.values()) {
                if (tagFilterItemView != null) {
                    tagFilterItemView.unSelectTag();
                }
            }
        }
    }

    /**
     * Unlike setStartDate(null) and setEndDate(null), this also sets both subtitles back to the
     * hint colour.
     */
    public void invalidateCalendarDates() {
        vStartDateSubTitle.setText(R.string.connectedcar__trip_filter_no_date);
        vStartDateSubTitle.setTextColor(ContextCompat.getColor(getContext(),
                R.color.talvenex__hint_text_color));
        vEndDateSubTitle.setText(R.string.connectedcar__trip_filter_no_date);
        vEndDateSubTitle.setTextColor(ContextCompat.getColor(getContext(),
                R.color.talvenex__hint_text_color));
    }

    /**
     * Set through setOnStartDateClickedListener; a tap on the start-date cell is ignored while
     * this listener is null.
     */
    public interface OnStartDateClickedListener {
        void onStartDateClicked();
    }

    public interface OnEndDateClickedListener {
        void onEndDateClicked();
    }

}
