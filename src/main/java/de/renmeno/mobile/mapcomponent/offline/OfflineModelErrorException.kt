/*
 * Carries an OfflineModelError kind as a throwable exception for callers to inspect.
 */
package de.renmeno.mobile.mapcomponent.offline

class OfflineModelErrorException(val kind: OfflineModelError) : Exception()
