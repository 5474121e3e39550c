package de.renmeno.mobile.navigationcomponent

/**
 * Charge with its amount, currency and country code.
 */
data class Charge(internal var amountInternal: Double, val currency: String, val countryCode: String) {

    /**
     * Read-only view; only module-internal code can change amountInternal.
     */
    val amount: Double
        get() = amountInternal

    override fun toString(): String {
        return "$amount $currency ($countryCode)"
    }
}
