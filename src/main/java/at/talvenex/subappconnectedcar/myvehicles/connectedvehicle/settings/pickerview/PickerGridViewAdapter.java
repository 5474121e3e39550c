/*
 * Drives a RecyclerView entirely through two callbacks. DataSource supplies the item count, and
 * Delegate supplies view types, builds item views and fills them for a position. Both are held
 * through weak references, so the adapter does not keep them alive. Once a reference is cleared,
 * the count falls back to 0, the view type falls back to 0 and binding does nothing. setup swaps
 * both collaborators and tells the RecyclerView that all data changed.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class PickerGridViewAdapter extends RecyclerView.Adapter {

    public interface DataSource {
        int getItemsCount();
    }

    public interface Delegate {
        View onCreateItemView(int viewType);
        void onItemViewCreated(View itemView, int position);
        int getItemViewType(int position);
    }

    //region Data
    private WeakReference<DataSource> mWeakDataSource;
    /**
     * Both references are read through get() on each callback and never cached, so a cleared
     * referent is seen on the next call.
     */
    private WeakReference<Delegate> mWeakDelegate;
    //endregion

    //region Constructor
    public PickerGridViewAdapter(DataSource dataSource, Delegate delegate) {
        mWeakDataSource = new WeakReference<>(dataSource);
        mWeakDelegate = new WeakReference<>(delegate);
    }
    //endregion

    //region Update
    public void setup(DataSource dataSource, Delegate delegate) {
        mWeakDataSource = new WeakReference<>(dataSource);
        mWeakDelegate = new WeakReference<>(delegate);
        // A new DataSource may report a different count. Without this notify, the RecyclerView
        // keeps showing rows laid out for the old collaborators.
        this.notifyDataSetChanged();
    }
    //endregion

    //region RecyclerView.Adapter
    @Override
    public int getItemViewType(int position) {
        if (null != mWeakDelegate && null != mWeakDelegate.get()) {
            return mWeakDelegate.get().getItemViewType(position);
        }

        // With no delegate, every position reports view type 0.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null != mWeakDelegate && null != mWeakDelegate.get()) {
            return new ViewHolder(mWeakDelegate.get().onCreateItemView(viewType));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null != holder && null != holder.itemView) {
            if (null != mWeakDelegate && null != mWeakDelegate.get()) {
                // The delegate receives the bare item view plus its position. This runs on every
                // bind, including rebinds of recycled views, not just after a view is created.
                mWeakDelegate.get().onItemViewCreated(holder.itemView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (null != mWeakDataSource && null != mWeakDataSource.get()) {
            return mWeakDataSource.get().getItemsCount();
        }

        // A cleared or missing data source makes the list show zero rows.
        return 0;
    }
    //endregion

    //region ViewHolder
    private static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Wraps the delegate-built view as is. The holder carries no fields of its own, so all
         * per-item state lives in that view.
         */
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
    //endregion
}
