/*
 * Message with a left and a right button, each described by a title string, a title resource id
 * and a click listener, which this class only stores for a view to read. The identifier and both
 * hide flags can be set at construction, and all other fields come from Message.
 */
package at.talvenex.baseshared.message.model;

import android.view.View;

public class TwoButtonMessage extends Message
{
	private String mLeftButtonTitle;
	private int mLeftButtonTitleResId;
	private String mRightButtonTitle;
	private int mRightButtonTitleResId;
	private View.OnClickListener mOnLeftButtonClick;
	private View.OnClickListener mOnRightButtonClick;

	/**
	 * Leaves the identifier null, so lookups by identifier never find this message until
	 * setIdentifier is called.
	 */
	public TwoButtonMessage()
	{
	}

	/**
	 * Both touch-dismissal flags default to false.
	 */
	public TwoButtonMessage(String identifier)
	{
		this(identifier, false, false);
	}

	/**
	 * Writes the inherited protected fields directly; other Message fields keep Java defaults, so
	 * the duration is 0 and the message has no timed dismissal unless setDuration is called.
	 */
	public TwoButtonMessage(String identifier, boolean hideOnTouch, boolean hideOnTouchOutside)
	{
		mIdentifier = identifier;
		mHideOnTouch = hideOnTouch;
		mHideOnTouchOutside = hideOnTouchOutside;
	}

	public String getLeftButtonTitle()
	{
		return mLeftButtonTitle;
	}

	public void setLeftButtonTitle(String leftButtonTitle)
	{
		mLeftButtonTitle = leftButtonTitle;
	}

	public void setLeftButtonTitleResId(int leftButtonTitleResId)
	{
		mLeftButtonTitleResId = leftButtonTitleResId;
	}

	public int getLeftButtonTitleResId()
	{
		return mLeftButtonTitleResId;
	}

	public String getRightButtonTitle()
	{
		return mRightButtonTitle;
	}

	public void setRightButtonTitle(String rightButtonTitle)
	{
		mRightButtonTitle = rightButtonTitle;
	}

	public int getRightButtonTitleResId()
	{
		return mRightButtonTitleResId;
	}

	public void setRightButtonTitleResId(int rightButtonTitleResId)
	{
		mRightButtonTitleResId = rightButtonTitleResId;
	}

	public View.OnClickListener getOnLeftButtonClick()
	{
		return mOnLeftButtonClick;
	}

	public void setOnLeftButtonClick(View.OnClickListener onLeftButtonClick)
	{
		mOnLeftButtonClick = onLeftButtonClick;
	}

	public View.OnClickListener getOnRightButtonClick()
	{
		return mOnRightButtonClick;
	}

	public void setOnRightButtonClick(View.OnClickListener onRightButtonClick)
	{
		mOnRightButtonClick = onRightButtonClick;
	}
}
