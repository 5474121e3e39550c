/*
 * Declares no properties, so Gson turns a facilities object into an empty instance.
 */
package dashboard.engines.newdashboardfetchresult.sites

class TALVENEXFacilities
