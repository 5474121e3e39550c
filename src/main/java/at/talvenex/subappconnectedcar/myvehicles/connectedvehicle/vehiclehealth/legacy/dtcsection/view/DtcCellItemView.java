/*
 * Renders one DTCCell as a list row by inflating a layout into itself and binding its child views
 * once. setModel accepts only DTCCell models and then refreshes the text and visibility of the
 * child views from the model. The refresh chooses between a detail layout with title, description,
 * time and icon and a single placeholder message. Timestamps arrive as strings and are reformatted
 * here into day.month.year time text in GMT, and each refresh builds a new ShapeDrawable for the
 * icon from the model's component key.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DtcCellItemView extends FrameLayout implements CellModelHolder {

    private TextView vTextViewErrorMessage;
    private ImageView vImageViewIcon;
    private TextView vTextViewTitle;
    private TextView vTextViewTime;
    private TextView vTextViewDescription;
    private RelativeLayout vRelativeLayoutHolder;
    private View vDivider;

    private DTCCell mModel;

    public DtcCellItemView(Context context) {
        super(context);
        init();
    }

    public DtcCellItemView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public DtcCellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DtcCellItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates with attachToRoot so the layout's views become children of this frame. It then
     * calls onFinishInflate directly so the child references exist even when the view is built in
     * code, because the framework does not call it in that case.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.connected_car__dtc_cell_item, this, true);
        onFinishInflate();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vRelativeLayoutHolder = (RelativeLayout) findViewById(R.id.dtc_item_container);
        vImageViewIcon = (ImageView) findViewById(R.id.imageview_dtc_icon);
        vTextViewTitle = (TextView) findViewById(R.id.textview_dtc_title);
        vTextViewTime = (TextView) findViewById(R.id.textview_dtc_timestamp);
        vTextViewDescription = (TextView) findViewById(R.id.textview_dtc_description);
        vTextViewErrorMessage = (TextView) findViewById(R.id.textview_dtc_error_message);
        vDivider = findViewById(R.id.cell_divider);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell mModel) {
        // A model of any other type is ignored, and the previous model and its rendering stay in
        // place.
        if (mModel instanceof DTCCell) {
            this.mModel = (DTCCell) mModel;
            updateViewAccordingToModel();
        }
    }

    private void onCellClick(int index) {
        if (getParent() instanceof ListView) {
            ListView list = (ListView) getParent();
            list.performItemClick(this, list.getPositionForView(this), index);
        }
    }

    /**
     * Both branches set the visibility of all six toggled views, so a recycled row that switches
     * modes shows nothing left over from its previous model.
     */
    private void updateViewAccordingToModel() {
        if (mModel != null) {
            if (mModel.hasDtcs()) {

                if (mModel.hasDivider()) {
                    vDivider.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the divider's space, so a row has the same
                    // height with or without the divider.
                    vDivider.setVisibility(View.INVISIBLE);
                }

                vTextViewErrorMessage.setVisibility(View.GONE);
                vTextViewTitle.setVisibility(View.VISIBLE);
                vTextViewTitle.setText(mModel.getDtcTitle());
                vTextViewDescription.setText(mModel.getDescription());
                vTextViewDescription.setVisibility(View.VISIBLE);
                // With no timestamp the time view is removed. A string that fails to parse leaves
                // the view visible, with the null result as its text.
                if (mModel.getTimeStamp() != null) {
                    String dateString = getFormattedStringFromTimeStamp(mModel.getTimeStamp());
                    vTextViewTime.setText(dateString);
                    vTextViewTime.setVisibility(View.VISIBLE);
                } else {
                    vTextViewTime.setVisibility(View.GONE);
                }
                // setBackground exists only from API 16 on, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vImageViewIcon.setBackground(mModel.getImageDrawable(getResources()));
                } else {
                    vImageViewIcon.setBackgroundDrawable(mModel.getImageDrawable(getResources()));
                }
                vImageViewIcon.setVisibility(View.VISIBLE);
            } else {

                if (mModel.hasDivider()) {
                    vDivider.setVisibility(View.VISIBLE);
                } else {
                    vDivider.setVisibility(View.INVISIBLE);
                }

                vTextViewErrorMessage.setVisibility(View.VISIBLE);
                vTextViewTitle.setVisibility(View.GONE);
                vTextViewDescription.setVisibility(View.GONE);
                vImageViewIcon.setVisibility(View.GONE);
                vTextViewTime.setVisibility(View.GONE);

                vTextViewErrorMessage
                        .setText(getResources()
                                .getString(R.string.cc_no_dtcs_available_description));
            }
        }
    }

    /**
     * The pattern's Z field expects an offset such as +0200, and the fields are then read in GMT.
     * For example, 14:05 at +0200 is shown as 12:05.
     */
    private String getFormattedStringFromTimeStamp(String inputTimeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // Stays null if parsing throws, so the caller gets null rather than an exception.
        String date = null;

        try {
            Date reformattedDate = formatter.parse(inputTimeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTime(reformattedDate);

            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Day and month are not zero-padded, while hour and minute are. The joining word is
            // fixed text and does not change with the locale.
            date = String.format("%d.%d.%d um %02d:%02d", day, month, year, hour, minute);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
