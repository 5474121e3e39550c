/*
 * Shows, tracks and removes message views inside a container view group supplied by a
 * MessageContainerDelegate. presentMessage builds a view for a Message by reflection or as a
 * default MessageView, records the pair in mAllMessages, sets up timed and touch dismissal, then
 * adds the view to the container. The dismiss methods stop the timer, remove the view and drop the
 * map entry. The map is the one record of what is presented, and the isPresenting queries read it.
 * Container changes run on the main thread, and are posted there when called from another thread
 * such as the Timer thread.
 */
package at.talvenex.baseshared.message.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.message.model.Message;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.message.model.MessageContentProvider;
import at.talvenex.baseshared.message.view.MessageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

public class MessageController
{
	private final static String sPOIMessageIdentifierMapItem = "sPOIMessageIdentifierMapItem";
	private final static String sPOIMessageIdentifierMapDirection = "sPOIMessageIdentifierMapDirection";

	@Inject
	Context mContext;

	/**
	 * Supplies the container; when it is null, views are still tracked in the map but never added
	 * to or removed from the screen.
	 */
	private MessageContainerDelegate mDelegate;

	/**
	 * Keys compare by identity, since Message does not override equals or hashCode: two separate
	 * Message objects with the same identifier can both be presented, and only the very same
	 * object is refused a second time.
	 */
	private HashMap<Message, View> mAllMessages = new HashMap<>();

	/**
	 * Injection must happen before any view is built, because createMessageView passes mContext to
	 * every view constructor.
	 */
	public MessageController(MessageContainerDelegate delegate)
	{
		SharedComponentBuilder.getComponent().inject(this);
		mDelegate = delegate;
		mAllMessages = new HashMap<Message, View>();
	}

	public HashMap<Message, View> getAllMessages()
	{
		return mAllMessages;
	}

	/**
	 * Does nothing for null or already presented messages; if no view can be built, for example
	 * because the view type has no public Context constructor, the message is not recorded.
	 */
	public void presentMessage(final Message message, final boolean animated)
	{
		if (message != null && !mAllMessages.containsKey(message))
		{
			View view = mAllMessages.get(message);
			if (view == null)
			{
				view = createMessageView(message);
			}

			if (view != null)
			{
				setUpMessageView(message, view, animated);
			}
		}
	}

	/**
	 * The message is put in the map before the timer is scheduled and the view is shown, so a
	 * later touch or timer dismissal finds it there.
	 */
	private void setUpMessageView(final Message message, View view, final boolean animated)
	{
		if (view instanceof  MessageContentProvider)
		{
			((MessageContentProvider)view).setMessage(message);
		}

		mAllMessages.put(message, view);
		// The duration is a Timer delay in milliseconds: 3000 dismisses after 3 s. Zero or less
		// never auto-dismisses. The task runs on the timer's own thread, so it posts the
		// dismissal to the main thread.
		if (message.getDuration() > 0)
		{
			// An existing Timer is reused; stopTimer clears the field on dismissal, so a message
			// presented again gets a fresh Timer, because a cancelled Timer cannot schedule new
			// tasks.
			if (message.getTimer() == null)
			{
				message.setTimer(new Timer());
			}
			message.getTimer().schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							dismissMessage(message, animated);
						}
					});
				}
			}, message.getDuration());
		}

		if (message.isHideOnTouch())
		{
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismissMessage(message, true);
				}
			});
		}
		showMessage(view, animated);
	}

	/**
	 * Stops any pending timed dismissal first, so the timer cannot fire later for a message
	 * already gone. An entry whose view is null is still removed from the map.
	 */
	public void dismissMessage(Message message, boolean animated)
	{
		if (message != null && mAllMessages.containsKey(message))
		{
			if (mAllMessages.get(message) != null)
			{
				if (message.getTimer() != null)
				{
					message.stopTimer();
				}

				hideMessage(mAllMessages.get(message), animated);
			}

			mAllMessages.remove(message);
		}
	}

	/**
	 * Dismisses only the first message found with a matching identifier, in HashMap iteration
	 * order; a null identifier never matches.
	 */
	public void dismissMessage(String identifier, boolean animated)
	{
		Iterator<Message> it = mAllMessages.keySet().iterator();
		while(it.hasNext())
		{
			Message message = it.next();
			if (message.getIdentifier() != null && message.getIdentifier().equals(identifier))
			{
				dismissMessage(message, animated);
				// The loop has to stop here: dismissMessage removes the entry from the map being
				// iterated, and advancing the iterator afterwards would throw
				// ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * Matches are collected first and dismissed after the loop for the same reason, because
	 * removing keys while iterating the key set would fail. List.contains uses equals, which for
	 * Message is identity.
	 */
	public void dismissMessages(List<Message> someMessages, boolean animated)
	{
		List<Message> toDismiss = new ArrayList<>();
		Iterator<Message> it = mAllMessages.keySet().iterator();
		while(it.hasNext())
		{
			Message someMessage = it.next();
			if (someMessages.contains(someMessage))
			{
				toDismiss.add(someMessage);
			}
		}

		for (Message message : toDismiss)
		{
			dismissMessage(message, animated);
		}
	}

	public boolean isPresentingMessage(Message message)
	{
		return message != null && mAllMessages.containsKey(message);
	}

	public boolean isPresentingMessageWithIdentifier(String identifier)
	{
		Iterator<Message> it = mAllMessages.keySet().iterator();
		while(it.hasNext())
		{
			Message message = it.next();
			if (message.getIdentifier() != null && message.getIdentifier().equals(identifier))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * With no view type set, a MessageView is built that dismisses on any click, whatever
	 * isHideOnTouch says; a custom type gets no click handling here and relies on
	 * setUpMessageView.
	 */
	private View createMessageView(final Message message)
	{
		if (message == null)
		{
			return null;
		}
		if (message.getViewType() == null)
		{
			View messageView = createMessageView(MessageView.class);
			if (messageView instanceof MessageContentProvider)
			{
				((MessageContentProvider)messageView).setMessage(message);
			}

			messageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismissMessage(message, true);
				}
			});
			return messageView;
		}
		else
		{
			View messageView = createMessageView(message.getViewType());
			if (messageView instanceof MessageContentProvider)
			{
				((MessageContentProvider)messageView).setMessage(message);
			}
			return messageView;
		}
	}

	/**
	 * Needs a public constructor taking a single Context. On any of the caught reflection failures
	 * the exception is reported and null is returned, which is also the result for a class that is
	 * not a View.
	 */
	private View createMessageView(Class type)
	{
		if (type == null)
		{
			return null;
		}

		try
		{
			Constructor constructor = type.getConstructor(Context.class);
			Object view = constructor.newInstance(mContext);
			if (view instanceof View)
			{
				return (View)view;
			}
		}
		catch (NoSuchMethodException e)
		{
			AppCenterUtil.reportCaughtExceptionSilently(e);
		}
		catch (InvocationTargetException e)
		{
			AppCenterUtil.reportCaughtExceptionSilently(e);
		}
		catch (InstantiationException e)
		{
			AppCenterUtil.reportCaughtExceptionSilently(e);
		}
		catch (IllegalAccessException e)
		{
			AppCenterUtil.reportCaughtExceptionSilently(e);
		}

		return null;
	}

	/**
	 * A view that is already in the container is removed and then added again, so it moves to its
	 * new position. Off the main thread, both steps are posted to the main looper's queue in that
	 * order, so the removal still runs before the add.
	 */
	private void showMessage(final View messageView, final boolean animated)
	{
		if (messageView != null && mDelegate != null && mDelegate.getMessagesContainerView() != null)
		{
			final Runnable removeRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					mDelegate.getMessagesContainerView().removeView(messageView);
				}
			};

			// Views that are not content providers, and those whose message is not a header, are
			// appended at the end of the container.
			final Runnable addRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					if (messageView instanceof MessageContentProvider)
					{
						Message message = ((MessageContentProvider)messageView).getMessageContent();
						if (message != null && message.isHeaderMessage())
						{
							// header messages go to the top of the container
							mDelegate.getMessagesContainerView().addView(messageView, 0);
						}
						else
						{
							mDelegate.getMessagesContainerView().addView(messageView);
						}
					}
					else
					{
						mDelegate.getMessagesContainerView().addView(messageView);
					}
				}
			};

			// view changes have to run on the main thread
			if (messageView.getParent() != null && messageView.getParent() == mDelegate.getMessagesContainerView())
			{
				if (Looper.getMainLooper() != Looper.myLooper())
				{
					new Handler(Looper.getMainLooper()).post(removeRunnable);
				}
				else
				{
					removeRunnable.run();
				}
			}
			if (Looper.getMainLooper() != Looper.myLooper())
			{
				new Handler(Looper.getMainLooper()).post(addRunnable);
			}
			else
			{
				addRunnable.run();
			}
		}
	}

	/**
	 * Like showMessage, removes the view directly on the main thread and posts the removal there
	 * otherwise; with no delegate or no container nothing leaves the screen.
	 */
	private void hideMessage(final View messageView, boolean animated)
	{
		if (messageView != null && mDelegate != null && mDelegate.getMessagesContainerView() != null)
		{
			Runnable removeRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					mDelegate.getMessagesContainerView().removeView(messageView);
				}
			};

			if (Looper.getMainLooper() != Looper.myLooper())
			{
				new Handler(Looper.getMainLooper()).post(removeRunnable);
			}
			else
			{
				removeRunnable.run();
			}
		}
	}
}
