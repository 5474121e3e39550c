/*
 * Adds swipe-to-reveal action buttons to the rows of a RecyclerView. The constructor reads sizes
 * from the Delegate, installs a touch listener on the list and attaches an ItemTouchHelper that
 * uses this callback. While a row is being swiped, onChildDraw asks the Delegate for that row's
 * action items, limits the row's offset to the buttons' total width, draws the buttons and buffers
 * them by adapter position. When a swipe completes, onSwiped makes that position's buffered
 * buttons the current set. Taps in the swiped row are hit-tested against those buttons, and rows
 * left behind go through a de-duplicating queue that asks the adapter to redraw them.
 */
package at.talvenex.subappconnectedcar.views.recyclerviewutils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.Pair
import android.util.SparseArray
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import androidx.annotation.IntDef
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import java.util.Queue
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Drag directions are 0, so rows can only be swiped, never dragged. The Delegate must be ready
 * when this is constructed, because init calls its size getters.
 */
class SwipeTouchHelperCallback(
    private val vRecyclerView: RecyclerView,
    private val mDelegate: Delegate,
    swipeDirections: Int
) : ItemTouchHelper.SimpleCallback(0, swipeDirections) {
    /**
     * Paint to draw swipe backgroundView
     */
    private val mPaint: Paint = Paint()

    /**
     * Default icon color filter, used when a button has no icon color of its own
     */
    private val mIconColorFilter =
        PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    /**
     * Currently swiped viewholder position
     */
    private var mSwipedPosition = -1

    /**
     * Width of a single swipe button
     */
    private val mButtonWidth: Float
    /**
     * Currently swiped viewholder's buttons
     */
    private var mButtons: MutableList<SwipeButton> = ArrayList()
    /**
     * Swipe buttons buffer (for each viewholder)
     */
    private val mButtonsBuffer = SparseArray<List<SwipeButton>>()
    /**
     * Items to be recovered
     */
    private val recoverQueue: Queue<Int> = RecoverQueue()

    /**
     * Assigned in init. Kotlin runs initializers in source order, so gestureListener already
     * exists when the detector is created.
     */
    private lateinit var mGestureDetector: GestureDetector

    /**
     * Fraction taken off each icon bitmap's size: a ratio of 0.25 turns a 96 px icon into 96 - 24
     * = 72 px.
     */
    private val mIconSizeRatio: Float

    private val gestureListener: SimpleOnGestureListener =
        object : SimpleOnGestureListener() {
            // Event coordinates are relative to the RecyclerView, the same space as the button
            // rects built from itemView bounds in drawButtons. Only the first matching button is
            // reported, and the tap is consumed whether or not a button was hit.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                mButtons.forEach { button->
                    if (button.mRect?.contains(e.x,e.y) == true) {
                        button.mIndexPair?.apply {
                            mDelegate.onActionItemClick(first,second,button.mSwipeDirection)
                            return true
                        }
                    }
                }
                return true
            }
        }

    // Touches inside the swiped row go to the gesture detector, touches outside close the row
    private val onTouchListener =
        OnTouchListener { view, e ->
            if (mSwipedPosition < 0) return@OnTouchListener false
            // Raw coordinates are in screen space, which matches the rect filled by
            // getGlobalVisibleRect.
            val point = Point(e.rawX.toInt(), e.rawY.toInt())
            val swipedViewHolder = vRecyclerView.findViewHolderForAdapterPosition(
                mSwipedPosition
            )
            // If the swiped row has scrolled out of view, its holder is null and the touch passes
            // through unhandled.
            if (swipedViewHolder?.itemView == null) return@OnTouchListener false
            val rect = Rect()
            swipedViewHolder.itemView.getGlobalVisibleRect(rect)
            when (e.action) {
                // Only the vertical extent is tested, so a touch anywhere at the row's height
                // counts as inside. A touch in another row queues the swiped row for recovery and
                // resets mSwipedPosition, so later touches pass straight through.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> if (rect.top < point.y && rect.bottom > point.y) {
                    mGestureDetector.onTouchEvent(e)
                    return@OnTouchListener false
                } else {
                    recoverQueue.add(mSwipedPosition)
                    mSwipedPosition = -1
                    recoverSwipedItem()
                }
                else -> {}
            }
            // Always returns false, so the RecyclerView keeps its own scrolling and item touch
            // handling.
            false
        }

    /**
     * Recomputed in onSwiped from the number of buttons the completed swipe revealed.
     */
    private var mSwipeThreshold = 0.5f
    override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
        return mSwipeThreshold
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Swiping a new row queues the old one for recovery. A stored -1 is harmless because
        // recoverSwipedItem skips negative positions.
        if (mSwipedPosition != position) recoverQueue.add(mSwipedPosition)
        when (direction) {
            // A swipe toward the left reveals buttons on the right side, hence the reversed
            // naming.
            ItemTouchHelper.LEFT -> mDelegate.onSwiped(Delegate.SWIPE_FROM_RIGHT)
            ItemTouchHelper.RIGHT -> mDelegate.onSwiped(Delegate.SWIPE_FROM_LEFT)
        }
        mSwipedPosition = position
        // The buttons come from the last onChildDraw frames for this position. If none were
        // buffered, the current set is empty and taps hit nothing.
        if (mButtonsBuffer.indexOfKey(position) >= 0) {
            mButtons.clear()
            mButtons.addAll(mButtonsBuffer[mSwipedPosition])
        } else {
            mButtons.clear()
        }
        // Emptied so that lists buffered while other rows were drawn do not carry over to a later
        // swipe.
        mButtonsBuffer.clear()
        // Example: 2 buttons 100 px wide in a 400 px wide list give 0.5 × 2 × 100 / 400 = 0.25.
        // ItemTouchHelper multiplies the threshold by the RecyclerView's width. With no buttons,
        // or an unmeasured list, the default of 0.5 is kept.
        val listWidth = vRecyclerView.width
        mSwipeThreshold = if (mButtons.isEmpty() || listWidth <= 0) 0.5f
            else 0.5f * mButtons.size * mButtonWidth / listWidth
        // Only positions already in the queue are redrawn; the newly swiped row was never queued,
        // so it stays open.
        recoverSwipedItem()
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Any state other than swiping, including drag or idle, is reported to the Delegate as
        // idle.
        val swipeState: @Delegate.SwipeState Int = if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            Delegate.SWIPE_STATE_MOVING else Delegate.SWIPE_STATE_IDLE
        mDelegate.onSwipeStateChanged(swipeState)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // This clamped copy is what super receives, so the row stops at the buttons' edge. With 3
        // buttons 120 px wide, a 500 px swipe to the right is drawn at 360 px.
        var dx = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val position = viewHolder.getAdapterPosition()
            val itemView = viewHolder.itemView
            // A negative dX means the row is moving left, so the buttons appear from the right. An
            // offset of zero counts as from the left.
            val swipeDirection: @Delegate.SwipeDir Int = if (dX < 0) Delegate.SWIPE_FROM_RIGHT else Delegate.SWIPE_FROM_LEFT
            // Returning before super means the row is not translated at all while the Delegate
            // refuses the swipe.
            if (!mDelegate.canSwipeItem(position, swipeDirection)) {
                return
            }
            if (position < 0) {
                mSwipedPosition = position
                return
            }
            // Buttons are rebuilt on every frame and replace any entry already buffered for this
            // position.
            val actionItems: List<SwipeActionItem> = mDelegate.getActionItems(position, swipeDirection)
            val buttons: MutableList<SwipeButton> = ArrayList()
            for (item in actionItems) buttons.add(SwipeButton(item, swipeDirection))
            mButtonsBuffer.put(position, buttons)
            var totalWidth = buttons.size * mButtonWidth
            if (swipeDirection == Delegate.SWIPE_FROM_LEFT && dX > totalWidth) dx = totalWidth
            if (swipeDirection == Delegate.SWIPE_FROM_RIGHT && dX < -totalWidth) dx = -totalWidth
            drawButtons(c, itemView, buttons, position, dx, swipeDirection)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dx, dY, actionState, isCurrentlyActive)
    }

    /**
     * Splits the current offset equally among the buttons, so they widen as the row slides. A dX
     * of 200 with 2 buttons from the left gives rects from left to left+100 and from left+100 to
     * left+200. From the right, the buttons are laid out leftward from itemView.right.
     */
    private fun drawButtons(
        c: Canvas?,
        itemView: View,
        buttons: List<SwipeButton>,
        position: Int,
        dX: Float,
        swipeDirection: Int
    ) {
        if (swipeDirection == Delegate.SWIPE_FROM_LEFT) {
            var right = itemView.left.toFloat()
            val delta = dX / (buttons.size)
            for (button in buttons) {
                val left = right + delta
                button.mRect = RectF(right, itemView.top.toFloat(),
                    left, itemView.bottom.toFloat()
                )
                // The pair holds the adapter position and this button's index in the list, which
                // onSingleTapConfirmed passes to the Delegate.
                button.mIndexPair = Pair(position, buttons.indexOf(button))
                drawButton(c, button)
                right = left
            }
        } else {
            var left = itemView.right.toFloat()
            val delta = -1 * dX / buttons.size
            for (button in buttons) {
                val right = left - delta
                button.mRect = RectF(right,
                    itemView.top.toFloat(), left,
                    itemView.bottom.toFloat()
                )
                button.mIndexPair = Pair(position, buttons.indexOf(button))
                drawButton(c, button)
                left = right
            }
        }
    }

    private fun drawButton(canvas: Canvas?, button: SwipeButton?) {
        // The background is drawn first. A title takes priority over an icon, and a missing
        // background color becomes 0.
        if (button?.mActionItem == null || button.mRect == null) return
        val bgColor: Int = button.mActionItem.backgroundColor ?: 0
        mPaint.colorFilter = null
        mPaint.color = bgColor
        button.mRect?.let {
            canvas?.drawRect(
                it,
                mPaint
            )
        }
        val text = button.mActionItem.title
        if (text != null) {
            mPaint.colorFilter = null
            mPaint.color = Color.WHITE
            mPaint.textSize = mButtonTextSize
            val textRect = Rect()
            val height: Float = button.mRect?.height() ?: 0f
            val width: Float = button.mRect?.width() ?: 0f
            mPaint.textAlign = Paint.Align.LEFT
            mPaint.getTextBounds(text, 0, text.length, textRect)
            // Text bounds are measured relative to the drawing origin, so their left and bottom
            // offsets are subtracted to centre the text. A 100 px rect and a 40 px bound with left
            // 2 give x = 50 - 20 - 2 = 28.
            val x: Float = width / 2f - textRect.width() / 2f - textRect.left.toFloat()
            val y: Float = height / 2f + textRect.height() / 2f - textRect.bottom.toFloat()
            canvas?.drawText(text, (button.mRect?.left?:0f) + x, (button.mRect?.top ?: 0f) + y, mPaint)
        } else {
            val drawableId: Int? = button.mActionItem.icon
            if (drawableId != null && drawableId > 0) {
                // The bitmap is decoded again for each button on every draw frame.
                var drawable = BitmapFactory.decodeResource(vRecyclerView.resources, drawableId)
                if (drawable != null) {
                    val width = drawable.width - (drawable.width * mIconSizeRatio).toInt()
                    val height = drawable.height - (drawable.height * mIconSizeRatio).toInt()
                    // If scaling would leave a zero or negative size, the unscaled bitmap is
                    // drawn.
                    if (width > 0 && height > 0) {
                        drawable = Bitmap.createScaledBitmap(drawable, width,height,true)
                    }
                    // The button's own tint from iconColor is used if it has one, otherwise the
                    // default white filter.
                    mPaint.colorFilter = if (button.mIconColorFilter != null) button.mIconColorFilter else mIconColorFilter
                    val left = (button.mRect?.left ?: 0f)
                    val right = (button.mRect?.right ?: 0f)
                    val top = (button.mRect?.top ?: 0f)
                    val bottom = (button.mRect?.bottom ?: 0f)

                    // These paddings centre the bitmap in the button rect on both axes.
                    val drawablePadding = (right - left) / 2f - drawable.width / 2f
                    val drawableX = left + drawablePadding
                    val drawablePaddingY = (bottom - top) / 2f - drawable.height / 2f
                    val drawableY = top + drawablePaddingY

                    canvas?.drawBitmap(drawable,null,
                        RectF(drawableX, drawableY, drawableX + drawable.width, drawableY + drawable.height),
                        mPaint)
                }
            }
        }
    }

    @Synchronized
    private fun recoverSwipedItem() {
        // Drains the whole queue, asking the adapter to rebind each valid queued row. RecoverQueue
        // keeps a position from being queued twice.
        while (!recoverQueue.isEmpty()) {
            val position = recoverQueue.poll()
            if (position > -1) {
                vRecyclerView.adapter?.notifyItemChanged(position)
            }
        }
    }

    /**
     * Read once at construction, before the init block runs. Text size, button width and icon
     * ratio all ignore later changes in the Delegate.
     */
    private val mButtonTextSize: Float =
        mDelegate.getActionItemTextSize()

    //region Constructor
    init {
        mButtonWidth = mDelegate.getActionItemWidth()
        mIconSizeRatio = mDelegate.getActionIconScaleRatio()
        mGestureDetector = GestureDetector(vRecyclerView.context, gestureListener)
        // This replaces any OnTouchListener already set on the RecyclerView.
        vRecyclerView.setOnTouchListener(onTouchListener)
        attachSwipeHelperToRecyclerView()
    }
    //endregion
    //region Initializer methods
    /**
     * Attaches ItemTouchHelper to RecyclerView
     */
    private fun attachSwipeHelperToRecyclerView() {
        // attachToRecyclerView registers the helper's own item decoration and touch handling on
        // the list.
        val itemTouchHelper = ItemTouchHelper(this)
        itemTouchHelper.attachToRecyclerView(vRecyclerView)
    }
    //endregion
    //region Private classes
    /**
     * Wrapper class for Swipe buttons
     */
    inner class SwipeButton(action: SwipeActionItem,swipeDirection: Int) {
        /**
         * Built from the action item's iconColor. When null, drawButton falls back to the white
         * default.
         */
        var mIconColorFilter: ColorFilter? = null
        var mIndexPair: Pair<Int, Int>? = null
        /**
         * Set in drawButtons on every frame, and read by the tap hit-test.
         */
        var mRect: RectF? = null
        val mActionItem: SwipeActionItem

        val mSwipeDirection: @Delegate.SwipeDir Int

        init {
            mSwipeDirection = swipeDirection
            mActionItem = action
            mActionItem.iconColor?.let {
                mIconColorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
    //endregion
    //region Nested interfaces
    interface Delegate {
        /**
         * Source-retained annotations only mark which ints are valid; they do no checking at
         * runtime.
         */
        @IntDef(SWIPE_FROM_LEFT, SWIPE_FROM_RIGHT)
        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.TYPE
        )
        annotation class SwipeDir
        /**
         * Receives only the direction; the swiped position is not passed.
         */
        fun onSwiped(swipeDirection: @SwipeDir Int)
        fun getActionItems(position: Int, swipeDirection: @SwipeDir Int): List<SwipeActionItem>

        @IntDef(SWIPE_STATE_IDLE, SWIPE_STATE_MOVING)
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.TYPE)
        annotation class SwipeState
        fun onSwipeStateChanged(state: @SwipeState Int)
        /**
         * index is the button's position in the list that getActionItems returned for that row and
         * direction.
         */
        fun onActionItemClick(position: Int, index: Int, swipeDirection: @SwipeDir Int)
        /**
         * Consulted on every swipe draw frame, not just once when the swipe starts.
         */
        fun canSwipeItem(position: Int, swipeDirection: @SwipeDir Int): Boolean
        fun getActionItemWidth(): Float
        fun getActionIconScaleRatio(): Float
        fun getActionItemTextSize(): Float

        /**
         * The four values are distinct, so direction and state ints cannot be confused with each
         * other.
         */
        companion object {
            const val SWIPE_FROM_LEFT = 1
            const val SWIPE_FROM_RIGHT = 2
            const val SWIPE_STATE_MOVING = 3
            const val SWIPE_STATE_IDLE = 4
        }
    }
    //endregion
}
