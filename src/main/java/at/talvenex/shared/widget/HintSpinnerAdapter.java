package at.talvenex.shared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner adapter and puts a hint at position 0 (shown with hintLayout, a TextView), so a
 * spinner can show "nothing chosen yet". Position n + 1 is the wrapped adapter's position n. The
 * hint's item is the hint text itself, not one of the wrapped items.
 */
public class HintSpinnerAdapter<T> extends BaseAdapter implements SpinnerAdapter {

    private final ArrayAdapter<T> mAdapter;
    private final int mHintLayout;
    private final String mHint;
    private final Context mContext;

    public HintSpinnerAdapter(ArrayAdapter<T> adapter, int hintLayout, String hint, Context context) {
        mAdapter = adapter;
        mHintLayout = hintLayout;
        mHint = hint != null ? hint : "";
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? mHint : mAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return hintView(parent);
        }
        return mAdapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // the hint is not offered in the list
            return new View(mContext);
        }
        return mAdapter.getDropDownView(position - 1, null, parent);
    }

    private View hintView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(mHintLayout, parent, false);
        if (view instanceof TextView) {
            ((TextView) view).setText(mHint);
        }
        return view;
    }
}
