/*
 * Turns a tap on the cell's button into an item click on the enclosing ListView. Construction
 * inflates the layout and wires the button. setModel stores an accepted model and copies its title
 * onto the button, and getModel returns whatever was last accepted.
 */
package at.talvenex.baseshared.views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;

/**
 * List cell that shows one MyTalvenexLink as a button and hands button taps to the enclosing
 * ListView as if the whole row had been tapped.
 */
public class LinkView extends FrameLayout implements CellModelHolder {

    private Button vLinkButton;
    private MyTalvenexLink mModel;

    public LinkView(Context context) {
        this(context, null);
    }

    public LinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calls onFinishInflate right after inflating so vLinkButton is found and its listener
     * attached before setModel or setTitle can run, because setTitle dereferences the button.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__link_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the frame itself clickable, so touches on the row outside the button are consumed
        // by this view.
        setClickable(true);

        vLinkButton = findViewById(R.id.schutzbrief__link_view_button);
        vLinkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a direct ListView parent receives the click, and in any other parent the
                // tap ends at the button. The position comes from getPositionForView, and this
                // view's own id is passed as the item id, not an adapter id.
                if (getParent() instanceof ListView) {
                    ListView list = (ListView) getParent();
                    int position = list.getPositionForView(LinkView.this);

                    list.performItemClick(LinkView.this, position, getId());
                }
            }
        });

    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    /**
     * Anything that is not a MyTalvenexLink, including null, is ignored and the view keeps its
     * current model and contents.
     */
    @Override
    public void setModel(ListCell model) {
        if(model instanceof  MyTalvenexLink) {
            mModel = (MyTalvenexLink) model;
            updateViewAccordingToModel();
        }

    }
    /**
     * Hides the whole cell when no model is held; otherwise it makes the cell visible and pushes
     * the title to the button.
     */
    private void updateViewAccordingToModel() {
        if (mModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setTitle(mModel.getTitle());
        }
    }

    public void setTitle(String title) {
        vLinkButton.setText(title);
    }
}
