/*
 * Declares an empty marker interface that carries no members or behavior.
 */
package at.talvenex.smr.data.poi.item

interface IChargingPointItem
