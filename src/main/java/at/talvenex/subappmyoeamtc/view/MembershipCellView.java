/*
 * Shows a membership cell with a status text, a member-since date and a club card image. setModel
 * accepts only a MembershipSection and redraws from its active flag. An active membership gets the
 * active status text, the active card image and the membership start date. An inactive one gets
 * the inactive text and card image, and the date is hidden. The public setters can also be called
 * on their own to change single parts.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.MembershipSection;

public class MembershipCellView extends RelativeLayout implements CellModelHolder {

    private MembershipSection mModel;

    private TextView vMembershipStatus;

    private TextView vMemberDate;

    private ImageView vClubcardIcon;

    public MembershipCellView(Context context) {
        this(context, null);
    }

    public MembershipCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * After inflating into this view, onFinishInflate runs directly, so the three child views are
     * resolved before setModel uses them.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__membership_cell_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);

        vMembershipStatus = (TextView) findViewById(R.id.schutzbrief__membership_status);

        vMemberDate = (TextView) findViewById(R.id.schutzbrief__member_date);

        vClubcardIcon = (ImageView) findViewById(R.id.schutzbrief_membership_cell_clubcard_image);
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // A model of any other type, null included, is ignored and the previous model stays
        // displayed.
        if (model instanceof MembershipSection) {
            mModel = (MembershipSection) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        if (mModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if (mModel.isShowAsActive()) {
            setMembershipState(true);
            setIcon(getResources().getDrawable(R.drawable.minified_clubkarte));
            setMemberDate(mModel.getBeginOfMembership());
        } else {
            setMembershipState(false);
            setIcon(getResources().getDrawable(R.drawable.minified_clubkarte_inactive));
            // The empty date goes through setMemberDate's empty branch, which hides the date line.
            setMemberDate("");
        }

    }

    public void setMembershipState(boolean isActive) {
        vMembershipStatus.setVisibility(VISIBLE);
        if (isActive) {
            // The active text is the placeholder string and the active string joined by one space.
            String membershipStatusActive = getContext().getString(R.string.myoeamtc__membership_status_placeholder) + " " + getContext().getString(R.string.myoeamtc__membership_status_active);
            vMembershipStatus.setText(membershipStatusActive);
        } else {
            String membershipStatusInactive = getContext().getString(R.string.myoeamtc__membership_status_inactive);
            vMembershipStatus.setText(membershipStatusInactive);
            // Because the date is hidden here, a caller has to call setMemberDate afterwards to
            // show it again; updateViewAccordingToModel calls them in that order for active
            // members.
            vMemberDate.setVisibility(GONE);
        }
    }

    public void setMemberDate(String date) {
        // A missing or empty date hides the line. Otherwise the starting-date label and the date
        // are joined with one space.
        if (date == null || date.equals("")) {
            vMemberDate.setVisibility(GONE);
        } else {
            vMemberDate.setVisibility(VISIBLE);
            String memberDate = getContext().getString(R.string.myoeamtc__membership_status_starting_date) + " " + date;
            vMemberDate.setText(memberDate);
        }
    }

    public void setIcon(Drawable icon) {
        vClubcardIcon.setImageDrawable(icon);
    }
}
