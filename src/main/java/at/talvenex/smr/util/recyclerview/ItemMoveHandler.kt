package at.talvenex.smr.util.recyclerview

interface ItemMoveHandler {
    fun isMovable(position: Int): Boolean // Whether the item at this position may be moved
    /**
     * from is the row's old position and to is its new position.
     */
    fun onRowMoved(from: Int, to: Int)
}
