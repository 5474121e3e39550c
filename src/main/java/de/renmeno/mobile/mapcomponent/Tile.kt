package de.renmeno.mobile.mapcomponent

/**
 * A map tile: zoom level, column x (from the west) and row y (from the north).
 */
data class Tile(val zoom: Int, val x: Int, val y: Int)
