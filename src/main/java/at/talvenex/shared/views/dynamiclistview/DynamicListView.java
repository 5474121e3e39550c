/*
 * A long press turns on drag mode by storing the pressed position; while it is set, onTouchEvent
 * takes the touch stream instead of scrolling or clicking. Each move over another row swaps the
 * items at both positions in mItems and refreshes an ArrayAdapter, and the dragged position
 * follows the finger. On lift or cancel, drag mode ends, and the listener is told once if at least
 * one swap happened. The swaps change only mItems, so the adapter must show that same list for the
 * rows to follow.
 */
package at.talvenex.shared.views.dynamiclistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list whose rows are reordered by dragging: a long press picks a row up, moving the finger over
 * another row swaps the two in the list given to {@link #setItems}, and lifting the finger tells
 * the listener the new order.
 */
public class DynamicListView extends ListView {

    public interface OnListOrderChangedListener {
        void onListOrderChanged();
    }

    private ArrayList<Integer> mItems;
    private OnListOrderChangedListener mOnListOrderChangedListener;
    /**
     * INVALID_POSITION means no drag is in progress; any other value is the row currently under
     * the finger.
     */
    private int mDraggedPosition = INVALID_POSITION;
    /**
     * Set by each swap and cleared on long press and on release, so a drag without movement ends
     * without telling the listener.
     */
    private boolean mOrderChanged;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                mDraggedPosition = position;
                mOrderChanged = false;
                // Returning true consumes the long press, so no item click follows it.
                view.setPressed(true);
                return true;
            }
        });
    }

    /** The list the rows show; dragging reorders this very list. */
    public void setItems(ArrayList<Integer> items) {
        mItems = items;
    }

    public void setOnListOrderChangedListener(OnListOrderChangedListener listener) {
        mOnListOrderChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside drag mode, or before setItems, touches are handled as in a plain ListView.
        if (mDraggedPosition == INVALID_POSITION || mItems == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION over a divider or the empty area below
                // the last row, and nothing moves there. Swaps go one row at a time: a drag from
                // row 1 over row 2 to row 3 swaps 1 and 2, then 2 and 3, so the item ends at index
                // 3 and the other two shift up.
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != mDraggedPosition) {
                    moveItem(mDraggedPosition, position);
                    mDraggedPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends drag mode; only the next long press starts a new drag.
                mDraggedPosition = INVALID_POSITION;
                if (mOrderChanged) {
                    mOrderChanged = false;
                    if (mOnListOrderChangedListener != null) {
                        mOnListOrderChangedListener.onListOrderChanged();
                    }
                }
                return true;
            // Other actions, such as a second finger, are consumed while dragging.
            default:
                return true;
        }
    }

    private void moveItem(int from, int to) {
        // from and to are adapter positions and are used directly as indices into mItems.
        Collections.swap(mItems, from, to);
        mOrderChanged = true;
        // Only an ArrayAdapter is refreshed here; with another adapter type the rows are not
        // redrawn by this method.
        if (getAdapter() instanceof ArrayAdapter) {
            ((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
        }
    }
}
