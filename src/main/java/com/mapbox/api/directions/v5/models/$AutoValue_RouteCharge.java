// The AutoValue base of RouteCharge: fields, accessors, equals, hashCode and toString.
package com.mapbox.api.directions.v5.models;

abstract class $AutoValue_RouteCharge extends RouteCharge {

  private final double amount;
  private final String currency;
  private final String countryCode;

  /**
   * Stores the values as given and checks none of them, so currency and countryCode may be null.
   */
  $AutoValue_RouteCharge(
      double amount,
      String currency,
      String countryCode) {
    this.amount = amount;
    this.currency = currency;
    this.countryCode = countryCode;
  }

  @Override
  public double amount() {
    return amount;
  }

  @Override
  public String currency() {
    return currency;
  }

  @Override
  public String countryCode() {
    return countryCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Accepts any RouteCharge and reads the other side through its accessors, so two
    // implementations with the same values compare equal.
    if (!(o instanceof RouteCharge)) return false;
    RouteCharge that = (RouteCharge) o;
    // Amount uses primitive ==. The strings use Objects.equals, so two null currencies match.
    return amount == that.amount()
        && java.util.Objects.equals(currency, that.currency())
        && java.util.Objects.equals(countryCode, that.countryCode());
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, in constructor order.
    return java.util.Objects.hash(amount, currency, countryCode);
  }

  @Override
  public String toString() {
    // Prints, for example, RouteCharge{amount=12.5, currency=EUR, countryCode=AT}; a null field
    // prints as null.
    return "RouteCharge{" + "amount=" + amount + ", "
        + "currency=" + currency + ", "
        + "countryCode=" + countryCode + "}";
  }
}
