/*
 * Pairs an id with an optional name; toString gives "id (name)", or just the id when name is null.
 */
package de.renmeno.mobile.navigationcomponent

data class Poly(val id: String, val name: String?) {
    override fun toString(): String {
        return "$id${name?.let { " ($it)" } ?: ""}"
    }
}
