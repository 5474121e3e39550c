/*
 * Represents loaded state of LoadableData, exposing the given value as data.
 */
package at.talvenex.smr.util.errors

data class Loaded<T>(override val data: T) : LoadableData<T>()
