/*
 * Declares an empty interface with no members.
 */
package at.talvenex.smr.net.api

interface PoiFilter
