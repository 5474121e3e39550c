/*
 * Groups an account type and auth token type into one immutable value.
 */
package at.talvenex.smr.data.authentication

data class AuthenticationParams(val accountType: String,
                                val authTokenType: String)
