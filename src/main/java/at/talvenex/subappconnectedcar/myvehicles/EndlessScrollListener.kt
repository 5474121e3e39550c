/*
 * Asks a subclass for more items when a RecyclerView scrolls near its end, and asks only once
 * while a load is pending. onLoadMore returns the new loading flag, and setLoading(false) re-arms
 * the next request.
 */
package at.talvenex.subappconnectedcar.myvehicles

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    private var mLoading: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager
        val visibleItemCount = recyclerView.childCount
        var firstVisibleItem = 0
        // Scrolling without an attached layout manager throws.
        if (layoutManager == null) {
            throw NullPointerException()
        }
        val totalItemCount = layoutManager.itemCount
        // Other layout managers leave firstVisibleItem at 0, so loading then triggers only when
        // total minus visible is at most 4.
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        }
        if (!mLoading) {
            // load more once the first visible item is within 4 items of the end
            if (totalItemCount - visibleItemCount <= firstVisibleItem + 4) {
                mLoading = onLoadMore()
            }
        }
    }

    fun setLoading(loading: Boolean) {
        this@EndlessScrollListener.mLoading = loading
    }

    abstract fun onLoadMore(): Boolean

}
