/*
 * Holds a single Int value named text for a login teaser.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

class LoginTeaserItem(val text: Int)
