/*
 * Lays out the share-trips form from a layout resource and turns user input into presenter calls:
 * each edit of the email field, each cancel or export click and each tag toggle goes straight to
 * the presenter given through setPresenter. Clicks on the start and end date cells go instead to
 * optional listeners. Chosen dates come back through setStartDate and setEndDate, which show them
 * as day.month.year in the highlight color. setTags shows one selectable item view per category.
 * The presenter must be set before any input arrives, because the handlers call it without a null
 * check.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.TripTagFilterItemView;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * The trip log share trips view.
 */
public class TripLogShareTripsView extends RelativeLayout {
    /**
     * Set through the matching setter methods below; both start out null.
     */
    private OnStartDateClickedListener onStartDateClickedListener;
    private OnEndDateClickedListener onEndDateClickedListener;
    // The presenter.
    private TripLogShareTripsViewPresenterImpl mPresenter;

    // The tags container.
    private LinearLayout vTagsContainer;
    private TextView vStartDateSubTitle;
    private TextView vEndDateSubTitle;

    private RelativeLayout vStartDateCell;
    private RelativeLayout vEndDateCell;
    private AppCompatButton vDeclineButton;
    private AppCompatButton vExportButton;
    private EditText vEmailAddress;




    // region Constructor
    public TripLogShareTripsView(Context context) {
        super(context);
        init();
    }

    public TripLogShareTripsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripLogShareTripsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TripLogShareTripsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    // endregion Constructor

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__trip_log_share_layout, this, true);
        // Binds the child views and their handlers as soon as the layout has been inflated into
        // this view, whichever constructor was used.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Get the views.
        vTagsContainer = (LinearLayout) findViewById(R.id.tags_item_contanier);
        vStartDateSubTitle = findViewById(R.id.start_date_subtitle);
        vEndDateSubTitle = findViewById(R.id.end_date_subtitle);

        vStartDateCell = findViewById(R.id.start_date_cell);
        vDeclineButton = findViewById(R.id.decline_button);

        vEmailAddress = findViewById(R.id.email_address);
        // Every change reaches the presenter, so a cleared field leaves the presenter with no
        // address and the export is refused.
        vEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text rather than only the changed part, so after each
                // edit the presenter holds the field's full content.
                TripLogShareTripsView.this.mPresenter.setEmailAddress(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vDeclineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TripLogShareTripsView.this.mPresenter.onCancelButtonClicked();

            }
        });

        vExportButton = findViewById(R.id.export_button);
        vExportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TripLogShareTripsView.this.mPresenter.exportTrips();

            }
        });

        vStartDateCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TripLogShareTripsView.this.handleStartDateClicked();

            }
        });

        vEndDateCell = findViewById(R.id.end_date_cell);
        vEndDateCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TripLogShareTripsView.this.handleEndDateClicked();

            }
        });


    }

    /**
     * The set the presenter.
     *
     * @param presenter the presenter.
     */
    public void setPresenter(TripLogShareTripsViewPresenterImpl presenter) {
        // The fragment calls this in onCreateDialog right after it builds the view.
        mPresenter = presenter;
    }

    private void handleEndDateClicked() {
        // The click is ignored when no listener has been set.
        if (onEndDateClickedListener != null) {
            onEndDateClickedListener.onEndDateClicked();
        }
    }

    private void handleStartDateClicked() {
        if (onStartDateClickedListener != null) {
            onStartDateClickedListener.onStartDateClicked();
        }
    }

    /**
     * The set the start filter date.
     *
     * @param startDate the start filter date.
     */
    public void setStartDate(Date startDate) {
        // A null date leaves the subtitle text and its color unchanged.
        if (startDate != null) {
            // Calendar.getInstance uses the device's default time zone, so a Date near midnight
            // can show a different day than it would in another zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            // Calendar.MONTH counts from 0, so it is raised by one. Day and month are not
            // zero-padded, so the fifth day of March prints as 5.3 followed by the year.
            String string_date = String.format("%d.%d.%d",
                    calendar.get(Calendar.DAY_OF_MONTH),
                    month + 1,
                    year);

            vStartDateSubTitle.setText(string_date);
            // The color changes only when a non-null date is shown, and nothing in this class sets
            // it back.
            vStartDateSubTitle.setTextColor(getResources().getColor(R.color.talvenex_blue));
        }
    }

    /**
     * The set the end filter date.
     *
     * @param endDate the end filter date.
     */
    public void setEndDate(Date endDate) {
        // Follows the same formatting and null rule as setStartDate, applied to the end-date
        // subtitle.
        if (endDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            String string_date = String.format("%d.%d.%d",
                    calendar.get(Calendar.DAY_OF_MONTH),
                    month + 1,
                    year);

            vEndDateSubTitle.setText(string_date);
            vEndDateSubTitle.setTextColor(getResources().getColor(R.color.talvenex_blue));
        }
    }

    /**
     * Sets the email address
     */
    public void setEmailAddress(String emailAddress) {
        // Setting the text fires the watcher, so the address is also pushed to the presenter if
        // one is already set.
        vEmailAddress.setText(emailAddress);
    }

    /**
     * Display the tags.
     *
     * @param tags the tags to display.
     */
    public void setTags(Collection<Category> tags) {
        // Remove all the children before adding new one.
        vTagsContainer.removeAllViews();

        // Because the container was cleared, repeated calls replace the shown tags instead of
        // adding to them; an empty collection leaves the container empty, and a null one throws
        // here.
        for (Category tag : tags) {
            TripTagFilterItemView vTagContainer = new TripTagFilterItemView(getContext());
            vTagContainer.setTag(tag);
            // Selecting an item adds its tag to the presenter's selection and deselecting removes
            // it, so the presenter's selection follows the state of the items on screen.
            vTagContainer.setOnTagSelectedListener(new TripTagFilterItemView.OnTagSelectedListener() {
                @Override
                public void onTagSelected(Category tag, boolean isSelected) {

                    if (isSelected) {
                        TripLogShareTripsView.this.mPresenter.addSelectedTag(tag);
                    } else {
                        TripLogShareTripsView.this.mPresenter.removeSelectedTag(tag);
                    }
                }
            });
            vTagsContainer.addView(vTagContainer);
        }
    }


    /**
     * Replaces any earlier listener; passing null turns start-date clicks off again.
     */
    public void setOnStartDateClickedListener(OnStartDateClickedListener onStartDateClickedListener) {
        this.onStartDateClickedListener = onStartDateClickedListener;
    }

    public void setOnEndDateClickedListener(OnEndDateClickedListener onEndDateClickedListener) {
        this.onEndDateClickedListener = onEndDateClickedListener;
    }

    /**
     * Called once for each click on the start date cell while a listener is registered.
     */
    public interface OnStartDateClickedListener {
        void onStartDateClicked();
    }

    /**
     * Called once for each click on the end date cell while a listener is registered.
     */
    public interface OnEndDateClickedListener {
        void onEndDateClicked();
    }

}
