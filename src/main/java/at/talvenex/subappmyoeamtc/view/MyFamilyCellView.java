/*
 * Shows one family member as a list cell: the member's name, a status line, and two icons that are
 * greyed out when the member lacks a schutzbrief or membership. The list framework hands a
 * ListCell to setModel, which keeps it only if it is a MyFamilyCell and then refreshes the text,
 * the icons and the cell's own visibility. The child views are looked up right after the layout is
 * inflated in the constructor, so setModel relies on that having happened.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.MyFamilyCell;

/**
 * A view (re)displaying a section entry that contains information about family members
 */
public class MyFamilyCellView extends RelativeLayout implements CellModelHolder {

    private TextView vMemberName;
    private TextView vMemberStatus;
    private ImageView vSchutzbriefIcon;
    private ImageView vClubcardIcon;

    /**
     * Last accepted model; stays unchanged when setModel receives another cell type.
     */
    private MyFamilyCell mModel;

    /**
     * Filter used to grey out membership and schutzbrief icons
     */
    private ColorMatrixColorFilter mGreyscaleFilter;

    public MyFamilyCellView(Context context) {
        super(context);
        init();
    }

    public MyFamilyCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFamilyCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyFamilyCellView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // A saturation of 0 turns the matrix into a greyscale conversion, built once and shared by
        // both icons.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        mGreyscaleFilter = new ColorMatrixColorFilter(cm);

        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.schutzbrief__my_family_cell_view, this, true);
        // Calling this by hand binds the child view fields for views created in code; without it,
        // the fields stay null and the first setModel would fail.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Marks the whole cell as clickable once the children are bound.
        setClickable(true);

        vMemberName = (TextView) findViewById(R.id.my_family_view_item__member_name);
        vMemberStatus = (TextView) findViewById(R.id.my_family_view_item__member_status);
        vSchutzbriefIcon = (ImageView) findViewById(R.id.my_family_cell_schutbrief_image);
        vClubcardIcon = (ImageView) findViewById(R.id.my_family_cell_clubcard_image);
    }

    /**
     * Hides the name view for null or "" rather than showing an empty line; the same rule applies
     * to the status line below.
     */
    private void setTitle(String titleString) {
        if (titleString != null && !titleString.equals("")) {
            vMemberName.setVisibility(VISIBLE);
            vMemberName.setText(titleString);
        }
        else {
            vMemberName.setVisibility(GONE);
        }
    }

    private void setSubTitle(String subTitleString) {
        if (subTitleString != null && !subTitleString.equals("")) {
            vMemberStatus.setVisibility(VISIBLE);
            vMemberStatus.setText(subTitleString);
        }
        else {
            vMemberStatus.setVisibility(GONE);
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // A cell of another type is ignored, so the previous content stays on screen.
        if (model instanceof MyFamilyCell) {
            mModel = (MyFamilyCell) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        // A null title hides the whole cell, while an empty title keeps the cell visible and hides
        // only the name row; for example, title "" with subtitle "active" shows the status line
        // and icons alone.
        if (mModel != null && mModel.getTitle() != null) {
            setVisibility(VISIBLE);
            setTitle(mModel.getTitle());
            setSubTitle(mModel.getSubTitle());
            setIcons();
        }
        else {
            setVisibility(GONE);
        }
    }

    private void setIcons() {
        // Both icons are always shown once the cell is visible; only their colour carries the
        // state.
        vSchutzbriefIcon.setVisibility(VISIBLE);
        vClubcardIcon.setVisibility(VISIBLE);
        if (mModel.isSchutzbrief()) {
            // A null filter removes any greyscale left from an earlier model, which matters when
            // recycled cells are rebound.
            vSchutzbriefIcon.setColorFilter(null);
        }
        else {
            vSchutzbriefIcon.setColorFilter(mGreyscaleFilter);
        }
        if (mModel.isMember()) {
            vClubcardIcon.setColorFilter(null);
        }
        else {
            vClubcardIcon.setColorFilter(mGreyscaleFilter);
        }
    }

}
