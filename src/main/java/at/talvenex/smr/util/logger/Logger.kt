/*
 * Single shared forwarding logger that callers use instead of a concrete LoggerKind.
 */
package at.talvenex.smr.util.logger

object Logger : LoggerImpl()
