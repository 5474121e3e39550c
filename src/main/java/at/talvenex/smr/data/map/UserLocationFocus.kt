/*
 * Points the map at the user's current location.
 */
package at.talvenex.smr.data.map

class UserLocationFocus : MapFocus
