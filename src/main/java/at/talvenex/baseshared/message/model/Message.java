/*
 * Data holder for one message: identifier, texts or their resource ids, touch behaviour, display
 * duration, header placement, the view class to build, and the Timer that drives timed dismissal.
 * Fields are protected so that subclasses such as TwoButtonMessage set them directly in
 * constructors. The controller reads these values when presenting, and it creates and stops the
 * Timer through setTimer and stopTimer.
 */
package at.talvenex.baseshared.message.model;

import java.util.Timer;

public class Message
{
	protected String mIdentifier;
	protected int mIndex;
	protected String mTitle;
	protected String mSubtitle;
	protected boolean mHideOnTouch;
	protected boolean mHideOnTouchOutside;
	protected boolean mShowOnTop;
	protected long mDuration;
	protected AnimationOption mAnimationOption;
	protected int mTitleResId;
	protected int mSubtitleResId;
	/**
	 * When true, the controller inserts the message view at index 0 of the container instead of
	 * appending it.
	 */
	protected boolean mIsHeaderMessage;
	protected Timer mTimer;
	/**
	 * Must name a View subclass with a public constructor taking a Context; null makes the
	 * controller build a default MessageView.
	 */
	protected Class mViewType;

	public String getIdentifier()
	{
		return mIdentifier;
	}

	public void setIdentifier(String identifier)
	{
		mIdentifier = identifier;
	}

	public int getIndex()
	{
		return mIndex;
	}

	public void setIndex(int index)
	{
		mIndex = index;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public int getSubtitleResId()
	{
		return mSubtitleResId;
	}

	public void setSubtitleResId(int subtitleResId)
	{
		mSubtitleResId = subtitleResId;
	}

	public int getTitleResId()
	{
		return mTitleResId;
	}

	public void setTitleResId(int titleResId)
	{
		mTitleResId = titleResId;
	}

	public String getSubtitle()
	{
		return mSubtitle;
	}

	public void setSubtitle(String subtitle)
	{
		mSubtitle = subtitle;
	}

	public boolean isHideOnTouch()
	{
		return mHideOnTouch;
	}

	public void setHideOnTouch(boolean hideOnTouch)
	{
		mHideOnTouch = hideOnTouch;
	}

	public boolean isHideOnTouchOutside()
	{
		return mHideOnTouchOutside;
	}

	public void setHideOnTouchOutside(boolean hideOnTouchOutside)
	{
		mHideOnTouchOutside = hideOnTouchOutside;
	}

	public boolean isShowOnTop()
	{
		return mShowOnTop;
	}

	public void setShowOnTop(boolean showOnTop)
	{
		mShowOnTop = showOnTop;
	}

	public long getDuration()
	{
		return mDuration;
	}

	public void setDuration(long duration)
	{
		mDuration = duration;
	}

	public AnimationOption getAnimationOption()
	{
		return mAnimationOption;
	}

	public void setAnimationOption(AnimationOption animationOption)
	{
		mAnimationOption = animationOption;
	}

	public boolean isHeaderMessage()
	{
		return mIsHeaderMessage;
	}

	public void setIsHeaderMessage(boolean isHeaderMessage)
	{
		mIsHeaderMessage = isHeaderMessage;
	}

	public Timer getTimer()
	{
		return mTimer;
	}

	public void setTimer(Timer timer)
	{
		this.mTimer = timer;
	}

	/**
	 * cancel stops further runs, purge drops the cancelled tasks from the queue, and clearing the
	 * field lets the controller create a new Timer later, since a cancelled Timer refuses new
	 * schedules.
	 */
	public void stopTimer()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	public Class getViewType()
	{
		return mViewType;
	}

	public void setViewType(Class viewType)
	{
		mViewType = viewType;
	}

	public enum AnimationOption
	{
		NONE, FADE, MOVE;
	}

	public interface AnimationDelegate
	{
		void onStart();
		void onEnd();
		AnimationOption getAnimationOption();
	}
}
