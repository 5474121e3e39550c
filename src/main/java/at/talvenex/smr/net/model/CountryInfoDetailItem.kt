/*
 * Lets callers read the transportation modes of any country-info detail item.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode

interface CountryInfoDetailItem {
    val transportationTypes: List<TransportationMode>
}
