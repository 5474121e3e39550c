/*
 * Message-list variant of ParkingZoneInfoView. It takes the parking zone from a
 * ParkingZoneInfoMessage and renders it through the base updateView. It sends the base view's
 * details link and booking button to click listeners carried by that message.
 */
package at.talvenex.subappparking.view;

import android.content.Context;
import android.view.View;

import at.talvenex.baseshared.message.model.Message;
import at.talvenex.baseshared.message.model.MessageContentProvider;
import at.talvenex.subappparking.ParkingZoneInfoMessage;

public class ParkingZoneInfoMessageView extends ParkingZoneInfoView implements MessageContentProvider {

	private ParkingZoneInfoMessage mMessage;

	public ParkingZoneInfoMessageView(Context context) {
		super(context);
	}

	@Override
	public void setMessage(Message messageContent) {
		// Messages of any other type are ignored, so the previous message and zone stay on screen.
		if(messageContent instanceof ParkingZoneInfoMessage) {
			mMessage = (ParkingZoneInfoMessage) messageContent;
			mParkingZone = mMessage.getParkingZone();
			super.updateView();
		}
	}

	@Override
	public Message getMessageContent() {
		return mMessage;
	}

	@Override
	protected void openDetails() {
		// mMessage is set only in setMessage, so a tap is expected only after a
		// ParkingZoneInfoMessage has been given. A null listener makes the tap do nothing.
		View.OnClickListener clickListener = mMessage.getDetailsClickListener();
		if (clickListener != null)
			clickListener.onClick(this);
	}

	@Override
	protected void showParkscheinBuchenDialog() {
		View.OnClickListener clickListener = mMessage.getParkscheinBuchenClickListener();
		if (clickListener != null)
			clickListener.onClick(this);
	}
}
