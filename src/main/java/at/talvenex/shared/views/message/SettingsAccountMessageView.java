package at.talvenex.shared.views.message;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.shared.message.view.OneButtonMessageView;

/**
 * The message of the account settings (a SettingsAccountMessage): title, subtitle and one button.
 */
public class SettingsAccountMessageView extends OneButtonMessageView {

    public SettingsAccountMessageView(Context context) {
        super(context);
    }

    public SettingsAccountMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsAccountMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
