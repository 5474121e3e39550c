/*
 * Declares an empty class with no fields, constructor parameters or members.
 */
package dashboard.engines.newdashboardfetchresult.parking

class ParkingCurrentPrices
