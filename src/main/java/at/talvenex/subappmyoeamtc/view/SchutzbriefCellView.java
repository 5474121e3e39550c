/*
 * Renders the Schutzbrief row of a section list from a SchutzbriefSection model. An active section
 * shows the icon in full colour with an active status text, and an inactive one shows it greyed
 * out with an inactive text. The constructors funnel into the three-argument one, which builds the
 * greyscale filter once, inflates the layout and binds the status and icon views. setModel stores
 * the model and redraws the row. setIcon lets a caller supply the picture, which the colour filter
 * then greys out or leaves as it is.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.SchutzbriefSection;

public class SchutzbriefCellView extends RelativeLayout implements CellModelHolder {

    // greyscale filter for the inactive icon
    private ColorFilter mGreyscaleFilter;

    // holds text activation status
    private TextView vSchutzbriefStatus;

    // holds the Schutzbrief icon
    private ImageView vSchutzbriefIcon;

    private SchutzbriefSection mModel;

    public SchutzbriefCellView(Context context)
    {
        // Passing null attributes, and style 0 in the next constructor, means init runs exactly
        // once per instance, whichever constructor is used.
        this(context, null);
    }

    public SchutzbriefCellView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SchutzbriefCellView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected void init()
    {
        // A saturation of 0 turns every colour into its grey value. The filter is built once here
        // and reused on each redraw.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        mGreyscaleFilter = new ColorMatrixColorFilter(matrix);

        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__schutzbrief_cell_view, this, true);

        // Called by hand so the child views are bound for instances built in code, where no XML
        // inflation would trigger it.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        setClickable(true);

        vSchutzbriefStatus = (TextView) findViewById(R.id.schutzbrief_schutzbrief_cell_schutzbrief_status);
        vSchutzbriefIcon = (ImageView) findViewById(R.id.schutzbrief_schutzbrief_cell_schutzbrief_image);
    }

    @Override
    public ListCell getModel()
    {
        return mModel;
    }

    @Override
    public void setModel(ListCell listCell)
    {
        if (listCell instanceof SchutzbriefSection)
        {
            mModel = (SchutzbriefSection) listCell;

            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel()
    {
        if (mModel == null) {
            setVisibility(View.GONE);
            return;
        } else
        {
            setVisibility(View.VISIBLE);
        }

        // The model's active flag alone decides both the status text and whether the icon is
        // greyed out.
        if(mModel.isShowAsActive())
        {
            setSchutzbriefStatus(true);
            // Passing null removes any greyscale filter left over from an earlier inactive model.
            vSchutzbriefIcon.setColorFilter(null);
        }else
        {
            setSchutzbriefStatus(false);
            vSchutzbriefIcon.setColorFilter(mGreyscaleFilter);
        }
    }

    public void setSchutzbriefStatus(boolean state)
    {
        // The status text is made visible in both branches, so it shows whenever a model is set.
        vSchutzbriefStatus.setVisibility(View.VISIBLE);

        if (state) {

            // Joins two string resources with one space, so texts A and B give "A B". The inactive
            // case uses a single resource instead.
            String statusDescription = getResources().getString(R.string.myoeamtc__membership_status_placeholder) + " " +
                getResources().getString(R.string.myoeamtc__membership_status_active);
            vSchutzbriefStatus.setText(statusDescription);

        } else {
            vSchutzbriefStatus.setText(getResources().getString(R.string.myoeamtc__schutzbrief_status_inactive));
        }
    }

    public void setIcon(Drawable iconDrawable)
    {
        vSchutzbriefIcon.setImageDrawable(iconDrawable);
    }
}
