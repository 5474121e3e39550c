/*
 * Forwards the text from the attached view to a registered delegate when the send button is
 * pressed. The lifecycle overrides only call the superclass, and the delegate reference is the
 * only state the presenter holds.
 */
package at.talvenex.livestatusfeature.sheets;

import android.os.Bundle;

import androidx.annotation.Nullable;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class LiveStatusSendTextViewPresenter extends ViewPresenter<LiveStatusSendTextView>
{
    @Override
    protected void onLoad(@Nullable Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
    }

    @Override protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
    }

    private SendTextMessageDelegate mRegisteredMessageDelegate;

    public void onSendMessageButtonClicked() {
        // A click with no delegate or no attached view is dropped silently.
        if (mRegisteredMessageDelegate == null || getView() == null) return;
        mRegisteredMessageDelegate.sendLiveStatusTextMessage(getView().getMessage());
    }

    public void setSendMessageDelegate(final SendTextMessageDelegate sendTextMessageDelegate) {
        mRegisteredMessageDelegate = sendTextMessageDelegate;
    }

    public interface SendTextMessageDelegate {
        void sendLiveStatusTextMessage(String message);
    }
}
