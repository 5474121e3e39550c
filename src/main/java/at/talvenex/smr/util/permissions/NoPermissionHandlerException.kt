/*
 * Throwable type carrying no message, cause or state of its own.
 */
package at.talvenex.smr.util.permissions

class NoPermissionHandlerException : Throwable()
