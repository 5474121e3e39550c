/*
 * Shows a start date cell, an end date cell and a submit button as a reusable section. Clicking a
 * cell only notifies a listener and passes this view as a StartEndDateView, so the receiver can
 * later call setStartDate or setEndDate back on it. Those setters render the date as
 * day.month.year, or a no-date text when the date is null, and re-enable submit whenever the value
 * changes. Clicking submit disables the button and notifies the submit listener. It stays disabled
 * until a later date change, so the same range cannot be submitted twice in a row.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.talvenex.subappconnectedcar.R;

import java.util.Calendar;
import java.util.Date;

public class StatisticsStartEndDateSectionView extends FrameLayout implements StartEndDateView {

    private Button vSubmitButton;
    private RelativeLayout vStartDateCell;
    private RelativeLayout vEndDateCell;
    private TextView vStartDateSubTitle;
    private TextView vEndDateSubTitle;

    private OnSubmitClickedListener mOnSubmitClickedListener;
    private OnStartDateClickedListener onStartDateClickedListener;
    private OnEndDateClickedListener onEndDateClickedListener;

    /**
     * Last dates passed to the setters; they are compared with new values to decide whether submit
     * is enabled again.
     */
    private Date mCurrentEndDate;
    private Date mCurrentStartDate;


    public void setOnSubmitClickedListener(OnSubmitClickedListener onSubmitClickedListener) {
        mOnSubmitClickedListener = onSubmitClickedListener;
    }

    public StatisticsStartEndDateSectionView(@NonNull Context context) {
        super(context);
        init();
    }

    public StatisticsStartEndDateSectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatisticsStartEndDateSectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StatisticsStartEndDateSectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the section layout into this view, then runs onFinishInflate directly so the
     * buttons and cells are bound during construction.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar_statistics_start_end_date_section, this, true);
        onFinishInflate();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Makes the section consume taps on its own background, for example when it is used as a
        // list header.
        setClickable(true);
        vSubmitButton = findViewById(R.id.submit_button);
        vSubmitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the button stays enabled. With
                // one, the button is disabled first, so repeat taps are ignored while the request
                // runs.
                if (mOnSubmitClickedListener != null) {
                    setSubmitbuttonEnabled(false);
                    mOnSubmitClickedListener.onSubmitClicked();
                }
            }
        });
        vStartDateCell = findViewById(R.id.start_date_cell);
        vStartDateSubTitle = findViewById(R.id.start_date_subtitle);
        vEndDateSubTitle = findViewById(R.id.end_date_subtitle);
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


    }

    public void setOnStartDateClickedListener(OnStartDateClickedListener onStartDateClickedListener) {
        this.onStartDateClickedListener = onStartDateClickedListener;
    }

    public void setOnEndDateClickedListener(OnEndDateClickedListener onEndDateClickedListener) {
        this.onEndDateClickedListener = onEndDateClickedListener;
    }

    private void handleEndDateClicked() {
        if (onEndDateClickedListener != null) {
            // Passes this view so the listener can write the chosen date back through the
            // StartEndDateView setters.
            onEndDateClickedListener.onEndDateClicked(this);
        }
    }

    private void handleStartDateClicked() {
        if (onStartDateClickedListener != null) {
            onStartDateClickedListener.onStartDateClicked(this);
        }
    }

    @Override
    public void setStartDate(Date startDate) {

        // Submit is re-enabled when there was no previous start date or the new one differs. A
        // null previous date and a null new date also re-enable it, because the null check comes
        // first.
        if(mCurrentStartDate == null || !mCurrentStartDate.equals(startDate)){
            setSubmitbuttonEnabled(true);
        }

        mCurrentStartDate = startDate;

        if (startDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months are zero-based, hence the plus one. For example, day 5 in Calendar
            // month 2 of year Y becomes "5.3.Y", with no zero padding.
            String formattedDate = String.format("%d.%d.%d", day, month + 1, year);
            vStartDateSubTitle.setText(formattedDate);
            vStartDateSubTitle.setTextColor(getResources().getColor(R.color.talvenex_blue));
        } else {
            // A null date shows the no-date text in the subtitle grey instead of the highlight
            // colour.
            vStartDateSubTitle.setText(R.string.connectedcar__trip_filter_no_date);
            vStartDateSubTitle.setTextColor(getResources().getColor(R.color.connectedcar__car_cell_subtitle_color));
        }
    }


    @Override
    public void setEndDate(Date endDate) {

        // Same rule as for the start date: a missing previous end date, or a different one,
        // re-enables submit.
        if(mCurrentEndDate == null || !mCurrentEndDate.equals(endDate)){
            setSubmitbuttonEnabled(true);
        }

        mCurrentEndDate = endDate;

        if (endDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Same formatting as the start date: day, one-based month, year, separated by dots.
            String formattedDate = String.format("%d.%d.%d", day, month + 1, year);
            vEndDateSubTitle.setText(formattedDate);
            vEndDateSubTitle.setTextColor(getResources().getColor(R.color.talvenex_blue));
        } else {
            vEndDateSubTitle.setText(R.string.connectedcar__trip_filter_no_date);
            vEndDateSubTitle.setTextColor(getResources().getColor(R.color.connectedcar__car_cell_subtitle_color));
        }
    }

    private void setSubmitbuttonEnabled(boolean enable){

        // Guards calls made before onFinishInflate has bound the button.
        if(vSubmitButton != null){
            vSubmitButton.setEnabled(enable);
        }

    }

    public interface OnSubmitClickedListener {
        void onSubmitClicked();
    }


    public interface OnStartDateClickedListener {
        void onStartDateClicked(StartEndDateView startEndDateView);
    }


    public interface OnEndDateClickedListener {

        void onEndDateClicked(StartEndDateView startEndDateView);
    }

}
