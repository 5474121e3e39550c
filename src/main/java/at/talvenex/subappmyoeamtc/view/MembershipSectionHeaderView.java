/*
 * Renders the header of a main membership section: a title, a second text and an icon on a
 * background whose colours show whether the membership is active. setModel takes a
 * MainMembershipSection and sets the title. It then picks the active or inactive colour scheme and
 * shows the icon only for an active member with a membership card. A tap on the icon is forwarded
 * as an item click to an enclosing ListView, so the list's item click handler receives it as a
 * click on this header's row.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.MainMembershipSection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MembershipSectionHeaderView extends RelativeLayout implements CellModelHolder {

    private TextView vHeaderTitle, vTalvenexText;
    private ImageView vHeaderIcon;
    private MainMembershipSection mModel;

    /**
     * These are the values setUserMembershipStatus acts on. Any other int matches no case and
     * changes nothing.
     */
    public static final int STATUS_INACTIVE = 0;
    public static final int STATUS_ACTIVE = 1;

    /**
     * Marks int parameters meant to take one of the two status constants. It is retained only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserMembershipStatus {
    }

    public MembershipSectionHeaderView(Context context) {
        this(context, null);
    }

    public MembershipSectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipSectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__membership_section_header_view, this, true);
        vHeaderTitle = (TextView) findViewById(R.id.schutzbrief_membership_section_header_title);
        vTalvenexText = (TextView) findViewById(R.id.schutzbrief_membership_section_header_talvenex_title);
        vHeaderIcon = (ImageView) findViewById(R.id.schutzbrief_membership_section_header_icon);
        vHeaderIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = getParent();
                // Only a direct ListView parent receives the click; inside any other parent the
                // icon tap does nothing. The position comes from getPositionForView, and the id is
                // this view's own id.
                if (parent instanceof ListView) {
                    ListView parentAsListView = (ListView) parent;
                    //trigger an onItemClick event on the parent listview with the listitem position and id as arguments
                    parentAsListView.performItemClick(
                            MembershipSectionHeaderView.this,
                            parentAsListView.getPositionForView(MembershipSectionHeaderView.this),
                            MembershipSectionHeaderView.this.getId());
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The padding is set on every attach to a window rather than once in init. Left and right
        // use the top-level horizontal margin, top and bottom the list item padding.
        final int paddingLeft = getResources().getDimensionPixelSize(R.dimen.oeamtclib__horizontal_top_level_margin);
        final int paddingRight = getResources().getDimensionPixelSize(R.dimen.oeamtclib__horizontal_top_level_margin);
        final int paddingTop = getResources().getDimensionPixelSize(R.dimen.oeamtclib__listitem_topbottom_padding);
        final int paddingBottom = getResources().getDimensionPixelSize(R.dimen.oeamtclib__listitem_topbottom_padding);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setUserMembershipStatus(@UserMembershipStatus int status) {
        switch (status) {
            case STATUS_INACTIVE:
                setBackgroundColor(getResources().getColor(R.color.myoeamtc__membership_status_inactive));
                vHeaderTitle.setTextColor(Color.WHITE);
                vTalvenexText.setTextColor(Color.WHITE);
                break;
            case STATUS_ACTIVE:
                setBackgroundColor(getResources().getColor(R.color.myoeamtc__membership_status_active));
                vHeaderTitle.setTextColor(Color.BLACK);
                vTalvenexText.setTextColor(Color.BLACK);
                break;
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        if (model instanceof MainMembershipSection) {
            mModel = (MainMembershipSection) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        if (mModel == null) {
            return;
        }

        setTitle(mModel.getTitle());

        // The icon needs both conditions. An inactive member never sees it, even with a card, and
        // an active member without a card has it hidden.
        if (mModel.isShowAsActive()) {
            setUserMembershipStatus(STATUS_ACTIVE);
            if (mModel.hasMembershipCard()) {
                showIcon();
            } else {
                removeIcon();
            }
        } else {
            setUserMembershipStatus(STATUS_INACTIVE);
            removeIcon();
        }

    }

    public void setTitle(String title) {
        vHeaderTitle.setText(title);
    }

    /**
     * Takes a Drawable, not a resource id, and only changes the image. Visibility is left to
     * showIcon and removeIcon.
     */
    public void setIcon(Drawable resId) {
        vHeaderIcon.setImageDrawable(resId);
    }

    /**
     * INVISIBLE keeps the icon's space reserved in the layout while hiding it.
     */
    public void removeIcon() {
        vHeaderIcon.setVisibility(INVISIBLE);
    }

    public void showIcon() {
        vHeaderIcon.setVisibility(VISIBLE);
    }
}
