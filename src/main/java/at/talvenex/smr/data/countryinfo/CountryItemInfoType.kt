/*
 * Lists five fixed kinds of country information, in declaration order.
 */
package at.talvenex.smr.data.countryinfo

enum class CountryItemInfoType {
    GENERAL,
    TRAFFIC,
    FUEL,
    CHARGES,
    ADDITIONAL_INFORMATION,
}
