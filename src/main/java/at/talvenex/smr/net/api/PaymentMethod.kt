/*
 * Lists the payment kinds accepted in API data, each mapped to the identical JSON string and to an
 * Android string resource for its display label.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * title holds a string resource id, not text, so it must be resolved through a Context or
 * Resources. With Moshi's standard enum adapter, a JSON value outside these names fails to parse.
 */
enum class PaymentMethod(val title: Int) {
  @Json(name = "CASH_BAR")
  CASH_BAR(R.string.payment_option_type_cashBar),
  @Json(name = "BANKOMAT")
  BANKOMAT(R.string.payment_option_type_bankomat),
  @Json(name = "MAESTRO")
  MAESTRO(R.string.payment_option_type_maestro),
  @Json(name = "VISA")
  VISA(R.string.payment_option_type_visa),
  @Json(name = "PARK_CREDIT_CARD")
  PARK_CREDIT_CARD(R.string.payment_option_type_parkCreditCard),
  @Json(name = "MASTERCARD")
  MASTERCARD(R.string.payment_option_type_mastercard),
  @Json(name = "AMERICAN_EXPRESS")
  AMERICAN_EXPRESS(R.string.payment_option_type_americanExpress),
  @Json(name = "DINERS_CLUB")
  DINERS_CLUB(R.string.payment_option_type_dinersClub),
  @Json(name = "PETROL_CREDIT_CARD")
  PETROL_CREDIT_CARD(R.string.payment_option_type_petrolCreditCard),
  @Json(name = "APP_PAYMENT")
  APP_PAYMENT(R.string.payment_option_type_appPayment),
  @Json(name = "CREDIT_CARD")
  CREDIT_CARD(R.string.payment_option_type_creditCard),
  @Json(name = "OTHER")
  OTHER(R.string.payment_option_type_other),
  @Json(name = "TICKET")
  TICKET(R.string.payment_option_type_ticket),
  @Json(name = "CLOCK")
  CLOCK(R.string.payment_option_type_clock),
  @Json(name = "QUICK")
  QUICK(R.string.payment_option_type_quick),
  @Json(name = "MACHINE")
  MACHINE(R.string.payment_option_type_machine),
  @Json(name = "DIRECT_PAYMENT")
  DIRECT_PAYMENT(R.string.payment_option_type_directPayment)
}
