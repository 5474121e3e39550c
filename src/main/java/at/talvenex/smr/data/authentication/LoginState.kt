/*
 * Login states emitted when accounts of the configured type change.
 */
package at.talvenex.smr.data.authentication

enum class LoginState {
    LOGGED_IN,
    LOGGED_OUT;
}
