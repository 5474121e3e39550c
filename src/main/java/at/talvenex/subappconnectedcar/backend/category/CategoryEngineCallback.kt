/*
 * Empty marker type that lets a single register method accept every kind of category callback.
 */
package at.talvenex.subappconnectedcar.backend.category

interface CategoryEngineCallback {
}
