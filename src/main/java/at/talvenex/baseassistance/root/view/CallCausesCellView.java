/*
 * Lays out the causes of a CallCausesCell as rows of buttons in an inflated container: a first row
 * with one button, then rows of three. setModel builds the collapsed form, which shows at most
 * three causes plus a "more" button. Tapping that button rebuilds the rows with every cause and an
 * animated size change. Tapping a cause passes its index to the enclosing ListView as the item id,
 * so the list's item-click listener learns which cause was picked.
 */
package at.talvenex.baseassistance.root.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.backend.models.request_assistance.CallCausesGsonResponse.AssistanceCallCause;
import at.talvenex.baseassistance.root.model.CallCausesCell;
import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;

import java.util.ArrayList;
import java.util.List;

public class CallCausesCellView extends FrameLayout implements CellModelHolder {

    private CallCausesCell mModel;
    private LinearLayout vCellContainer;

    public CallCausesCellView(Context context) {
        this(context, null);
    }

    public CallCausesCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallCausesCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view itself. onFinishInflate is called by hand so that vCellContainer
        // is found before the first setModel.
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__call_causes_cell_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vCellContainer = findViewById(R.id.call_causes_cell_container);
    }

    private void updateViewAccordingToModel() {
        constructCallCausesCellView(true);
    }

    private void constructCallCausesCellView(boolean showClearCallCause) {
        // Drops the old rows, so each rebuild starts from an empty container.
        vCellContainer.removeAllViews();

        // Only the expanded rebuild gets a transition that animates the container's change in
        // height. It is removed again at the end, so later rebuilds are not animated.
        if (!showClearCallCause) {
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            vCellContainer.setLayoutTransition(layoutTransition);
        }

        List<Object> objectList = new ArrayList<>();

        // Marker compared by identity below to tell the "more" button apart from real causes; its
        // own fields are never read.
        AssistanceCallCause moreCausesItem = new AssistanceCallCause();

        if (showClearCallCause && mModel.getCallCauses().size() >= 3) {
            // Only taken with at least three call causes; fewer are all shown. Result: cause 0,
            // cause 1, cause 2, moreCausesItem.
            objectList.addAll(mModel.getCallCauses().subList(0, 3));
            objectList.add(3, moreCausesItem);
        } else {
            objectList.addAll(mModel.getCallCauses());
        }

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.shared__highlighted_largetext_button_style);

        // first row holds a single button, every following row holds three
        int offset = 1;
        // Trace with 4 items: i=0 builds row [0]; i becomes 1 and offset switches to 3, giving row
        // [1,2,3]; i=4 stops. With 6 items a third row starts at i=4 and holds 4, 5 and one
        // padding slot.
        for (int i = 0, n = objectList.size(); i < n; i = i + offset) {
            // The switch happens before the inner loop, so the row starting at index 1 already
            // spans three slots.
            if (i == 1) {
                offset = 3;
            }

            LinearLayout horizontalLL = new LinearLayout(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            horizontalLL.setOrientation(LinearLayout.HORIZONTAL);
            horizontalLL.setLayoutParams(layoutParams);

            for (int j = i; j < i + offset; j++) {
                if (n > j) {
                    // A final copy lets the listener capture this position. Positions match the
                    // model's cause list in both forms, since the first three causes keep their
                    // order.
                    final int index = j;
                    CallCausesItemView button = new CallCausesItemView(contextThemeWrapper, null, 0);

                    if (objectList.get(j) == moreCausesItem) {
                        button.setTitle("Weitere Ursachen");
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                constructCallCausesCellView(false);
                            }
                        });
                    } else {
                        button.setTitle(((AssistanceCallCause) objectList.get(j)).mTitle);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCellClick(index);
                            }
                        });
                    }


                    horizontalLL.addView(button);
                } else if (n > offset) {
                    CallCausesItemView button = new CallCausesItemView(contextThemeWrapper, null, 0);
                    button.setVisibility(View.INVISIBLE);
                    horizontalLL.addView(button);
                }

            }

            vCellContainer.addView(horizontalLL);
        }
        vCellContainer.setLayoutTransition(null);
    }

    /**
     * Reports only when the direct parent is a ListView; the cause index travels as the id
     * argument of performItemClick.
     */
    private void onCellClick(final int index) {
        if (getParent() instanceof ListView) {
            final ListView list = (ListView) getParent();
            list.performItemClick(this, list.getPositionForView(this), index);
        }
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell model) {
        // Other model types are ignored, leaving the current model and rows in place.
        if (model instanceof CallCausesCell) {
            mModel = (CallCausesCell) model;
            updateViewAccordingToModel();
        }
    }
}
