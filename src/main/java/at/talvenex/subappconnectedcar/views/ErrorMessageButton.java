/*
 * A OneButtonMessage whose constructors fill the inherited identifier and hide-on-touch flags. The
 * one-argument form sets both flags false, and the empty form sets none.
 */
package at.talvenex.subappconnectedcar.views;

import at.talvenex.shared.message.model.OneButtonMessage;

public class ErrorMessageButton extends OneButtonMessage {
  public ErrorMessageButton() {
  }

  public ErrorMessageButton(String identifier) {
    this(identifier, false, false);
  }

  public ErrorMessageButton(String identifier, boolean hideOnTouch, boolean hideOnTouchOutside) {
    mIdentifier = identifier;
    mHideOnTouch = hideOnTouch;
    mHideOnTouchOutside = hideOnTouchOutside;
  }
}
