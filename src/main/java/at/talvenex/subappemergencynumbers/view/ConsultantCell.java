/*
 * A row view for one consultant. It inflates its own layout and shows a name, an optional
 * expandable information text and an optional phone button. A phone tap is reported to a listener
 * with the name and number currently displayed. Callers create the cell, set the listener and the
 * texts, and may hide the divider. The information opener switches the information text between
 * shown and hidden, tracked by mIsExpanded. Each time the cell is attached to a window, it gives
 * itself a 16dp bottom margin and animated layout changes.
 */
package at.talvenex.subappemergencynumbers.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.subappemergencynumbers.R;

public class ConsultantCell extends RelativeLayout {
    private TextView vEmergencyConsultantNameTextview;
    private TextView vEmergencyConsultantInformationOpenerTextview;
    private TextView vEmergencyConsultantInformationTextview;
    private AppCompatButton vEmergencyConsultantPhoneButton;
    private ImageView vDivider;

    private OnEmergencyConsultantPhoneClickedListener mOnEmergencyConsultantPhoneClickedListener;

    /**
     * True while the information text is shown. Only displayInformationText and
     * dismissInformationText change it, and handleInformationTextDisplay reads it to choose which
     * of the two to run.
     */
    private boolean mIsExpanded = false;

    public ConsultantCell(Context context) {
        this(context, null);
    }

    public ConsultantCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsultantCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ConsultantCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this cell, and
     * then caches them in the fields. Every setter depends on these fields, so each constructor
     * runs this before the cell is used.
     */
    protected void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.schutzbrief__consultant_cell, this, true);

        vEmergencyConsultantNameTextview = findViewById(R.id.schutzbrief__consultant_cell_name);
        vEmergencyConsultantInformationOpenerTextview = findViewById(R.id.schutzbrief__consultant_cell_information_opener);
        vEmergencyConsultantInformationTextview = findViewById(R.id.schutzbrief__consultant_cell_information);
        vEmergencyConsultantPhoneButton = findViewById(R.id.schutzbrief__consultant_cell_phone);
        vDivider = findViewById(R.id.schutzbrief__emergency_consultant_cell_divider);

        vEmergencyConsultantInformationOpenerTextview.setText(getResources().getString(R.string.schutzbrief__emergency_number_information_opener_open_text));
        vEmergencyConsultantInformationOpenerTextview.setClickable(false);
        // A tap on the opener toggles the information text rather than opening it every time.
        vEmergencyConsultantInformationOpenerTextview.setOnClickListener(view -> handleInformationTextDisplay());

        // Passes the texts shown on screen, so the listener gets whatever the last
        // setEmergencyConsultantName and setEmergencyConsultantPhone calls set. With no listener
        // set, the tap does nothing.
        vEmergencyConsultantPhoneButton.setOnClickListener(view -> {
            if (mOnEmergencyConsultantPhoneClickedListener != null) {
                mOnEmergencyConsultantPhoneClickedListener.onEmergencyConsultantPhoneClicked(vEmergencyConsultantNameTextview.getText().toString(), vEmergencyConsultantPhoneButton.getText().toString());
            }
        });
    }

    private void setLayoutTransition() {
        this.setLayoutTransition(new LayoutTransition());
    }

    /**
     * Layout params exist once a parent has added this cell, so they are adjusted here. This runs
     * again on every reattach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayoutParams();
        setLayoutTransition();
    }

    /**
     * Only a parent whose params are MarginLayoutParams gets the margin; for any other params the
     * cell is left unchanged. The left, top and right margins are reset to 0.
     */
    private void setLayoutParams() {
        if (this.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.getLayoutParams();
            // 16dp is converted to pixels for the screen density and truncated; for example, a
            // density of 2.0 gives 32px and a density of 1.5 gives 24px.
            marginLayoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
            // Setting the params again makes the view request a new layout, so the new margin is
            // applied.
            this.setLayoutParams(marginLayoutParams);
        }
    }

    public void setEmergencyConsultantPhoneClickedListener(OnEmergencyConsultantPhoneClickedListener onEmergencyConsultantPhoneClickedListener) {
        this.mOnEmergencyConsultantPhoneClickedListener = onEmergencyConsultantPhoneClickedListener;
    }

    private void handleInformationTextDisplay() {
        if (mIsExpanded)
            dismissInformationText();
        else
            displayInformationText();
    }

    public void setEmergencyConsultantName(String emergencyConsultantName) {
        vEmergencyConsultantNameTextview.setText(emergencyConsultantName);
    }

    /**
     * If no information is present for the consultant, the information opener will be set to GONE
     */
    public void setEmergencyConsultantInfo(String emergencyConsultantInformation) {
        // Hides the opener first, so a null value hides it even after an earlier call showed it. A
        // non-null value shows the opener and stores the text but does not expand it. The
        // visibility of the information text itself is not changed here.
        vEmergencyConsultantInformationOpenerTextview.setVisibility(GONE);
        if (emergencyConsultantInformation != null) {
            vEmergencyConsultantInformationOpenerTextview.setVisibility(VISIBLE);
            vEmergencyConsultantInformationTextview.setText(emergencyConsultantInformation);
        }
    }

    /**
     * If no phone is present for the consultant, the entire button will be set to INVISIBLE
     */
    public void setEmergencyConsultantPhone(String emergencyConsultantPhone) {
        // INVISIBLE keeps the button's space in the row, so the layout does not shift for
        // consultants without a phone. This differs from the opener, which is set to GONE.
        vEmergencyConsultantPhoneButton.setVisibility(INVISIBLE);
        if (emergencyConsultantPhone != null) {
            vEmergencyConsultantPhoneButton.setVisibility(VISIBLE);
            vEmergencyConsultantPhoneButton.setText(emergencyConsultantPhone);
        }
    }

    /**
     * There is no matching method to show the divider again, so a cell that hides its divider
     * keeps it hidden.
     */
    public void hideDivider() {
        vDivider.setVisibility(View.GONE);
    }

    /**
     * Swaps the opener label back to the open text, so the label always shows the action the next
     * tap will perform.
     */
    private void dismissInformationText() {
        mIsExpanded = false;
        vEmergencyConsultantInformationOpenerTextview.setText(getResources().getString(R.string.schutzbrief__emergency_number_information_opener_open_text));
        vEmergencyConsultantInformationTextview.setVisibility(GONE);
    }

    private void displayInformationText() {
        mIsExpanded = true;
        vEmergencyConsultantInformationOpenerTextview.setText(getResources().getString(R.string.schutzbrief__emergency_number_information_opener_close_text));
        vEmergencyConsultantInformationTextview.setVisibility(VISIBLE);
    }

    /**
     * Gets the displayed name and phone text when the phone button is tapped.
     */
    public interface OnEmergencyConsultantPhoneClickedListener {
        void onEmergencyConsultantPhoneClicked(String emergencyConsultantName, String emergencyConsultantPhone);
    }
}
