/*
 * Two-value choice between inserting something new and editing something existing.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

enum class EditType {
    INSERT,
    EDIT
}
