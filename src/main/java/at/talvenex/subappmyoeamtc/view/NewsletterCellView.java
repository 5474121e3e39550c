/*
 * Shows one newsletter row in a section list. The cell model given to setModel supplies the title
 * text, and the whole row hides itself when there is no usable title. Every constructor inflates
 * the same layout into this RelativeLayout and binds the icon and title views, so those child
 * references exist before any model arrives.
 */
package at.talvenex.subappmyoeamtc.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.NewsletterCell;

public class NewsletterCellView extends RelativeLayout implements CellModelHolder {

    private ImageView vIcon;
    private TextView vTextView;


    private NewsletterCell mModel;

    public NewsletterCellView(Context context)
    {
        super(context);

        init();
    }

    public NewsletterCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public NewsletterCellView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewsletterCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's children become children of this
     * view. It then calls onFinishInflate by hand because the framework only calls it when the
     * view is inflated from XML. Without this call, vIcon and vTextView would stay null for views
     * created in code.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__newsletter_cell_view, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        setClickable(true);

        vIcon = (ImageView) findViewById(R.id.newsletter_view_item__icon);
        vTextView = (TextView) findViewById(R.id.newsletter_view_item__title);
    }

    private void setIcon(int drawableRes)
    {
        // A zero or negative id counts as no icon. INVISIBLE rather than GONE keeps the icon's
        // space, so the title does not shift.
        if(drawableRes <= 0)
        {
            vIcon.setVisibility(INVISIBLE);
            return;
        }

        vIcon.setVisibility(VISIBLE);
        vIcon.setImageResource(drawableRes);
    }

    private void setTitle(String title)
    {
        // A null or empty title hides the whole row, not just the text. This overrides the VISIBLE
        // that updateViewAccordingToModel set just before calling here.
        if(title != null && !title.equals(""))
        {
            setVisibility(VISIBLE);
            vTextView.setText(title);
        }
        else
        {
            setVisibility(GONE);
        }
    }

    @Override
    public ListCell getModel()
    {
        return mModel;
    }

    @Override
    public void setModel(ListCell listCell) {
        // Other cell types are ignored and leave the previous model and display unchanged.
        if(listCell instanceof NewsletterCell)
        {
            mModel = (NewsletterCell) listCell;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel()
    {
        // A null title hides the row before setTitle is reached. An empty title is handled later,
        // inside setTitle.
        if(mModel == null || mModel.getTitle() == null)
        {
            setVisibility(View.GONE);
            return;
        }

        // update the view
        setVisibility(View.VISIBLE);
        setTitle(mModel.getTitle());

        // The icon is always the same newsletter drawable, so only the title varies between rows.
        setIcon(R.drawable.schutzbrief__newsletter_icon);
    }
}
