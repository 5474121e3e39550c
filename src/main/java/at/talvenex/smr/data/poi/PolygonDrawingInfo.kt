/*
 * Supplies fill and border color and opacity for a polygon, with opacity depending on selection.
 */
package at.talvenex.smr.data.poi

import android.content.Context

interface PolygonDrawingInfo {
    fun getColor(context: Context): Int
    fun getOpacity(selected: Boolean): Float
    fun getBorderColor(context: Context): Int
    fun getBorderOpacity(selected: Boolean): Float
}
