/*
 * Declares an empty type with no properties or Gson mappings.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

class ParkingCurrentPrices
