/*
 * Supplies two strings: an account type and an auth token type.
 */
package at.talvenex.trafficinformationservices.auth

interface TrafficInformationAuthParams {

    fun accountType(): String

    fun authTokenType(): String
}
