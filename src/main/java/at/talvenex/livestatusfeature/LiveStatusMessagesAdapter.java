/*
 * Adapts a list of live status messages for a list view, building one LiveStatusMessageView per
 * row and binding each message to it. The caller's action delegate and saved instance state are
 * handed to every row, so taps in any message reach the same delegate.
 */
package at.talvenex.livestatusfeature;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.livestatusfeature.view.LiveStatusMessageView;

import java.util.List;

public class LiveStatusMessagesAdapter extends ArrayAdapter<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.AssistanceLiveStatusMessage> {

    private Context mContext;
    private LiveStatusMessageActionDelegate mActionDelegate;

    private Bundle mSavedInstanceState;
    private List<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.AssistanceLiveStatusMessage> mLiveStatusMessages;

    public LiveStatusMessagesAdapter(Context context, LiveStatusMessageActionDelegate actionDelegate, Bundle savedInstanceState) {
        // Layout resource 0 is passed because getView builds its rows itself and never inflates a
        // resource.
        super(context, 0);
        this.mContext = context;
        this.mActionDelegate = actionDelegate;
        this.mSavedInstanceState = savedInstanceState;
    }

    public void setLiveStatusMessages(List<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.AssistanceLiveStatusMessage> liveStatusMessages) {
        // The list is held by reference; notifyDataSetChanged makes the list view ask getCount and
        // getView again.
        this.mLiveStatusMessages = liveStatusMessages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is null until setLiveStatusMessages runs, so that call must come before the
        // adapter is asked for its count.
        return mLiveStatusMessages.size();
    }

    @Override
    public AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.AssistanceLiveStatusMessage getItem(int position) {
        return mLiveStatusMessages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.AssistanceLiveStatusMessage liveStatusMessage = getItem(position);

        // Recycled rows are cast straight back, relying on this adapter creating only
        // LiveStatusMessageView rows.
        LiveStatusMessageView liveStatusMessageView = (LiveStatusMessageView)convertView;

        if(liveStatusMessageView == null) {
            liveStatusMessageView = new LiveStatusMessageView(mContext, mActionDelegate);
        }

        liveStatusMessageView.setLiveStatusMessage(liveStatusMessage, mSavedInstanceState);

        return liveStatusMessageView;
    }
}
