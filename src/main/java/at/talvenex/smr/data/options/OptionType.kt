/*
 * Lists the two option kinds, route and setting, as an enum.
 */
package at.talvenex.smr.data.options

enum class OptionType { ROUTE, SETTING }
