/*
 * Enumerates the two ticket providers, oebb and westbahn, as enum constants.
 */
package at.talvenex.smr.net.model

enum class TicketProvider {
    oebb,
    westbahn
}
