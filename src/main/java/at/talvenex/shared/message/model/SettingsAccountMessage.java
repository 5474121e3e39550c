/*
 * Adds no members to OneButtonMessage. Each constructor runs the parent's no-argument constructor
 * implicitly and then sets the inherited identifier and hide flags itself.
 */
package at.talvenex.shared.message.model;

public class SettingsAccountMessage extends OneButtonMessage {

    public SettingsAccountMessage() {
    }

    public SettingsAccountMessage(String identifier) {
        this(identifier, false, false);
    }

    public SettingsAccountMessage(String identifier, boolean hideOnTap, boolean hideOnClickOutsideMessage) {
        this.mIdentifier = identifier;
        this.mHideOnTouch = hideOnTap;
        this.mHideOnTouchOutside = hideOnClickOutsideMessage;
    }
}
