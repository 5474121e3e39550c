/*
 * Declares an exception type that carries no message or cause.
 */
package at.talvenex.smr.util.extensions

class WindowAttachException : Exception()
