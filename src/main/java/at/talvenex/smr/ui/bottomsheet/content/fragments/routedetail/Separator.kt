/*
 * Empty class with no members or behavior of its own.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

class Separator
