/*
 * Adds a button title and a click listener for that button to Message, both held as plain get/set
 * fields. The constructors that take an identifier write the inherited identifier and hide flags
 * directly, and the one-argument form sets both hide flags to false.
 */
package at.talvenex.shared.message.model;

import android.view.View;

import at.talvenex.baseshared.message.model.Message;

public class OneButtonMessage extends Message {
    protected String mButtonTitle;
    protected View.OnClickListener mOnButtonClick;

    /**
     * Sets no fields, so the button title and the listener stay null until their setters are
     * called.
     */
    public OneButtonMessage() {
    }

    public OneButtonMessage(String identifier) {
        this(identifier, false, false);
    }

    public OneButtonMessage(String identifier, boolean hideOnTap, boolean hideOnClickOutsideMessage) {
        this.mIdentifier = identifier;
        this.mHideOnTouch = hideOnTap;
        this.mHideOnTouchOutside = hideOnClickOutsideMessage;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        mButtonTitle = buttonTitle;
    }

    public View.OnClickListener getOnButtonClick() {
        return mOnButtonClick;
    }

    public void setOnButtonClick(View.OnClickListener onButtonClick) {
        mOnButtonClick = onButtonClick;
    }
}
