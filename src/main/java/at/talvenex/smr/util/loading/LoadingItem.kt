/*
 * Declares a mutable flag marking whether something is currently loading.
 */
package at.talvenex.smr.util.loading

interface LoadingItem {
    var isLoading: Boolean
}
