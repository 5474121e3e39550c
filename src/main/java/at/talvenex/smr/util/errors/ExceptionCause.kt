/*
 * Categories of failure from which InternalException derives its default message.
 */
package at.talvenex.smr.util.errors

enum class ExceptionCause {
    GENERIC,
    PROVIDER_ERROR,
    NO_SUITABLE_PROVIDER,
    NETWORK_ERROR,
    NOT_LOGGED_IN,
}
