/*
 * A TwoButtonMessage subtype whose constructors set the inherited identifier and hide-on-touch
 * flags.
 */
package at.talvenex.poi.poimessage;

import at.talvenex.baseshared.message.model.TwoButtonMessage;

public class POIMessage extends TwoButtonMessage {

    public POIMessage() {
    }

    /**
     * Both hide flags default to false here.
     */
    public POIMessage(String identifier) {
        this(identifier, false, false);
    }

    public POIMessage(String identifier, boolean hideOnTouch, boolean hideOnTouchOutside) {
        this.mIdentifier = identifier;
        this.mHideOnTouch = hideOnTouch;
        this.mHideOnTouchOutside = hideOnTouchOutside;
    }
}
