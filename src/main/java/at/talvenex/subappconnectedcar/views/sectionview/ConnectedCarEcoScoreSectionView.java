/*
 * Shows the eco score section header for a list cell model and passes taps on its image to the
 * enclosing ListView as an item click. The constructors inflate the layout and then run
 * onFinishInflate by hand. That finds the title, makes the view clickable and wires the image
 * listener. setModel then fills in the title, or hides the view when the model is null.
 */
package at.talvenex.subappconnectedcar.views.sectionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;

public class ConnectedCarEcoScoreSectionView extends FrameLayout implements CellModelHolder {

    private ListCell mModel;
    private TextView vTitle;

    //region Constructor


    public ConnectedCarEcoScoreSectionView(final Context context) {
        super(context);
        init();
    }

    public ConnectedCarEcoScoreSectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectedCarEcoScoreSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ConnectedCarEcoScoreSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //endregion


    private void init() {
        // onFinishInflate is called here because inflating into this frame does not trigger it for
        // the frame itself. It must set vTitle and the image listener before setModel runs.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__eco_score_section_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);

        vTitle = findViewById(R.id.connectedcar__eco_score_header_title);

        final ImageView imageView = findViewById(R.id.connectedcar__eco_score_imageview);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tap is passed on only when this view sits directly inside a ListView. The
                // list's position for this view is used as both the position and the id, so the
                // list's item click listener reacts as if the row itself had been tapped. Under
                // any other parent the tap does nothing.
                if (getParent() instanceof ListView) {
                    final ListView listView = (ListView) getParent();
                    final int position = listView.getPositionForView(ConnectedCarEcoScoreSectionView.this);
                    listView.performItemClick(ConnectedCarEcoScoreSectionView.this, position, position);
                }
            }
        });

    }


    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(final ListCell model) {
        this.mModel = model;
        updateViewAccordingToModel();
    }


    private void updateViewAccordingToModel() {
        if (mModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        vTitle.setText(mModel.getTitle());
    }
}
