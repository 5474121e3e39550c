/*
 * Base type for map overlays; its internal constructor keeps subclasses within this module.
 */
package de.renmeno.mobile.mapcomponent.overlay

abstract class Overlay internal constructor()
