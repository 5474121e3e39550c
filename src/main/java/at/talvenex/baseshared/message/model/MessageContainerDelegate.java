/*
 * Gives the controller the ViewGroup that message views are added to and removed from; a null
 * container turns display off.
 */
package at.talvenex.baseshared.message.model;

import android.view.ViewGroup;

public interface MessageContainerDelegate
{
	ViewGroup getMessagesContainerView();
}
